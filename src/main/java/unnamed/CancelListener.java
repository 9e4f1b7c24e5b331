/*
 * Only dismisses the dialog, through the inherited click handler.
 */
package unnamed;

import com.mivitra.student_management.StudentFeesFragment;

public class CancelListener extends DeleteCancelListener {
    public CancelListener(StudentFeesFragment host) {
        super(host);
    }
}
