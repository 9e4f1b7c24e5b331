/*
 * Opens AddStudentDetail with request code 10 from the birthday list.
 */
package unnamed;

import com.mivitra.student_management.StudentBirthDayList;

public class BirthDayFabListener extends FabClickListener {
    public BirthDayFabListener(StudentBirthDayList host) {
        super(host);
    }
}
