/*
 * RecyclerView adapter that shows category rows, each a map with "category" and optional
 * "sub_title" text, slides new rows in as the list scrolls down and forwards row clicks to a
 * registered listener with the row's map and position. It keeps the list it is given rather than a
 * copy, so a caller that changes that list and calls notifyDataSetChanged sees the change; refresh
 * swaps in a different list.
 */
package com.bratetix.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bratetix.englishgrammar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.ViewHolder> {

    private Context ctx;
    int loadIconPosition = -1;
    private List<HashMap<String, String>> original_items = new ArrayList<HashMap<String, String>>();
    /**
     * Highest position animated so far; -1 means none yet, and refresh does not reset it.
     */
    private int lastPosition = -1;

    public CategoriesListAdapter(Context ctx, List<HashMap<String, String>> items) {
        original_items = items;
        this.ctx = ctx;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        TextView mTitleText;
        TextView mSubtitleText;

        public ViewHolder(View v) {
            super(v);
            parentView = v;
            mTitleText = (TextView) v.findViewById(R.id.title);
            mSubtitleText = (TextView) v.findViewById(R.id.sub_title);
        }
    }
    private void setAnimation(View viewToAnimate, int position) {
        // Only positions past the furthest one seen animate: after binding 0 to 5, rebinding 3
        // when scrolling back does nothing, while 6 slides in and becomes the new mark.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public HashMap<String, String> getItem(int position) {
        return original_items.get(position);
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        loadIconPosition = position;
        final HashMap<String, String> map =original_items.get(position);
        holder.mTitleText.setText(map.get("category"));
        String subTitle=map.get("sub_title");
        // An empty or missing sub_title hides the view; the else branch restores visibility
        // because recycled holders may come back hidden.
        if(TextUtils.isEmpty(subTitle)){
            holder.mSubtitleText.setVisibility(View.GONE);
        }else{
            holder.mSubtitleText.setVisibility(View.VISIBLE);
            holder.mSubtitleText.setText(subTitle);
        }

        setAnimation(holder.itemView, position);

        // A new listener is set on each bind and captures this row's map and position; clicks are
        // ignored while no listener is registered.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, map, position);
                }
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_categories, parent, false);
        return new ViewHolder(v);
    }

    public void refresh(List<HashMap<String, String>> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        original_items = items == null ? new ArrayList<HashMap<String, String>>(0) : items;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, HashMap<String, String> obj, int pos);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
