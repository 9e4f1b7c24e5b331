/*
 * Shows staff rows in row_staff_list and filters them by staff name. The ID, name and mobile go
 * into views whose ids start with "student", shared with the student layouts.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class StaffListViewAdapter extends SearchableListAdapter<StaffListModel> {

    public StaffListViewAdapter(Context context, ArrayList<StaffListModel> list) {
        super(context, list);
    }

    /**
     * Case-insensitive substring match on staffName, so specialisation or type do not affect
     * search.
     */
    @Override
    String searchText(StaffListModel model) {
        return model.getStaffName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All seven fields are overwritten, so an empty joinDate clears any text left in a reused
        // row.
        View row = row(convertView, parent, R.layout.row_staff_list);
        StaffListModel model = getItem(position);
        set(row, R.id.studentIdTV, model.getStaffId());
        set(row, R.id.studentNameTV, model.getStaffName());
        set(row, R.id.mobileTV, model.getMobile());
        set(row, R.id.specialisationTV, model.getSpecialisation());
        set(row, R.id.staffTypeTV, model.getStaffType());
        set(row, R.id.joinDateTV, model.getJoinDate());
        set(row, R.id.statusTV, model.getStatus());
        return row;
    }
}
