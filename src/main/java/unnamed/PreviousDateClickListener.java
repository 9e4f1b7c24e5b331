/*
 * Steps the attendance date back one day by reusing NextDateClickListener with -1.
 */
package unnamed;

import com.mivitra.attendance.TakeAttendance;

public class PreviousDateClickListener extends NextDateClickListener {
    public PreviousDateClickListener(TakeAttendance host) {
        super(host, -1);
    }
}
