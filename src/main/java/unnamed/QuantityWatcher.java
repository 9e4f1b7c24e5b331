/*
 * Recomputes the SMS amount on every edit of the quantity field; only afterTextChanged does any
 * work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivitra.UserAccount.SmsPaymentActivity;
import com.subscription.demo123.R;

import java.util.Locale;

// Sets the amount to the typed quantity times the per-SMS rate (R.string.sms_rate).
public class QuantityWatcher implements TextWatcher {
    private final SmsPaymentActivity host;

    public QuantityWatcher(SmsPaymentActivity host) {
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
        // Empty text counts as zero; otherwise the text must parse as a number, decimals included.
        double quantity = s.length() == 0 ? 0 : Double.parseDouble(s.toString());
        double rate = Double.parseDouble(host.getString(R.string.sms_rate));
        // Locale.US keeps a dot as the decimal separator; e.g. 15 at a rate of 0.25 shows 3.75.
        host.amountTV.setText(String.format(Locale.US, "%.2f", quantity * rate));
    }
}
