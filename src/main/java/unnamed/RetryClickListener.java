/*
 * Retry action for the account update screen: reruns host.signupBT, passing the retry view itself.
 */
package unnamed;

import android.view.View;

import com.mivitra.UserAccount.UpdateAccountActivity;

public class RetryClickListener implements View.OnClickListener {
    private final UpdateAccountActivity host;

    public RetryClickListener(UpdateAccountActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.signupBT(v);
    }
}
