/*
 * Lists the topics of one category, which arrives as the serializable extra "CATEGORY_ID". On
 * creation it logs the screen, starts ads, paints the gradient background, sets up the toolbar,
 * puts a CategoryListMainFragment in mainLayout, and on Lollipop and later sets the recents-screen
 * label, icon and colour.
 */
package com.bratetix.activity;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.bratetix.englishgrammar.R;
import com.bratetix.entities.Category;
import com.bratetix.fragment.CategoryListMainFragment;
import com.bratetix.utils.PathDrawable;

public class MainCategoriesListActivity extends BaseActivity {
    private Category selectedCategory;
    Toolbar toolbar;
    private FrameLayout mainLayout;
    CoordinatorLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getTracking().LogEventScreen("Categories");
        // The intent must carry extras with this key; getExtras returns null for an intent without
        // extras, and the cast then fails.
        selectedCategory = (Category) getIntent().getExtras().getSerializable("CATEGORY_ID");
        initAds();
        toolbar = (Toolbar) findViewById( R.id.toolbar );
        contentLayout = (CoordinatorLayout) findViewById(R.id.contentLayout);
        PathDrawable drawable = new PathDrawable(this, R.xml.dynamic_gradient);
        if (drawable != null) {
            // setBackground was added in Jelly Bean (API 16), so older devices use the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                contentLayout.setBackgroundDrawable(drawable);
            } else {
                contentLayout.setBackground(drawable);
            }

        }else {
            contentLayout.setBackgroundColor(Color.parseColor("#FFFFBB33"));
        }
        setUpToolbar(toolbar,"English Grammar");
        mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
        CategoryListMainFragment fragment = CategoryListMainFragment.newInstance(selectedCategory);
        // replace removes any fragment already in mainLayout. That includes one the system
        // restored, so after recreation there is only one list.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.colorPrimaryDark);
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_stat_ic_recents);
            // TaskDescription is API 21, hence the Lollipop check; it sets the title, icon and
            // colour of this task in the recents screen.
            ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(
                    "English Grammar",
                     bm,
                    color);
            setTaskDescription(td);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.content_activity_menu, menu);
        return true;
    }

    /**
     * Overrides BaseActivity without calling super and returns true for every item, so items from
     * content_activity_menu are consumed here. Only home does anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
