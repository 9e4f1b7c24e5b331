/*
 * Student-form touch listener that behaves exactly like MobileTouchListener.
 */
package unnamed;

import com.mivitra.student_management.AddStudentDetail;

public class Mobile2TouchListener extends MobileTouchListener {
    public Mobile2TouchListener(AddStudentDetail host) {
        super(host);
    }
}
