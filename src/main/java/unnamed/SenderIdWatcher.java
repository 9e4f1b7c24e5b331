/*
 * Toggles host.senderIDTV from the sender ID field's contents after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mivitra.UserAccount.SmsPaymentActivity;

// Shows the "Sender ID" label while the field holds text.
public class SenderIdWatcher implements TextWatcher {
    private final SmsPaymentActivity host;

    public SenderIdWatcher(SmsPaymentActivity host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE, unlike INVISIBLE, frees the label's layout space, so surrounding views shift while
        // the field is empty.
        host.senderIDTV.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
