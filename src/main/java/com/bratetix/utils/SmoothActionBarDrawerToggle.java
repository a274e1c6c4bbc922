package com.bratetix.utils;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that can hold back an action until the drawer has finished moving, so a screen
 * change does not stutter the closing animation.
 */
public class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

    private final Activity activity;
    private Runnable runnable;

    public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
    }

    /**
     * Keeps the runnable (replacing any pending one) and runs it once the drawer is idle.
     */
    public void runWhenIdle(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        if (newState == DrawerLayout.STATE_IDLE && runnable != null) {
            Runnable pending = runnable;
            runnable = null;
            pending.run();
        }
    }
}
