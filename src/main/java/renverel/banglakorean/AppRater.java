/*
 * Counts launches in the "apprater" preferences and shows dialog_rate from the third launch
 * onward; once "dontshowagain5" is true it neither counts nor prompts.
 */
package renverel.banglakorean;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRater {
    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain5", false))
            return;

        // The new count is saved before the check, so a launch that prompts is still counted:
        // launches 1 and 2 store 1 and 2, and launch 3 stores 3 and shows the dialog.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launch_count).apply();

        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
            new dialog_rate(mContext).show();
    }
}
