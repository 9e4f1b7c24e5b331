/*
 * Supplies the birthday list's adapter to the search filter; the field is read on each text
 * change, so a replaced adapter is picked up.
 */
package unnamed;

import android.widget.Filterable;

import com.mivitra.student_management.StudentBirthDayList;

public class BirthDaySearchListener extends AdapterSearchListener {
    private final StudentBirthDayList host;

    public BirthDaySearchListener(StudentBirthDayList host) {
        this.host = host;
    }

    @Override
    Filterable adapter() {
        return host.adapter;
    }
}
