/*
 * Opens a WhatsApp conversation for the number shown in the host dialog's second mobile field. A
 * number without a "+" only gets a toast asking for a country code, and no intent starts. Any
 * exception while building or starting the intent is caught and ends in a toast.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Toast;

import com.mivitra.student_management.StudentInfoDialog;

public class WhatsAppListener implements View.OnClickListener {
    private final StudentInfoDialog host;
    private final Context context;

    public WhatsAppListener(StudentInfoDialog host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String phone = host.mobile2TV.getText().toString();
        if (!phone.contains("+")) {
            Toast.makeText(context, "Mobile Number must have Country Code. eg +9199XXXXXXXX", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            // The explicit component names the conversation activity directly, so if no such
            // activity is installed, startActivity throws and the catch below handles it.
            i.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            i.putExtra("jid", PhoneNumberUtils.stripSeparators(phone.substring(1)) + "@s.whatsapp.net");
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "WhatsApp not installed or you using Business WhatsApp", Toast.LENGTH_LONG).show();
        }
    }
}
