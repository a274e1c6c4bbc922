/*
 * Shows one topic as a set of tabbed pages. onCreate reads the extras, then fills subCategories
 * before attaching the pager adapter, because getCount, getItem and getPageTitle all read that
 * list. Each pager position creates a MainContentFragment from the activity's category, id and
 * name plus that position's sub-category, and the tabs take their titles from getPageTitle. The
 * text-size menu item opens BaseActivity's font dialog, and the chosen size comes back through
 * onFontSizeChosen, which pushes it to every live content fragment.
 */
package com.bratetix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.bratetix.analytics.Tracking;
import com.bratetix.englishgrammar.R;
import com.bratetix.entities.Category;
import com.bratetix.security.MaxDBAdapter;

import java.util.ArrayList;

/**
 * Shows the topic chosen in the category list (extras "CATEGORY_ID", "_id", "category"): one
 * MainContentFragment page per sub-category, with tabs.
 */
public class MainContentActivity extends BaseActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    Category category;
    String categoryId;
    String categoryName;
    /**
     * The sub-category of each page, as the loaders look it up.
     */
    final ArrayList<String> subCategories = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content);
        initAds();
        getTracking().LogEventScreen(Tracking.Screen.CONTENT);

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras: getExtras returns null without them, and this line then
        // throws.
        category = (Category) extras.getSerializable("CATEGORY_ID");
        categoryId = extras.getString("_id");
        categoryName = extras.getString("category");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar(toolbar, categoryName);

        // The list must be filled before setAdapter, because the pager asks the adapter for its
        // count as soon as the adapter is attached.
        loadSubCategories();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Main topics have a page per sub-category of the chosen category; spoken and tenses topics
     * have the single page whose look-up value is the chosen row's "_id".
     */
    final void loadSubCategories() {
        subCategories.clear();
        if (category == Category.MAIN_TOPICS) {
            // The adapter is opened for this single query and closed once the results have been
            // copied into subCategories.
            MaxDBAdapter maxDBAdapter = new MaxDBAdapter(this);
            maxDBAdapter.open();
            subCategories.addAll(maxDBAdapter.getMainSubCategories(categoryId));
            maxDBAdapter.close();
        } else {
            subCategories.add(categoryId);
        }
    }

    /**
     * FragmentStatePagerAdapter can destroy pages that are off screen and rebuild them later
     * through getItem, so every page must be reproducible from its newInstance arguments.
     */
    class ContentPagerAdapter extends FragmentStatePagerAdapter {

        ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MainContentFragment.newInstance(category, categoryId, categoryName,
                    subCategories.get(position));
        }

        @Override
        public int getCount() {
            return subCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = subCategories.get(position);
            // For example, "Nouns.html" gives the tab "Nouns" and a null entry gives an empty
            // title; for spoken and tenses topics the title is the row id.
            return title == null ? "" : title.replace(".html", "");
        }
    }

    /**
     * Pages not created yet read the saved size when their view is made.
     */
    @Override
    void onFontSizeChosen(int fontSizeIndex) {
        // The fragment manager may hold other fragment types or null entries; the instanceof test
        // skips both.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainContentFragment) {
                ((MainContentFragment) fragment).setFontSizeIndex(fontSizeIndex);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.content_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_textsize) {
            getTracking().LogEvent("Content", "Menu_Textsize");
            // Returning true marks the item as handled, so the superclass never sees this menu
            // item.
            showFontSizeDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
