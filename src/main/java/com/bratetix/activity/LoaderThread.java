/*
 * Loads one topic's HTML and the "Orange" stylesheet from the database for a MainContentFragment,
 * then shows them in its web view. It reads the fragment's category, id and subcategory, and
 * writes htmlBody and htmlcss back onto the fragment.
 */
package com.bratetix.activity;

import com.bratetix.entities.Category;

class LoaderThread extends Thread {
    final MainContentFragment fragment;

    LoaderThread(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(){
        fragment.maxDBAdapter.open();
        // Each category reads from its own table: main topics need both the id and the
        // subcategory, while spoken and tenses topics use only the subcategory.
        if (fragment.category == Category.MAIN_TOPICS) {
            fragment.htmlBody = fragment.maxDBAdapter.getHtmlBodyMainTopic(fragment.categoryId, fragment.subcategory);

        } else if (fragment.category == Category.SPOKEN_TOPICS) {
            fragment.htmlBody = fragment.maxDBAdapter.getHtmlBodySpoken(fragment.subcategory);
        } else if (fragment.category == Category.TENSES_TOPICS) {
            fragment.htmlBody = fragment.maxDBAdapter.getHtmlBodyTenses(fragment.subcategory);
        }
        fragment.maxDBAdapter.close();
        fragment.maxDBAdapter.open();
        // The stylesheet is fetched separately and placed before the body, so the page is loaded
        // as the CSS followed by the HTML.
        fragment.htmlcss = fragment.maxDBAdapter.getCssContent("Orange");
        fragment.maxDBAdapter.close();
        // WebView calls must run on the UI thread, where the web view posts this.
        fragment.mWebView.post(new Runnable() {
            @Override
            public void run() {
                fragment.mWebView.loadDataWithBaseURL("file:///android_asset/", fragment.htmlcss + fragment.htmlBody, "text/html", "utf-8",null);
            }
        });
    }
}
