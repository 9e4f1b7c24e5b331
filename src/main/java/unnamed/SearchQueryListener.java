/*
 * Search listener that filters either the student list or the enquiry list, chosen by the
 * constructor used.
 */
package unnamed;

import android.widget.Filterable;

import com.mivitra.Enquiries.EnquiryList;
import com.mivitra.student_management.StudentList;

public class SearchQueryListener extends AdapterSearchListener {
    private StudentList studentHost;
    private EnquiryList enquiryHost;

    public SearchQueryListener(StudentList host) {
        this.studentHost = host;
    }

    public SearchQueryListener(EnquiryList host) {
        this.enquiryHost = host;
    }

    @Override
    Filterable adapter() {
        // Exactly one host is set; a non-null studentHost wins.
        return studentHost != null ? studentHost.studentAdapter : enquiryHost.adapter;
    }
}
