/*
 * Fragment that lists the categories of one Category kind and opens the chosen one. newInstance
 * stores the kind in the arguments, onCreate reads it back, and onCreateView inflates the layout
 * and calls setupListView, which wires the adapter and click routing and then runs LoaderThread.
 * The loader picks a source by kind, appends a "More Apps" row, and on the UI thread copies the
 * rows into catDatArrayList, the same list the adapter holds, before notifying it. Clicks send the
 * "More Apps" row to an ad, grammar practice rows to QuestionActivity and all other rows to
 * MainContentActivity.
 */
package com.bratetix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.activity.MainContentActivity;
import com.bratetix.dao.CategoryData;
import com.bratetix.englishgrammar.R;
import com.bratetix.entities.Category;
import com.bratetix.exam.QuestionActivity;
import com.bratetix.security.MaxDBAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListMainFragment extends BaseFragment {

    /**
     * Shared with CategoriesListAdapter by reference; it is cleared and refilled rather than
     * replaced so the adapter keeps seeing it.
     */
    ArrayList<HashMap<String, String>> catDatArrayList = new ArrayList<HashMap<String, String>>();
    public RecyclerView.Adapter mAdapter;
    Category category;

    private View mView = null;
    private Activity activity = null;

    private RecyclerView recyclerView;

    MaxDBAdapter sqlHandler;

    ArrayList<HashMap<String, String>> catAList = null;

    /**
     * The -200 _id marks this row so the click handler can tell it from real categories; its keys
     * match those the adapter reads.
     */
    final HashMap<String, String> getMoreAppsRow() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_id", String.valueOf(-200));
        map.put("category", "More Apps");
        map.put("sub_title", "Get popular apps from Google Play Store");
        return map;
    }

    /**
     * The fragment must be made here, since onCreate reads the category from the argument Bundle
     * under "CATEGORY_ID".
     */
    public static CategoryListMainFragment newInstance(Category category) {

        CategoryListMainFragment fragment = new CategoryListMainFragment();
        Bundle args = new Bundle();
        args.putSerializable("CATEGORY_ID",category);
        fragment.setArguments(args);
        return fragment;
    }

    final void startCategory(int qc){
        Intent i = new Intent(getContext(), QuestionActivity.class);
        i.putExtra("categoryId", qc);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (Category)getArguments().getSerializable("CATEGORY_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.fragment_category_list, container, false);
        setupListView();
        return mView;
    }

    void setupListView(){
        sqlHandler = new MaxDBAdapter(getActivity());
        recyclerView = (RecyclerView) mView.findViewById(R.id.cardListView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));
        mAdapter = new CategoriesListAdapter(getActivity(), catDatArrayList);
        ((CategoriesListAdapter) mAdapter).setOnItemClickListener(new CategoriesListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, HashMap<String, String> item, int position) {
                String id =  item.get("_id");
                // The "More Apps" row opens the AppBrain ads instead of a category
                if(id.equalsIgnoreCase(String.valueOf(-200))){
                    getTracking().LogEvent("Categories", "List_Appbarin_clicked");
                    // Remote config picks between an offerwall and an interstitial ad.
                    if(getRemoteConfig().isEnableAppbrainOfferwall()) {
                        Ads().showAppBrainOfferwall();
                    }else{
                        Ads().showAppBrainInterestitial();
                    }
                }else if(category==Category.GRAMMAR_PRACTICE){
                    // Grammar practice ids come from CategoryData and are parsed as int for
                    // QuestionActivity's "categoryId" extra; a non-numeric id would throw
                    // NumberFormatException.
                    startCategory(Integer.parseInt(id));
                }else {
                    // Other kinds pass the kind, the string id and the category name to
                    // MainContentActivity.
                    Intent intent = new Intent(getActivity(), MainContentActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("CATEGORY_ID",category);
                    mBundle.putString("_id", id);
                    mBundle.putString("category", item.get("category"));
                    intent.putExtras(mBundle);
                    getActivity().startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        new LoaderThread().run();
    }
    class LoaderThread extends Thread {
        public void run() {
            // Grammar practice reads CategoryData; the other kinds open the database, query the
            // table set chosen by kind and close it. A kind not listed here leaves catAList as it
            // was, initially null, and then no More Apps row is added.
            if(category==Category.GRAMMAR_PRACTICE){
                getTracking().LogEventScreen("Categories");
                CategoryData categoryData = new CategoryData(getActivity());
                catAList = categoryData.getCategoriesDatas();

            }else{
                sqlHandler.open();
                if(category==Category.MAIN_TOPICS){
                    getTracking().LogEventScreen("Grammar");
                    catAList = sqlHandler.getAllCategoriesMainTopics();
                }else if(category==Category.SPOKEN_TOPICS){
                    getTracking().LogEventScreen("Spoken");
                    catAList = sqlHandler.getAllCategoriesSpoken();
                }else if(category==Category.TENSES_TOPICS){
                    getTracking().LogEventScreen("Tenses");
                    catAList = sqlHandler.getAllCategoriesMainTenses();
                }
                sqlHandler.close();
            }
            if (catAList != null) {
                catAList.add(getMoreAppsRow());
            }
            // The shared list is changed and the adapter notified on the UI thread, which
            // RecyclerView requires.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    catDatArrayList.clear();
                    catDatArrayList.addAll(catAList);
                    mAdapter.notifyDataSetChanged();
                }

            });
        }

    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }
}
