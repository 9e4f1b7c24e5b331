/*
 * Error step for the account update task: closes the task's progress dialog first, then shows the
 * host's snack bar.
 */
package unnamed;

import com.mivitra.UserAccount.UpdateAccountActivity;

public class ShowErrorRunnable implements Runnable {
    private final UpdateAccountActivity host;
    private final UpdateAccountActivity.UpdateUserTask task;

    public ShowErrorRunnable(UpdateAccountActivity host, UpdateAccountActivity.UpdateUserTask task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public void run() {
        task.progressDialog.dismiss();
        host.SnackBar();
    }
}
