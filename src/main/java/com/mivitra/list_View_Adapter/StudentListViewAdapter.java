/*
 * Shows students in row_student_list and filters them by student name, case-insensitively.
 */
package com.mivitra.list_View_Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class StudentListViewAdapter extends SearchableListAdapter<StudentListModel> {

    public StudentListViewAdapter(Context context, ArrayList<StudentListModel> list) {
        super(context, list);
    }

    /**
     * An empty query keeps every student. Otherwise a row stays only if its name contains the
     * query.
     */
    @Override
    String searchText(StudentListModel model) {
        return model.getStudentName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Six fields are written per call into a recycled or fresh row.
        View row = row(convertView, parent, R.layout.row_student_list);
        StudentListModel model = getItem(position);
        set(row, R.id.studentIdTV, model.getStudentId());
        set(row, R.id.studentNameTV, model.getStudentName());
        set(row, R.id.mobileTV, model.getMobile());
        set(row, R.id.classTV, model.getClassSubject());
        set(row, R.id.batchTV, model.getBatchName());
        set(row, R.id.dateTV, model.getDate());
        return row;
    }
}
