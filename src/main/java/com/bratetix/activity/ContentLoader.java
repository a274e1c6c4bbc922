package com.bratetix.activity;

import android.content.Context;
import android.util.Log;

import com.bratetix.security.MaxDBAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fills the content database from the shipped asset grammar_content.json on first run, through
 * MaxDBAdapter's create methods.
 */
public class ContentLoader {

    private static final String TAG = "ContentLoader";
    public static final String CONTENT_ASSET = "grammar_content.json";

    private ContentLoader() {
    }

    /**
     * Loads the styles and pages while the main topics table is empty; otherwise does nothing.
     * The adapter must be open.
     *
     * @return true when the content was loaded by this call
     */
    public static boolean load(Context context, MaxDBAdapter adapter) {
        if (!adapter.getAllCategoriesMainTopics().isEmpty())
            return false;
        try {
            JSONObject root = new JSONObject(readAsset(context, CONTENT_ASSET));

            JSONArray styles = root.optJSONArray("styles");
            if (styles != null) {
                for (int i = 0; i < styles.length(); i++) {
                    JSONObject style = styles.getJSONObject(i);
                    adapter.createStyle(style.getString("name"), style.getString("css"));
                }
            }

            JSONArray mainTopics = root.optJSONArray("mainTopics");
            if (mainTopics != null) {
                for (int i = 0; i < mainTopics.length(); i++) {
                    JSONObject page = mainTopics.getJSONObject(i);
                    adapter.createMainTopicPage(page.getString("category"), page.getString("subCategory"),
                            page.optString("subTitle", ""), page.optString("style", "Orange"),
                            page.getString("body"), page.optString("visibility", "1"),
                            page.optString("order", String.valueOf(i + 1)));
                }
            }

            JSONArray spoken = root.optJSONArray("spoken");
            if (spoken != null) {
                for (int i = 0; i < spoken.length(); i++) {
                    JSONObject page = spoken.getJSONObject(i);
                    adapter.createSpokenPage(page.getString("category"), page.getString("subCategory"),
                            page.optString("subTitle", ""), page.optString("style", "Orange"),
                            page.getString("body"), page.optString("visibility", "1"),
                            page.optString("order", String.valueOf(i + 1)));
                }
            }

            JSONArray tenses = root.optJSONArray("tenses");
            if (tenses != null) {
                for (int i = 0; i < tenses.length(); i++) {
                    JSONObject page = tenses.getJSONObject(i);
                    adapter.createTensesPage(page.getString("category"), page.getString("subCategory"),
                            page.optString("subTitle", ""), page.optString("style", "Orange"),
                            page.getString("body"), page.optString("visibility", "1"),
                            page.optString("order", String.valueOf(i + 1)));
                }
            }
            return true;
        } catch (JSONException e) {
            Log.e(TAG, "Malformed " + CONTENT_ASSET, e);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + CONTENT_ASSET, e);
        }
        return false;
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
