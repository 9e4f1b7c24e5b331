/*
 * Opens a contact picker when the right-hand icon of a phone field is tapped, for a student form
 * or an enquiry form; the constructor used sets one host and leaves the other null.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivitra.Enquiries.AddEnquiryDetail;
import com.mivitra.student_management.AddStudentDetail;

public class MobileTouchListener implements View.OnTouchListener {
    private AddStudentDetail studentHost;
    private AddEnquiryDetail enquiryHost;

    public MobileTouchListener(AddStudentDetail host) {
        this.studentHost = host;
    }

    public MobileTouchListener(AddEnquiryDetail host) {
        this.enquiryHost = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables() is the right drawable (order left, top, right,
        // bottom); the field must have one.
        final int DRAWABLE_RIGHT = 2;
        EditText field = (EditText) v;
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getRawX() >= (field.getRight() - field.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            if (studentHost != null) {
                studentHost.contactInput = field;
                studentHost.pickContact();
            } else {
                enquiryHost.pickContact();
            }
            return true;
        }
        return false;
    }
}
