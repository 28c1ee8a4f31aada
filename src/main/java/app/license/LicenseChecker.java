/*
 * Runs a license check through the DRM library's Drm.check and, when the check fails, shows a
 * dialog offering retry, the store page or quit. checkLicense starts a check only when a network
 * is connected, no check has succeeded yet and no dialog is showing, and checkRunning keeps checks
 * from overlapping. The callback clears checkRunning. Success clears needsCheck so later calls do
 * nothing, while failure posts the dialog through the Handler. Quit goes to the listener when one
 * is set, otherwise it finishes the activity.
 */
package app.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.huawei.android.sdk.drm.Drm;
import com.huawei.android.sdk.drm.DrmCheckCallback;

import luo.digitaldashboardgps.AppLinks;
import luo.digitaldashboardgps_pro.huawei.R;

public class LicenseChecker {

	private Activity activity;
	/**
	 * Stays true until a check succeeds; once false, checkLicense does nothing for the life of
	 * this object.
	 */
	private boolean needsCheck = true;
	private boolean checkRunning = false;
	private Handler handler;
	/**
	 * Set before the dialog is built so repeated failures never stack dialogs; every button clears
	 * it.
	 */
	private boolean dialogShowing = false;
	private LicenseListener listener;

	public LicenseChecker(Activity activity) {

		this.activity = activity;
		// new Handler() binds to the constructing thread's looper, so the constructor must run on
		// a thread that has one.
		handler = new Handler();
	}

	private void showUnlicensedDialog() {

		if (!dialogShowing) {
			dialogShowing = true;

			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(activity);
			// Back and outside taps do not dismiss it, so the user has to pick a button.
			dialogbuilder.setCancelable(false);

			dialogbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialogShowing = false;
					checkLicense();
				}
			});

			dialogbuilder.setTitle(R.string.unlicensed_dialog_title);
			dialogbuilder.setMessage(R.string.unlicensed_dialog_retry_body);

			dialogbuilder.setPositiveButton(R.string.retry_button, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cleared before retrying because checkLicense returns early while a dialog is
					// flagged as showing.
					dialogShowing = false;
					checkLicense();
				}
			});

			dialogbuilder.setNeutralButton(R.string.buy_button, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogShowing = false;
					// needsCheck stays true, so a later checkLicense call checks again.
					AppLinks.openAppDetailInStore(activity);
				}
			});

			dialogbuilder.setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogShowing = false;
					if (listener != null) {
						listener.onLicenseDenied();
					} else {
						activity.finish();
					}
				}
			});

			dialogbuilder.show();
		}
	}

	public void setListener(LicenseListener listener) {

		this.listener = listener;
	}

	public void checkLicense() {

		// When offline it returns silently, with no dialog and no state change.
		if (isNetworkConnected() && needsCheck && !dialogShowing) {

			if (!checkRunning) {
				checkRunning = true;
				System.out.println("CheckLicense");

				String key = "YOUR_DRM_PUBLIC_KEY";

				Drm.check(activity, activity.getPackageName(), "YOUR_APP_ID", key, new LicenseCallback());

			} else {
				System.out.println("CheckLicense is already running");
			}
		}
	}

	/**
	 * True as soon as any network from getAllNetworkInfo is CONNECTED; false when the service is
	 * missing, the array is null or nothing is connected.
	 */
	public boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void onCheckComplete() {
	}

	public interface LicenseListener {
		void onLicenseDenied();
	}

	private class LicenseCallback implements DrmCheckCallback {

		public void onCheckFailed() {
			System.out.println("License is invalid");
			if (activity.isFinishing())
				return;
			checkRunning = false;
			// The dialog is built on the Handler's thread rather than on the callback's thread.
			handler.post(new Runnable() {

				public void run() {
					showUnlicensedDialog();
				}
			});
		}

		public void onCheckSuccess() {
			System.out.println("License is valid");
			if (activity.isFinishing())
				return;
			needsCheck = false;
			checkRunning = false;
		}
	}
}
