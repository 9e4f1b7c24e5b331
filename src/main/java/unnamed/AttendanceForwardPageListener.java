/*
 * Runs when the calendar changes page. It passes the date of the page now shown, read from the
 * host's public calendarView, to the host's CurrentTotal.
 */
package unnamed;

import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.mivitra.student_management.StudentAttendanceFragment;

/** Recounts the month totals for the calendar page now shown. */
public class AttendanceForwardPageListener implements OnCalendarPageChangeListener {
    private final StudentAttendanceFragment host;

    public AttendanceForwardPageListener(StudentAttendanceFragment host) {
        this.host = host;
    }

    @Override
    public void onChange() {
        host.CurrentTotal(host.calendarView.getCurrentPageDate());
    }
}
