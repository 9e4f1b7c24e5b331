/*
 * Reuses PaymentDetails unchanged, so a failed payment's extras show in the same sorted key: value
 * list.
 */
package com.mivitra.UserAccount;

public class PaymentFailedDetails extends PaymentDetails {
}
