/*
 * Base for the list adapters in this package. It copies the incoming list, serves items and counts
 * from the current rows list, and supplies helpers to inflate or reuse a row and fill a TextView.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

abstract class ModelListAdapter<T> extends BaseAdapter {
    final LayoutInflater inflater;
    /**
     * Unfiltered copy taken at construction, so later changes to the caller's list do not show
     * here.
     */
    final ArrayList<T> allRows;
    /**
     * Starts as the same list as allRows. The searchable subclass swaps in a filtered list, which
     * getCount and getItem then follow.
     */
    ArrayList<T> rows;

    ModelListAdapter(Context context, ArrayList<T> list) {
        inflater = LayoutInflater.from(context);
        allRows = new ArrayList<>(list);
        rows = allRows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public T getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current rows, so it changes whenever a filter alters the
        // list.
        return position;
    }

    View row(View convertView, ViewGroup parent, int layout) {
        // Reuses convertView without checking its layout, which works because each subclass
        // inflates a single row layout.
        return convertView != null ? convertView : inflater.inflate(layout, parent, false);
    }

    /**
     * The id must name a TextView in the row, otherwise this fails with a NullPointerException or
     * ClassCastException.
     */
    static void set(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
