package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import luo.app.App;
import luo.customview.SurfaceViewSpeedPanel;
import luo.customview.SurfaceViewTrackInfo;
import luo.customview.SurfaceViewTrackInfoLandDigitalDashboardGPS;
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
		// A running recording keeps the GPS on for its service.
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

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		RecordingControls.prepareMenu(menu, app);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		getMenuInflater().inflate(R.menu.record, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_find_my_car) {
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
		} else if (!RecordingControls.onItemSelected(this, app, id)) {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
