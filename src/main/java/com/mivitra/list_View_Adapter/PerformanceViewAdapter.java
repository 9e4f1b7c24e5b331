/*
 * Shows performance records in row_performance_list and narrows them by the text of the date they
 * were added.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class PerformanceViewAdapter extends SearchableListAdapter<PerformanceListModel> {

    public PerformanceViewAdapter(Context context, ArrayList<PerformanceListModel> list) {
        super(context, list);
    }

    /**
     * Substring search on the date text, so "5/3" keeps "5/3/yyyy" and also "15/3/yyyy", and "3/"
     * keeps any date with a day or month ending in 3.
     */
    @Override
    String searchText(PerformanceListModel model) {
        return model.getAddDate();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All seven fields, with the date second, are overwritten on each call, so recycled rows
        // never keep old values.
        View row = row(convertView, parent, R.layout.row_performance_list);
        PerformanceListModel model = getItem(position);
        set(row, R.id.perforamnceIdTextView, model.getPerformanceId());
        set(row, R.id.performanceDateTextView, model.getAddDate());
        set(row, R.id.totalRatingTextView, model.getTotalRating());
        set(row, R.id.behaviourTextView, model.getBehaviour());
        set(row, R.id.intelligenceTextView, model.getIntelligence());
        set(row, R.id.punctualityTextView, model.getPunctuality());
        set(row, R.id.taskCompletionTextView, model.getTaskCompletion());
        return row;
    }
}
