/*
 * Query helpers over the practice tables that DBhelper creates and fills. getQuestions reads the
 * text, the answer and the four option columns of one category and packs each row into a Question.
 * getCategoryTitle reads a single title. Each call opens the readable database and closes it
 * before returning, so callers hold no connection between calls.
 */
package com.bratetix.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * Reads the questions of one practice category.
 */
public class QuestionData extends DBhelper {

    /**
     * One multiple-choice question; answer is the index of the right option.
     */
    public static class Question {
        public final String text;
        public final String[] options;
        public final int answer;

        public Question(String text, String[] options, int answer) {
            this.text = text;
            // The array is stored as passed in, so a caller that changes it changes this question.
            this.options = options;
            this.answer = answer;
        }
    }

    public QuestionData(Context context) {
        super(context);
    }

    /**
     * The category's questions in the order they were stored; empty for an unknown id.
     */
    public ArrayList<Question> getQuestions(int categoryId) {
        ArrayList<Question> questions = new ArrayList<Question>();
        // Columns are laid out as 0 text, 1 answer, then 2-5 the options in OPTION_COLUMNS order.
        // The read loop relies on these offsets: for example, option index 2 comes from cursor
        // column 4.
        String[] columns = new String[2 + OPTION_COLUMNS.length];
        columns[0] = QUESTION_TEXT;
        columns[1] = QUESTION_ANSWER;
        System.arraycopy(OPTION_COLUMNS, 0, columns, 2, OPTION_COLUMNS.length);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(QUESTIONS_TABLE, columns, QUESTION_CATEGORY_ID + "=?",
                new String[]{String.valueOf(categoryId)}, null, null, BaseColumns._ID);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String[] options = new String[OPTION_COLUMNS.length];
                for (int i = 0; i < options.length; i++) {
                    options[i] = cursor.getString(2 + i);
                }
                // The answer column is INTEGER, so getInt returns the stored index 0-3.
                questions.add(new Question(cursor.getString(0), options, cursor.getInt(1)));
            }
            cursor.close();
        }
        db.close();
        return questions;
    }

    /**
     * The category's title, or null for an unknown id.
     */
    public String getCategoryTitle(int categoryId) {
        String title = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(CATEGORIES_TABLE, new String[]{CATEGORY_TITLE},
                BaseColumns._ID + "=?", new String[]{String.valueOf(categoryId)},
                null, null, null);
        if (cursor != null) {
            // moveToFirst is false when no row matches, which leaves title null for an unknown id.
            if (cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
            cursor.close();
        }
        db.close();
        return title;
    }
}
