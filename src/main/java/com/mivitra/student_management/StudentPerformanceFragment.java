/*
 * A tab page for one student's performance: it inflates its layout, reads the student extras from
 * its arguments, and fills months with a blank first slot followed by the twelve month
 * abbreviations.
 */
package com.mivitra.student_management;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.subscription.demo123.R;

import java.util.ArrayList;

public class StudentPerformanceFragment extends Fragment {


    public ArrayList<String> months=new ArrayList<String>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_student_performance,container,false);
        // getArguments must not be null here; StudentProfile sets a bundle before adding this
        // page.
        Bundle args=getArguments();

        args.getString("STUDENT_ID");
        args.getString("STUDENT_NAME");
        // The blank entry at index 0 puts Jan at index 1, so a month number from 1 to 12 indexes
        // its label directly.
        months.add("");
        months.add("Jan");
        months.add("Feb");
        months.add("Mar");
        months.add("Apr");
        months.add("May");
        months.add("Jun");
        months.add("Jul");
        months.add("Aug");
        months.add("Sep");
        months.add("Oct");
        months.add("Nov");
        months.add("Dec");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void AddValuesToBarEntryLabels(){

    }
}
