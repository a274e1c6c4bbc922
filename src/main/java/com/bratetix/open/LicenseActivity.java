/*
 * Static credits screen. onCreate turns each LIBRARIES pair into a row map keyed "name" and
 * "license". It shows the rows in a ListView through SimpleAdapter with the platform's two-line
 * list item, and keeps no state beyond its views.
 */
package com.bratetix.open;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bratetix.activity.BaseActivity;
import com.bratetix.englishgrammar.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the libraries the app uses and their licences.
 */
public class LicenseActivity extends BaseActivity {

    /**
     * Library name and licence, in display order.
     */
    static final String[][] LIBRARIES = {
            {"Android Support Library", "Apache License 2.0"},
            {"Material Dialogs", "MIT License"},
            {"NineOldAndroids", "Apache License 2.0"},
            {"Gson", "Apache License 2.0"},
            {"HoloGraphLibrary", "Apache License 2.0"}
    };

    Toolbar toolbar;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar(toolbar, "Licences");

        // The map keys must match the from array given to SimpleAdapter, or the text views stay
        // empty.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (String[] library : LIBRARIES) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("name", library[0]);
            row.put("license", library[1]);
            rows.add(row);
        }
        listView = (ListView) findViewById(R.id.license_list);
        // The from and to arrays pair up by position: "name" fills text1, the first line, and
        // "license" fills text2, the second.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "license"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
