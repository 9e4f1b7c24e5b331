/*
 * Binds enquiry rows into row_enquiry_list, and the inherited filter narrows them by student name.
 * The enquiry ID is written into the view with id studentIdTV.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class EnquiryListViewAdapter extends SearchableListAdapter<EnquiryListModel> {

    public EnquiryListViewAdapter(Context context, ArrayList<EnquiryListModel> list) {
        super(context, list);
    }

    /**
     * Case-insensitive substring match on the name only, so typing a mobile number or topic
     * matches nothing unless the name contains it.
     */
    @Override
    String searchText(EnquiryListModel model) {
        return model.getStudentName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old views, but all six fields are overwritten, so none goes
        // stale.
        View row = row(convertView, parent, R.layout.row_enquiry_list);
        EnquiryListModel model = getItem(position);
        set(row, R.id.studentIdTV, model.getEnquiryId());
        set(row, R.id.studentNameTV, model.getStudentName());
        set(row, R.id.mobileTV, model.getStudentMobile());
        set(row, R.id.enquiryTopicTV, model.getEnquiryTopic());
        set(row, R.id.enquiryDateTV, model.getEnquiryDate());
        set(row, R.id.enquiryStatusTV, model.getEnquiryStatus());
        return row;
    }
}
