/*
 * SQLiteOpenHelper for grammar_practice.db at version 1. When the file does not exist yet,
 * onCreate runs once inside the helper's creation transaction. It creates the user preferences,
 * practice categories and practice questions tables, then fills the practice tables from
 * practice.json. CategoryData and QuestionData extend this class, so they share its constants and
 * open the same file. onUpgrade is empty, so raising DATABASE_VERSION leaves existing tables and
 * rows as they are, and asset changes reach only new installs.
 */
package com.bratetix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.solririo.utils.http.HttpAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The practice and preferences database. onCreate builds the tables and fills the practice
 * categories and questions from the shipped asset practice.json.
 */
public class DBhelper extends SQLiteOpenHelper {

    private static final String TAG = "DBhelper";
    public static final String DATABASE_NAME = "grammar_practice.db";
    public static final int DATABASE_VERSION = 1;
    public static final String PRACTICE_ASSET = "practice.json";

    /* Practice categories */
    public static final String CATEGORIES_TABLE = "practice_categories";
    public static final String CATEGORY_TITLE = "category";
    public static final String CATEGORY_SUB_TITLE = "sub_title";

    /* Practice questions */
    public static final String QUESTIONS_TABLE = "practice_questions";
    public static final String QUESTION_CATEGORY_ID = "category_id";
    public static final String QUESTION_TEXT = "question";
    public static final String QUESTION_OPTION_1 = "option_1";
    public static final String QUESTION_OPTION_2 = "option_2";
    public static final String QUESTION_OPTION_3 = "option_3";
    public static final String QUESTION_OPTION_4 = "option_4";
    /**
     * Index 0-3 of the right option.
     */
    public static final String QUESTION_ANSWER = "answer";

    /**
     * Option index 0-3 maps to these columns in this order. fillPractice writes through this
     * array, QuestionData reads through it, and the stored answer index refers to the same
     * positions.
     */
    public static final String[] OPTION_COLUMNS = {QUESTION_OPTION_1, QUESTION_OPTION_2,
            QUESTION_OPTION_3, QUESTION_OPTION_4};

    private static final String CREATE_TABLE_USER_PREFS = "CREATE TABLE IF NOT EXISTS "
            + UserPrefsData.TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY, "
            + UserPrefsData.SOUND + " INTEGER)";

    /**
     * The category _ID is a plain INTEGER PRIMARY KEY so it can take the ids given in the asset;
     * question rows reference those ids through category_id.
     */
    private static final String CREATE_TABLE_CATEGORIES = "CREATE TABLE IF NOT EXISTS "
            + CATEGORIES_TABLE + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY, "
            + CATEGORY_TITLE + " TEXT, "
            + CATEGORY_SUB_TITLE + " TEXT)";

    /**
     * AUTOINCREMENT ids rise with each insert, so ordering by _ID returns questions in asset
     * order.
     */
    private static final String CREATE_TABLE_QUESTIONS = "CREATE TABLE IF NOT EXISTS "
            + QUESTIONS_TABLE + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + QUESTION_CATEGORY_ID + " INTEGER, "
            + QUESTION_TEXT + " TEXT, "
            + QUESTION_OPTION_1 + " TEXT, "
            + QUESTION_OPTION_2 + " TEXT, "
            + QUESTION_OPTION_3 + " TEXT, "
            + QUESTION_OPTION_4 + " TEXT, "
            + QUESTION_ANSWER + " INTEGER)";

    protected final Context mContext;

    public DBhelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The application context is kept, so a helper built from an Activity does not hold on to
        // that Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USER_PREFS);
        db.execSQL(CREATE_TABLE_CATEGORIES);
        db.execSQL(CREATE_TABLE_QUESTIONS);
        // fillPractice catches its own exceptions, so the tables are created even when the asset
        // cannot be read, and the transaction commits whatever rows went in.
        fillPractice(db);
    }

    /**
     * Called when the database version changes; nothing is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts every category and its questions from the asset. A missing or malformed asset
     * leaves the practice tables empty.
     */
    private void fillPractice(SQLiteDatabase db) {
        try {
            JSONObject root = new JSONObject(HttpAsyncTask.convertStreamToString(
                    mContext.getAssets().open(PRACTICE_ASSET)));
            JSONArray categories = root.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                int categoryId = category.getInt("id");

                ContentValues categoryValues = new ContentValues();
                // The asset id becomes the row id. db.insert reports a conflict by returning -1
                // instead of throwing, so a repeated id keeps the first category row while this
                // entry's questions are still inserted under that id.
                categoryValues.put(BaseColumns._ID, categoryId);
                categoryValues.put(CATEGORY_TITLE, category.getString("title"));
                // "subTitle" is optional and defaults to an empty string; "id", "title" and
                // "questions" are required.
                categoryValues.put(CATEGORY_SUB_TITLE, category.optString("subTitle", ""));
                db.insert(CATEGORIES_TABLE, null, categoryValues);

                JSONArray questions = category.getJSONArray("questions");
                for (int j = 0; j < questions.length(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    // Missing positions become empty strings through optString, and entries past
                    // four are never read; for example, two options store "" in option_3 and
                    // option_4.
                    JSONArray options = question.getJSONArray("options");
                    ContentValues values = new ContentValues();
                    values.put(QUESTION_CATEGORY_ID, categoryId);
                    values.put(QUESTION_TEXT, question.getString("text"));
                    for (int k = 0; k < OPTION_COLUMNS.length; k++) {
                        values.put(OPTION_COLUMNS[k], options.optString(k, ""));
                    }
                    // The answer is stored as given; it is an index into the OPTION_COLUMNS order.
                    values.put(QUESTION_ANSWER, question.getInt("answer"));
                    db.insert(QUESTIONS_TABLE, null, values);
                }
            }
        } catch (Exception e) {
            // A failure in any category stops the rest of the load; categories and questions
            // inserted before it stay.
            Log.e(TAG, "Cannot read " + PRACTICE_ASSET, e);
        }
    }
}
