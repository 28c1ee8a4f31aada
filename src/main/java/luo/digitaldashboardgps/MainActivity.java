package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import app.gps.SaveTrackDialog;
import app.gps.TrackSaver;
import app.gps.TripRecorder;
import app.service.LocalService;

import luo.app.App;
import luo.customview.SurfaceViewSpeedPanel;
import luo.customview.SurfaceViewTrackInfo;
import luo.customview.SurfaceViewTrackInfoLandDigitalDashboardGPS;
import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;
import luo.fragment.SettingsFragment;
import ui.locale.LanguageManager;

/**
 * The dashboard: the speed dial with the trip panel below it in portrait, or beside it in
 * landscape. Its menu opens the other screens.
 */
public class MainActivity extends BaseActivity implements SettingsFragment.OnFragmentInteractionListener {

	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.activity_main);
		applyUnit(app.getUnit());
		app.getLocationClient().startLocation();
	}

	@Override
	protected void onDestroy() {
		// A running recording keeps the receiver on for its service.
		if (!app.isRecording()) {
			app.getLocationClient().stopLocation();
		}
		super.onDestroy();
	}

	/**
	 * unit: 1 km, 2 miles, 3 nautical miles, as the preference mph_or_kmh stores it.
	 */
	private void applyUnit(int unit) {
		((SurfaceViewSpeedPanel) findViewById(R.id.speed_panel)).setModes(0, unit);
		View info = findViewById(R.id.track_info);
		if (info instanceof SurfaceViewTrackInfo) {
			((SurfaceViewTrackInfo) info).setUnits(unit, 1);
		} else {
			((SurfaceViewTrackInfoLandDigitalDashboardGPS) info).setUnits(unit, 1);
		}
	}

	// Back leaves the settings for the dashboard.
	@Override
	public void onBackPressed() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
			findViewById(R.id.dashboard).setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	private void showUnitDialog() {
		String[] units = { getString(R.string.unit_km), getString(R.string.unit_mile), getString(R.string.unit_nautical) };
		new AlertDialog.Builder(this)
			.setTitle(R.string.unit)
			.setSingleChoiceItems(units, app.getUnit() - 1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int unit = which + 1;
					PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("mph_or_kmh", unit).apply();
					app.setUnit(unit);
					applyUnit(unit);
					dialog.dismiss();
				}
			})
			.show();
	}

	private void startRecording() {
		app.setPaused(false);
		app.startRecording();
		LocalService.startTracking(this, true);
	}

	/**
	 * Asks whether to save the trip. OK saves it, discard drops it; both end the recording.
	 * Cancel goes on recording.
	 */
	private void stopRecording() {
		final TripRecorder recorder = app.getTracker();
		final SaveTrackDialog dialog = new SaveTrackDialog(this, TrackSaver.getTrackInfo(recorder));
		dialog.setOkListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				endRecording();
				try {
					TrackSaver.save(MainActivity.this, recorder, dialog.getVehicleType(), dialog.getDescription().getText().toString());
				} catch (IOException e) {
					ToastHelper.show(MainActivity.this, e.toString(), Toast.LENGTH_LONG);
				}
				recorder.reset();
			}
		});
		dialog.setDiscardListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				endRecording();
				recorder.reset();
			}
		});
		dialog.setCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
			}
		});
		dialog.showSaveDialog(app.getUnit(), R.drawable.track_drive, "car");
	}

	private void endRecording() {
		LocalService.stopTracking(this);
		app.stopRecording();
		app.setPaused(false);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_record).setTitle(app.isRecording() ? R.string.record_stop : R.string.record_start);
		menu.findItem(R.id.menu_pause).setVisible(app.isRecording())
			.setTitle(app.isPaused() ? R.string.record_resume : R.string.record_pause);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_record) {
			if (app.isRecording()) {
				stopRecording();
			} else {
				startRecording();
			}
		} else if (id == R.id.menu_pause) {
			app.setPaused(!app.isPaused());
		} else if (id == R.id.menu_find_my_car) {
			startActivity(new Intent(this, GoogleMapFindMyCarActivity.class));
		} else if (id == R.id.menu_unit) {
			showUnitDialog();
		} else if (id == R.id.menu_settings) {
			findViewById(R.id.dashboard).setVisibility(View.GONE);
			getFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment())
				.addToBackStack(null).commit();
		} else if (id == R.id.menu_language) {
			LanguageManager.showLanguageDialog(this);
		} else if (id == R.id.menu_help) {
			AppLinks.showHelpDialog(this, true);
		} else if (id == R.id.menu_share) {
			AppLinks.shareApp(this);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
