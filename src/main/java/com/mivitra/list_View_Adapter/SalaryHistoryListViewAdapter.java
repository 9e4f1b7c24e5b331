/*
 * Shows salary history in row_salary_history. It extends ModelListAdapter rather than the
 * searchable subclass, so it has no filter and keeps the given order.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class SalaryHistoryListViewAdapter extends ModelListAdapter<SalaryHistoryListModel> {

    public SalaryHistoryListViewAdapter(Context context, ArrayList<SalaryHistoryListModel> list) {
        super(context, list);
    }

    /**
     * Each call writes all eight fields into the reused or newly inflated row, keyed by the
     * position in the adapter's copied list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = row(convertView, parent, R.layout.row_salary_history);
        SalaryHistoryListModel model = getItem(position);
        set(row, R.id.salaryIdTextView, model.getSalaryId());
        set(row, R.id.fromDateTextView, model.getFromDate());
        set(row, R.id.toDateTextView, model.getToDate());
        set(row, R.id.statusTextView, model.getStatus());
        set(row, R.id.amountTextView, model.getAmount());
        set(row, R.id.deductionTextView, model.getDeduction());
        set(row, R.id.netAmountTextView, model.getNetAmount());
        set(row, R.id.addedDateTextView, model.getAddedDatetime());
        return row;
    }
}
