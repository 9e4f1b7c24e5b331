/*
 * Supplies the completed-course list's adapter to the search filter, read on each text change, so
 * a replaced adapter is used.
 */
package unnamed;

import android.widget.Filterable;

import com.mivitra.student_management.CourseCompletedStudentList;

public class CourseCompletedSearchListener extends AdapterSearchListener {
    private final CourseCompletedStudentList host;

    public CourseCompletedSearchListener(CourseCompletedStudentList host) {
        this.host = host;
    }

    @Override
    Filterable adapter() {
        return host.adapter;
    }
}
