/*
 * Shifts host.calendar by a fixed day count, 1 by default, then redisplays and reloads via
 * SelectDateClickListener.showDate.
 */
package unnamed;

import android.view.View;

import com.mivitra.attendance.TakeAttendance;

import java.util.Calendar;

public class NextDateClickListener implements View.OnClickListener {
    private final TakeAttendance host;
    private final int days;

    public NextDateClickListener(TakeAttendance host) {
        this(host, 1);
    }

    NextDateClickListener(TakeAttendance host, int days) {
        this.host = host;
        this.days = days;
    }

    @Override
    public void onClick(View v) {
        // Calendar.add carries across month and year ends, e.g. from a month's last day to the
        // next month's first.
        host.calendar.add(Calendar.DAY_OF_MONTH, days);
        SelectDateClickListener.showDate(host);
    }
}
