/*
 * Seeds the content database once. load returns at once when the main topics table already has
 * rows. Otherwise it reads the whole asset into a string and parses it as JSON. It inserts every
 * style first, then the pages of each page table in PAGE_TABLES order, sending each page to the
 * matching create method. Any exception ends the load where it happened; rows inserted up to then
 * stay in the database.
 */
package com.bratetix.activity;

import android.content.Context;
import android.util.Log;

import com.bratetix.security.MaxDBAdapter;
import com.solririo.utils.http.HttpAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the content database from the shipped asset grammar_content.json on first run, through
 * MaxDBAdapter's create methods.
 */
public class ContentLoader {

    private static final String TAG = "ContentLoader";
    /**
     * Each name is both the JSON array key read from the asset and the selector for the create
     * method below.
     */
    private static final String[] PAGE_TABLES = {"mainTopics", "spoken", "tenses"};

    /**
     * Loads the styles and pages while the main topics table is empty; otherwise does nothing.
     * The adapter must be open.
     */
    public static void load(Context context, MaxDBAdapter adapter) {
        // Only the main topics table is checked, so whenever it holds at least one row, later
        // calls skip loading the spoken and tenses pages too.
        if (!adapter.getAllCategoriesMainTopics().isEmpty())
            return;
        try {
            JSONObject root = new JSONObject(HttpAsyncTask.convertStreamToString(
                    context.getAssets().open("grammar_content.json")));
            JSONArray styles = root.getJSONArray("styles");
            for (int i = 0; i < styles.length(); i++) {
                JSONObject style = styles.getJSONObject(i);
                // Styles go in before any page, and each needs both "name" and "css" or getString
                // throws.
                adapter.createStyle(style.getString("name"), style.getString("css"));
            }
            for (String table : PAGE_TABLES) {
                JSONArray pages = root.getJSONArray(table);
                for (int i = 0; i < pages.length(); i++) {
                    // All seven fields are read with getString, so one page missing any of them
                    // throws and stops the whole remaining load.
                    JSONObject page = pages.getJSONObject(i);
                    String category = page.getString("category");
                    String subCategory = page.getString("subCategory");
                    String subTitle = page.getString("subTitle");
                    String style = page.getString("style");
                    String body = page.getString("body");
                    String visibility = page.getString("visibility");
                    String order = page.getString("order");
                    // Any table name other than mainTopics and spoken goes to the tenses method;
                    // with PAGE_TABLES as it stands, that is only "tenses".
                    if (table.equals("mainTopics"))
                        adapter.createMainTopicPage(category, subCategory, subTitle, style, body, visibility, order);
                    else if (table.equals("spoken"))
                        adapter.createSpokenPage(category, subCategory, subTitle, style, body, visibility, order);
                    else
                        adapter.createTensesPage(category, subCategory, subTitle, style, body, visibility, order);
                }
            }
        } catch (Exception e) {
            // Every exception is caught here, so the caller cannot tell a failed load from a
            // finished one.
            Log.e(TAG, "Cannot load the grammar content", e);
        }
    }
}
