/*
 * Launch screen that checks for Play services, shows the version and page text, and runs
 * first-start setup once. It then holds until fine location permission is granted before moving on
 * to MainActivity. The check runs in onResume and is guarded by mIsPermissionRequested. A grant,
 * or any button on the denial dialog, clears the flag so the next onResume checks again. When
 * nothing is missing, a delayed runnable opens MainActivity and finishes this activity.
 */
package luo.digitaldashboardgps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import common.permission.PermissionHelper;
import common.setup.FirstStartSetup;
import common.util.FeatureDetection;

import luo.digitaldashboardgps_pro.huawei.R;

public class Splash extends BaseActivity {

	private TextView mVersion;
	private TextView mFacebook;
	private SharedPreferences mPreferences;
	private Resources mResources;
	private Handler mHandler = new Handler();
	private PermissionHelper mPermissionHelper;
	/**
	 * True while a permission request or delayed launch is already under way for this resume
	 * cycle, which stops repeated onResume calls from requesting twice or posting two launches.
	 */
	private boolean mIsPermissionRequested = false;

	/**
	 * The only permission required before leaving the splash screen.
	 */
	static final String[] LOCATION_PERMISSIONS = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		System.out.println("Splash:startForeground");
		setContentView(R.layout.activity_splash);

		// When Play services are not available, FeatureDetection.checkStatus decides whether to
		// show the error dialog; a status of 0 shows it with argument 1.
		int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (errorCode != ConnectionResult.SUCCESS) {
			int status = FeatureDetection.checkStatus(this);
			if (status == 0) {
				FeatureDetection.showErrorDialog(this, 1);
			}
		}

		mPermissionHelper = new PermissionHelper(this);
		mResources = getResources();
		mVersion = (TextView) findViewById(R.id.textview_version);
		mFacebook = (TextView) findViewById(R.id.textview_facebook);


		// 0xFFFFFFFF is opaque white in ARGB.
		mVersion.setTextColor(0xFFFFFFFF);
		mFacebook.setTextColor(0xFFFFFFFF);
		mVersion.setText(mResources.getString(R.string.version)
			+ "3.4.82");
		mFacebook.setText("https://www.facebook.com/ExamplePage");

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The key defaults to true when absent, so setup runs on a fresh install. commit() then
		// writes false synchronously, and setup does not run again.
		boolean isFirstStart = mPreferences
			.getBoolean("isFirstStart", true);
		if (isFirstStart) {
			new FirstStartSetup(this).start();
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("isFirstStart", false);
			editor.commit();
		}

	}

	@Override
	protected void onDestroy() {

		System.out.println("Splash:onDestroy");
		super.onDestroy();
	}

	// The back key is ignored while the splash screen is shown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it never reaches the default handler that would
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(
		int requestCode,
		String[] permissions,
		int[] grantResults) {
		System.out.println("Splash:onRequestPermissionsResult");
		boolean permissionsRresult = true;
		if (requestCode == 0) {
			// Any entry that is not granted sets the result to false. An empty array, for example
			// from an interrupted request, leaves it true, and the next onResume simply re-checks
			// the missing permissions.
			for (int i = 0, len = permissions.length; i < len; i++) {
				int grantResult = grantResults[i];
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					permissionsRresult = false;
					break;
				}
			}

			if (permissionsRresult) {
				// Clearing the flag lets the following onResume find nothing missing and call
				// openMainAfterDelay.
				mIsPermissionRequested = false;
			} else {
				showLocationPermissionDialog();
			}
		} else {
			// Request codes other than 0 are passed to the base activity.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	/**
	 * Posts to the main-thread handler after 1000 ms. finish() removes the splash screen from the
	 * back stack, so back from MainActivity does not return here.
	 */
	private void openMainAfterDelay() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainActivity = new Intent(Splash.this, MainActivity.class);
				startActivity(mainActivity);
				finish();
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		System.out.println("Splash:onResume");
		if (!mIsPermissionRequested) {
			String[] permissions = mPermissionHelper.getMissingPermissions(LOCATION_PERMISSIONS);
			if (permissions.length > 0) {
				mPermissionHelper.requestPermissions(permissions);
			} else {
				openMainAfterDelay();
			}
			// Set in both branches, so resumes caused by the system permission prompt do not
			// trigger another request or a second delayed launch.
			mIsPermissionRequested = true;
		}
	}

	/**
	 * The dialog is not cancellable, so the user must pick exit, settings or help. Each choice
	 * clears the flag so the permission state is checked again on the next resume.
	 */
	private void showLocationPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_permissions_location, null);

		ImageView imageView = layout.findViewById(R.id.permissions_location);
		// The icon and its background show whether the helper currently reports the first location
		// permission as denied.
		if (!mPermissionHelper.isPermissionDenied(LOCATION_PERMISSIONS[0])) {
			imageView.setBackgroundResource(R.drawable.shape_permission_on);
			imageView.setImageDrawable(mResources.getDrawable(R.drawable.location_on));
		} else {
			imageView.setBackgroundResource(R.drawable.shape_permission_off);
			imageView.setImageDrawable(mResources.getDrawable(R.drawable.location_off));
		}

		builder.setView(layout);
		builder.setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mIsPermissionRequested = false;
				finish();
			}
		});
		builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mIsPermissionRequested = false;
				mPermissionHelper.openAppSettings();
			}
		});
		builder.setNeutralButton(R.string.help, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mIsPermissionRequested = false;
				mPermissionHelper.showHelp();
			}
		});
		builder.show();
	}

}
