/*
 * Same behaviour as its parent; only the constructor is declared, so onChange is inherited.
 */
package unnamed;

import com.mivitra.student_management.StudentAttendanceFragment;

public class AttendancePreviousPageListener extends AttendanceForwardPageListener {
    public AttendancePreviousPageListener(StudentAttendanceFragment host) {
        super(host);
    }
}
