/*
 * Reports whether an active network is connected, using the activity held by data_singleton.
 */
package renverel.banglakorean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class util {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) data_singleton.getInstance().activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
