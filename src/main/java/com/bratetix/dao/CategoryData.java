package com.bratetix.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the practice categories for the category list.
 */
public class CategoryData extends DBhelper {

    public CategoryData(Context context) {
        super(context);
    }

    /**
     * One map per practice category in id order, with "_id" (the integer id as text),
     * "category" and "sub_title".
     */
    public ArrayList<HashMap<String, String>> getCategoriesDatas() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(CATEGORIES_TABLE,
                new String[]{BaseColumns._ID, CATEGORY_TITLE, CATEGORY_SUB_TITLE},
                null, null, null, null, BaseColumns._ID);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("_id", String.valueOf(cursor.getInt(0)));
                map.put("category", cursor.getString(1));
                map.put("sub_title", cursor.getString(2));
                list.add(map);
            }
            cursor.close();
        }
        db.close();
        return list;
    }
}
