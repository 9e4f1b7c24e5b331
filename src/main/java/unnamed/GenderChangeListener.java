/*
 * Keeps host.gender in step with the staff form's gender radio group, mapping each checked button
 * id to a fixed label.
 */
package unnamed;

import android.widget.RadioGroup;

import com.mivitra.staff_manager.AddStaffDetail;
import com.subscription.demo123.R;

public class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final AddStaffDetail host;

    public GenderChangeListener(AddStaffDetail host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioButton) {
            host.gender = "Male";
        } else if (checkedId == R.id.radioButton2) {
            host.gender = "Female";
        } else {
            host.gender = "Other";
        }
    }
}
