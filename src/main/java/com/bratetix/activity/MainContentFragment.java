/*
 * Shows one grammar topic as a styled HTML page in a NestedWebView. newInstance packs the
 * category, id, key and subcategory into arguments, and onCreate unpacks them into package-private
 * fields. onCreateView configures the web view and starts a LoaderThread, which reads those
 * fields, queries the database and posts the page back to mWebView. The text size comes from the
 * stored preference index, mapped to WebSettings.TextSize; setFontSizeIndex changes it on a live
 * view.
 */
package com.bratetix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.bratetix.englishgrammar.R;
import com.bratetix.entities.Category;
import com.bratetix.fragment.BaseFragment;
import com.bratetix.security.MaxDBAdapter;
import com.bratetix.utils.NestedWebView;
import com.bratetix.utils.PreferencesManager;

public class MainContentFragment extends BaseFragment {
    /**
     * Fields without a private modifier are read and written by LoaderThread: category,
     * categoryId, subcategory, maxDBAdapter, htmlBody, htmlcss and mWebView.
     */
    Category category;
    String categoryId;
    String subcategory;
    MaxDBAdapter maxDBAdapter = null;
    private static final String ARG_SUB_CATEGORY = "subcategory";
    String htmlBody, htmlcss;
    private String topicCategory;
    NestedWebView mWebView;
    private int fontSizeIndex = 0;
    private WebSettings.TextSize fontSizeWebview = WebSettings.TextSize.NORMAL;

    public MainContentFragment() {

    }

    /**
     * Maps the five entries of the text-size list in order, from 0 to SMALLEST up to 4 to LARGEST.
     * For example, index 3 gives LARGER. Any index outside 0 to 4 falls back to NORMAL.
     */
    private WebSettings.TextSize getWebviewFontSize(int fontSizeIndex) {
        WebSettings.TextSize webfontSize = WebSettings.TextSize.NORMAL;
        switch (fontSizeIndex) {
            case 0:
                webfontSize = WebSettings.TextSize.SMALLEST;
                break;
            case 1:
                webfontSize = WebSettings.TextSize.SMALLER;
                break;
            case 2:
                webfontSize = WebSettings.TextSize.NORMAL;
                break;
            case 3:
                webfontSize = WebSettings.TextSize.LARGER;
                break;
            case 4:
                webfontSize = WebSettings.TextSize.LARGEST;
                break;
        }
        return webfontSize;
    }

    /**
     * The fragment must be built through this method, since onCreate reads getArguments without a
     * null check.
     */
    public static MainContentFragment newInstance(Category category, String _id, String key,String subcategory) {
        MainContentFragment fragment = new MainContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("CATEGORY_ID", category);
        args.putString("_id", _id);
        args.putString("category",key);
        args.putString("sub_category", subcategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        category = (Category) bundle.getSerializable("CATEGORY_ID");
        categoryId = bundle.getString("_id");
        topicCategory = bundle.getString("category");
        subcategory = bundle.getString("sub_category");
        // getTracking comes from BaseFragment and is called before the view exists, so it must not
        // depend on the view.
        getTracking().LogEventScreen(subcategory);
        maxDBAdapter = new MaxDBAdapter(getActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_content, container, false);
        mWebView = (NestedWebView) view.findViewById(R.id.webView);
        // The size is taken from preferences here, not from the fontSizeIndex field, so an index
        // set through setFontSizeIndex before the view existed is replaced by the stored one.
        fontSizeIndex = PreferencesManager.get(getActivity()).getFontSize();
        fontSizeWebview = getWebviewFontSize(fontSizeIndex);
        mWebView.getSettings().setTextSize(fontSizeWebview);
        mWebView.setBackgroundResource(R.drawable.cardplus);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The loader reads the database on its own thread and posts content to mWebView, so the
        // view must be assigned and configured before this.
        new LoaderThread(this).start();
        return view;
    }

    /**
     * The index is stored always, but before onCreateView has run the web view is null and only
     * the field changes.
     */
    public void setFontSizeIndex(int fontSizeIndex) {
        this.fontSizeIndex = fontSizeIndex;
        if (mWebView != null) {
            fontSizeWebview = getWebviewFontSize(fontSizeIndex);
            mWebView.getSettings().setTextSize(fontSizeWebview);
        }
    }
}
