package unnamed;

import androidx.appcompat.widget.SearchView;

import com.mivitra.student_management.CourseCompletedStudentList;

public class CourseCompletedSearchListener implements SearchView.OnQueryTextListener {
    private final CourseCompletedStudentList host;

    public CourseCompletedSearchListener(CourseCompletedStudentList host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        host.adapter.getFilter().filter(s);
        return false;
    }
}
