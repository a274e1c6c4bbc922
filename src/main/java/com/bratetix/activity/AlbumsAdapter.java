/*
 * Binds CategoryItem entries to inflated card_category cards for HomeActivity's RecyclerView. Each
 * bind sets the title, description, banner image and button text colour. It also installs one
 * listener on both the card and its button, so either tap goes through openCategory. openCategory
 * first reports the opening to GrammarApp, then starts MainCategoriesListActivity with the item's
 * category under IntentArgs.CATEGORY_ID.
 */
package com.bratetix.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.englishgrammar.R;
import com.bratetix.englishgrammarlite.GrammarApp;
import com.bratetix.entities.CategoryItem;
import com.bratetix.entities.IntentArgs;

import java.util.ArrayList;

/**
 * The home screen's category cards. It keeps the caller's list itself, so changes the caller
 * makes appear after notifyDataSetChanged.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Supplies the Application cast to GrammarApp and is the activity that starts the category
     * list; mContext only serves as the Intent's context.
     */
    private final HomeActivity homeActivity;
    private final ArrayList<CategoryItem> categoryList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView description;
        Button openButton;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.card_thumbnail);
            title = (TextView) view.findViewById(R.id.card_title);
            description = (TextView) view.findViewById(R.id.card_description);
            openButton = (Button) view.findViewById(R.id.card_open);
        }
    }

    public AlbumsAdapter(Context mContext, HomeActivity homeActivity, ArrayList<CategoryItem> categoryList) {
        this.mContext = mContext;
        this.homeActivity = homeActivity;
        this.categoryList = categoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position indexes the shared list directly. The caller must call a notify method after
        // changing that list, or a stale position can fall outside it.
        final CategoryItem item = categoryList.get(position);
        holder.title.setText(item.categoryName);
        holder.description.setText(item.description);
        holder.thumbnail.setImageResource(item.bannerResId);
        holder.openButton.setTextColor(item.buttonTextColor);

        // A new listener is built on every bind and captures this position's item. A recycled
        // holder therefore opens the item it shows now, not the one it was first bound to.
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory(item);
            }
        };
        // The same listener on the card and the button means both paths count the opening and
        // start the same screen.
        holder.itemView.setOnClickListener(openListener);
        holder.openButton.setOnClickListener(openListener);
    }

    /**
     * Counts the opening towards the next interstitial and opens the item's category list.
     */
    final void openCategory(CategoryItem item) {
        ((GrammarApp) homeActivity.getApplication()).openedCategory();
        // The item's category value travels as the CATEGORY_ID extra; the intent is started from
        // homeActivity, not from mContext.
        Intent intent = new Intent(mContext, MainCategoriesListActivity.class);
        intent.putExtra(IntentArgs.CATEGORY_ID, item.category);
        homeActivity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, which is why changes by the caller
        // show after a notify.
        return categoryList.size();
    }
}
