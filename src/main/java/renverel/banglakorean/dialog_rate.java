/*
 * Shows a two-button rating prompt. Choosing to rate opens the app's store listing through the
 * market scheme, falls back to the web listing when nothing handles that scheme, and logs a
 * rate_it_new analytics event with the app name. Both choices set dontshowagain5 in the apprater
 * preferences and then dismiss the dialog.
 */
package renverel.banglakorean;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class dialog_rate extends Dialog implements android.view.View.OnClickListener {

	private Context context;

	/**
	 * Static and overwritten with the package name by each new dialog; the rating intents read the
	 * package name from the activity instead.
	 */
	private static String APP_PNAME = "com.example.name";
	SharedPreferences.Editor edit;
    SharedPreferences prefs;

	private TextView mWayNo;
	private TextView mItRate;

	public dialog_rate(Context context) {
		super(context);
		this.context = context;
		
		APP_PNAME = context.getPackageName();
		// Only the editor is kept; onClick writes the flag through it.
		edit = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_dialog);

		initView();
	}

	private void initView() {
		
		mItRate = findViewById(R.id.rate_it);
		mItRate.setOnClickListener(this);

		mWayNo = findViewById(R.id.no_way);
		mWayNo.setOnClickListener(this);
	}
	
	public void rateApp() {
	    try {
	        // The market scheme is tried first; ActivityNotFoundException means no installed app
	        // handles it, and the web listing is opened instead.
	        Intent rateIntent = rateIntentForUrl("market://details");
            data_singleton.getInstance().activity.startActivity(rateIntent);
	    }
	    catch (ActivityNotFoundException e) {
	        Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            data_singleton.getInstance().activity.startActivity(rateIntent);
	    }
	}

	private Intent rateIntentForUrl(String url) {
	    // Builds the given base followed by ?id= and the activity's package name.
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, data_singleton.getInstance().activity.getPackageName())));
	    // Opens the store as a separate task that leaves no entry in this app's back stack; API 21
	    // and later add NEW_DOCUMENT, and older versions use the deprecated CLEAR_WHEN_TASK_RESET.
	    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
	    }
	    else {
	        //noinspection deprecation
	        flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
	    }
	    intent.addFlags(flags);
	    return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rate_it:
			rateApp();

            Bundle bundle = new Bundle();
            // Records which app's prompt was used, taken from the app_name string.
            bundle.putString("language", data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
            FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("rate_it_new",bundle);

			// commit writes synchronously, so the flag is saved before the dialog closes.
			if (edit != null) {
				edit.putBoolean("dontshowagain5", true);
				edit.commit();
			}

			dismiss();
			break;

		case R.id.no_way:
			
			// Declining sets the same flag as rating, so neither choice brings the prompt back
			// wherever that flag is checked.
			if (edit != null) {
				edit.putBoolean("dontshowagain5", true);
				edit.commit();
			}
			dismiss();
			break;
		default:
			break;
		}

	}

}
