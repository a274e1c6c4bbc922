/*
 * Shows a list of ChangeLog entries, choosing one of three row types from each entry's runtime
 * class. onCreateViewHolder inflates the layout for that type, and onBindViewHolder puts the
 * entry's text into the row's root TextView, adding a bullet for items.
 */
package com.bratetix.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.englishgrammar.R;
import com.bratetix.entities.ChangeLog;
import com.bratetix.entities.ChangeLogHeader;
import com.bratetix.entities.ChangeLogSubHeader;

import java.util.ArrayList;

/**
 * Change log list: header, sub-header and item rows, each with its own row layout. Items are
 * shown with a leading bullet.
 */
public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.RowHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_SUB_HEADER = 1;
    static final int TYPE_ITEM = 2;

    /**
     * The caller's list is used directly, so changes to it show only after the adapter is
     * notified.
     */
    private final ArrayList<ChangeLog> changeLogs;

    public HeaderAdapter(ArrayList<ChangeLog> changeLogs) {
        this.changeLogs = changeLogs;
    }

    @Override
    public int getItemViewType(int position) {
        ChangeLog log = changeLogs.get(position);
        if (log instanceof ChangeLogHeader)
            return TYPE_HEADER;
        if (log instanceof ChangeLogSubHeader)
            return TYPE_SUB_HEADER;
        // Any entry that is neither a header nor a sub-header, including a plain ChangeLog, is
        // drawn as an item.
        return TYPE_ITEM;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_HEADER:
                layout = R.layout.row_changelog_header;
                break;
            case TYPE_SUB_HEADER:
                layout = R.layout.row_changelog_subheader;
                break;
            // Any view type other than the two header types gets the item layout.
            default:
                layout = R.layout.row_changelog_item;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        String text = changeLogs.get(position).text;
        // Example: an item with the text "Fixed crash" is shown as "• Fixed crash"; headers keep
        // their text unchanged.
        if (getItemViewType(position) == TYPE_ITEM)
            text = "\u2022 " + text;
        holder.textView.setText(text);
    }

    @Override
    public int getItemCount() {
        return changeLogs.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        RowHolder(View itemView) {
            super(itemView);
            // The cast requires each row layout's root view to be a TextView, or creating the
            // holder fails with a ClassCastException.
            textView = (TextView) itemView;
        }
    }
}
