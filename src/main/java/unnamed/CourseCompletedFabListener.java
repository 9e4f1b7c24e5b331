/*
 * Opens AddStudentDetail with request code 10 from the completed-course list.
 */
package unnamed;

import com.mivitra.student_management.CourseCompletedStudentList;

public class CourseCompletedFabListener extends FabClickListener {
    public CourseCompletedFabListener(CourseCompletedStudentList host) {
        super(host);
    }
}
