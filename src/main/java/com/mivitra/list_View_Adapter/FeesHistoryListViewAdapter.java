/*
 * Shows fee history in row_fees_history. It extends ModelListAdapter directly instead of the
 * searchable subclass, so it has no filter and lists every row in the order given.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class FeesHistoryListViewAdapter extends ModelListAdapter<FeesHistoryListModel> {

    public FeesHistoryListViewAdapter(Context context, ArrayList<FeesHistoryListModel> list) {
        super(context, list);
    }

    /**
     * position indexes the adapter's copy of the list. All eight fields are written so that a
     * recycled row shows only this record.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = row(convertView, parent, R.layout.row_fees_history);
        FeesHistoryListModel model = getItem(position);
        set(row, R.id.feesIdTextView, model.getFeesId());
        set(row, R.id.fromDateTextView, model.getFromDate());
        set(row, R.id.toDateTextView, model.getToDate());
        set(row, R.id.statusTextView, model.getStatus());
        set(row, R.id.amountTextView, model.getAmount());
        set(row, R.id.discountTextView, model.getDiscount());
        set(row, R.id.totalTextView, model.getTotal());
        set(row, R.id.addedDateTextView, model.getAddedDatetime());
        return row;
    }
}
