/*
 * Shows batch rows in row_batch_list, and the inherited filter narrows them by batch name.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class BatchListViewAdapter extends SearchableListAdapter<BatchListModel> {

    public BatchListViewAdapter(Context context, ArrayList<BatchListModel> list) {
        super(context, list);
    }

    /**
     * Matched as a case-insensitive substring: the query "morn" keeps a batch named "Early
     * Morning".
     */
    @Override
    String searchText(BatchListModel model) {
        return model.getBatchName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field is set below, so no text from an earlier
        // position is left behind.
        View row = row(convertView, parent, R.layout.row_batch_list);
        BatchListModel model = getItem(position);
        set(row, R.id.batchIdTextView, model.getBatchId());
        set(row, R.id.batchNameTextView, model.getBatchName());
        set(row, R.id.batchTimeTextView, model.getBatchTime());
        set(row, R.id.batchStatusTextView, model.getBatchStatus());
        return row;
    }
}
