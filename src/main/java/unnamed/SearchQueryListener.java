package unnamed;

import androidx.appcompat.widget.SearchView;

import com.mivitra.Enquiries.EnquiryList;
import com.mivitra.student_management.StudentList;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    private StudentList studentHost;
    private EnquiryList enquiryHost;

    public SearchQueryListener(StudentList host) {
        this.studentHost = host;
    }

    public SearchQueryListener(EnquiryList host) {
        this.enquiryHost = host;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (studentHost != null) {
            studentHost.studentAdapter.getFilter().filter(s);
        } else {
            enquiryHost.adapter.getFilter().filter(s);
        }
        return false;
    }
}
