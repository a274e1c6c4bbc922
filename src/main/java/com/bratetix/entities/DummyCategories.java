/*
 * Builds the fixed set of home-screen categories as CategoryItem objects. Each entry gets a title,
 * a description, a drawable banner id, a button color parsed from a hex string and the Category
 * value that identifies it. colorid is never set here, so it keeps its default of 0. The result is
 * the list of four entries in insertion order.
 */
package com.bratetix.entities;

import android.graphics.Color;

import com.bratetix.englishgrammar.R;

import java.util.ArrayList;

public class DummyCategories {
    /**
     * Each call builds a new list and new items, so a caller can change its copy without affecting
     * later calls.
     */
    public static ArrayList<CategoryItem> getCategores(){
        ArrayList<CategoryItem> itemArrayList = new ArrayList<>();

        CategoryItem englishGrammar = new CategoryItem();
        englishGrammar.categoryName = "English Grammar";
        englishGrammar.description = "If you just started learning English, you first need to know some basic rules of the language. Start with learning grammar";
        englishGrammar.bannerResId = R.drawable.ic_home_grammartopics;
        // parseColor reads a six-digit hex string as fully opaque, so "#ef6c00" becomes the ARGB
        // int 0xFFEF6C00.
        englishGrammar.buttonTextColor = Color.parseColor("#ef6c00");
        englishGrammar.category = Category.MAIN_TOPICS;

        CategoryItem tenses = new CategoryItem();
        tenses.categoryName = "English Tenses";
        // Each piece ends with a space, so the joined sentences stay apart.
        tenses.description = "Verbs come in three tenses: past, present, future. The past is used to describe things that have already happened. " +
                "The present tense is used to describe things that are happening right now, or things that are continuous. " +
                "The future tense describes things that have yet to happen.";
        tenses.bannerResId = R.drawable.ic_home_tenses;
        tenses.buttonTextColor = Color.parseColor("#F56100");
        tenses.category = Category.TENSES_TOPICS;

        CategoryItem spokenEnglish = new CategoryItem();
        spokenEnglish.categoryName = "Spoken English";
        spokenEnglish.description = "Being able to speak English will give you a great advantage, as it's one of the most popular languages spoken internationally.";
        spokenEnglish.bannerResId = R.drawable.ic_home_spokenenglish;
        spokenEnglish.buttonTextColor = Color.parseColor("#8A29B0");
        spokenEnglish.category = Category.SPOKEN_TOPICS;

        CategoryItem grammarPractice = new CategoryItem();
        grammarPractice.categoryName = "Grammar Practice";
        grammarPractice.description = "Practice English grammar exercises for free with thousands of questions covering the most popular grammar topics.";
        grammarPractice.bannerResId = R.drawable.ic_home_practice;
        grammarPractice.buttonTextColor = Color.parseColor("#2EB697");
        grammarPractice.category = Category.GRAMMAR_PRACTICE;

        // The add order sets the list positions: English Grammar at 0, Tenses at 1, Spoken English
        // at 2 and Grammar Practice at 3.
        itemArrayList.add(englishGrammar);
        itemArrayList.add(tenses);
        itemArrayList.add(spokenEnglish);
        itemArrayList.add(grammarPractice);
        return itemArrayList;
    }
}
