/*
 * Copies the checked radio button's label into host.gender on the student form.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivitra.student_management.AddStudentDetail;

public class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final AddStudentDetail host;

    public GenderCheckedListener(AddStudentDetail host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 means the group was cleared; gender then keeps its last value.
        if (checkedId != -1) {
            host.gender = ((RadioButton) group.findViewById(checkedId)).getText().toString();
        }
    }
}
