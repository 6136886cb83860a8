/*
 * Shows a dialog offering a larger version of the app, built on the activity held by
 * data_singleton. Close dismisses it, and Install opens that version's store page.
 */
package renverel.banglakorean;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class light_version {
    public static void showDialog() {
        // data_singleton's activity must be set before this is called, since the builder needs it
        // as context.
        AlertDialog.Builder builder = new AlertDialog.Builder(data_singleton.getInstance().activity);

        final AlertDialog ldialog = builder.create();
        ldialog.setTitle("Try Mega Version!");
        ldialog.setMessage("Mega version is about 30Mb size with lot of details. Multiple use of word with example , More Words , Every word 5 Example .");
        // Back presses and outside touches cannot close it, so one of the two buttons must be
        // pressed to leave.
        ldialog.setCancelable(false);
        ldialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Close",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ldialog.dismiss();
            }
        });
        ldialog.setButton(AlertDialog.BUTTON_POSITIVE, "Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Opens the store listing with ACTION_VIEW, so any installed app that handles the
                // link can open it.
                data_singleton.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.heavyfilipino")));
            }
        });
        ldialog.show();

    }
}
