/*
 * Staff-form contact-icon tap: lifting a finger over the field's right drawable calls
 * host.pickContact().
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivitra.staff_manager.AddStaffDetail;

public class MobileTouchListener2 implements View.OnTouchListener {
    private final AddStaffDetail host;

    public MobileTouchListener2(AddStaffDetail host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText field = (EditText) v;
        // Counts when the lift's X is within the icon's width of the field's right edge; true
        // consumes it, false leaves ordinary taps to the field.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getRawX() >= (field.getRight() - field.getCompoundDrawables()[2].getBounds().width())) {
            host.pickContact();
            return true;
        }
        return false;
    }
}
