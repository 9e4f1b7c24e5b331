/*
 * Robolectric tests for the SMS credit payment screen: sender id validation, the amount shown for
 * a quantity, failed and paid payment results, and leaving on a double back press. Each test
 * stores the address from StandInServer.start() as server_url, plus a six-character sender id,
 * before building the activity. Paid answers are switched on in both PaytmPGService and
 * StandInServer and switched back off in finally, so later tests get unpaid answers.
 */
package com.mivitra.UserAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivitra.Server_Configuration.StandInServer;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsPaymentActivityTest {

    private static SmsPaymentActivity open() throws Exception {
        // Preferences are committed before the activity is built, so onCreate reads the server
        // address and the sender id.
        RuntimeEnvironment.getApplication().getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE)
                .edit().putString("server_url", StandInServer.start()).putString("user_sender_id", "TCMSAB").commit();
        return Robolectric.buildActivity(SmsPaymentActivity.class).setup().get();
    }

    // Confirms the payment alert and returns the screen the payment opens.
    private static Intent pay(SmsPaymentActivity activity) throws Exception {
        activity.paymentButton(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = null;
        // Payment finishes across threads, so this polls up to 250 times at 20 ms, about five
        // seconds, for a started activity; next stays null if none appears.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The payment screen finishes itself once it hands over to the result screen.
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void senderIdMustBeSixCharactersAndAmountFollowsQuantity() throws Exception {
        SmsPaymentActivity activity = open();
        assertEquals("20.00", activity.amountTV.getText().toString());
        activity.smsQuantityET.setText("250");
        // The amount follows the quantity text as it changes, with no button press: 250 gives
        // "50.00".
        assertEquals("50.00", activity.amountTV.getText().toString());

        activity.senderIdET.setText("TCMS");
        // A four-character sender id sets an error, and no confirmation dialog appears, so payment
        // never starts.
        activity.paymentButton(null);
        assertNotNull(activity.senderIdET.getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unpaidAnswerShowsTheFailureScreenWithTheStatus() throws Exception {
        Intent failed = pay(open());
        assertEquals(PaymentFailedDetails.class.getName(), failed.getComponent().getClassName());
        PaymentFailedDetails screen = Robolectric.buildActivity(PaymentFailedDetails.class, failed).setup().get();
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Without the paid switch the answer is unpaid; the failure screen shows the status as
        // text in the first child of its content view.
        assertTrue(shown.getText().toString().contains("PAYMENT_STATUS: TXN_FAILURE"));
    }

    @Test
    public void paidAnswerOpensPaymentDetails() throws Exception {
        PaytmPGService.answerPaid(true);
        StandInServer.answerPaid(true);
        try {
            Intent paid = pay(open());
            assertEquals(PaymentDetails.class.getName(), paid.getComponent().getClassName());
            // The order id must match the one StandInServer was asked about, and the amount stays
            // at the default "20.00" because the quantity is unchanged.
            assertEquals(StandInServer.askedOrder(), paid.getStringExtra("ORDER_ID"));
            assertEquals("TXN_SUCCESS", paid.getStringExtra("PAYMENT_STATUS"));
            assertEquals("20.00", paid.getStringExtra("PLAN_FINAL_AMOUNT"));
            assertEquals("TCMSAB", paid.getStringExtra("SENDER_ID"));
        } finally {
            PaytmPGService.answerPaid(false);
            StandInServer.answerPaid(false);
        }
    }

    @Test
    public void doubleBackPressLeaves() throws Exception {
        SmsPaymentActivity activity = open();
        // The first back press only shows a toast; a second one finishes the screen.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
