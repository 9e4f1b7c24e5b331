/*
 * Adds case-insensitive substring search to ModelListAdapter. Subclasses pick the text to match,
 * and the filter rebuilds rows from the untouched allRows each time, so filters do not stack.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

abstract class SearchableListAdapter<T> extends ModelListAdapter<T> implements Filterable {

    /**
     * One Filter instance is kept and returned by getFilter each time, so later filter calls reuse
     * it.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // A null or empty query becomes "", which every string contains, so the full list
            // comes back.
            String query = text == null ? "" : text.toString().toLowerCase();
            ArrayList<T> matches = new ArrayList<>();
            // The filter always scans allRows and never the current rows, so typing "ab" and then
            // "a" widens the results again.
            for (T model : allRows) {
                // String.valueOf turns a null search text into "null", so the query "nul" keeps
                // such rows.
                if (String.valueOf(searchText(model)).toLowerCase().contains(query)) {
                    matches.add(model);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence text, FilterResults results) {
            // The filtered result replaces rows, and notifyDataSetChanged makes the list redraw
            // from it.
            rows = (ArrayList<T>) results.values;
            notifyDataSetChanged();
        }
    };

    SearchableListAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    /**
     * Returns the field the filter matches for one model.
     */
    abstract String searchText(T model);

    @Override
    public Filter getFilter() {
        return filter;
    }
}
