/*
 * Shows the app's settings screen built from the setting_preference XML and reacts to its entries.
 * onCreate inflates the preferences, looks them up by key and registers this fragment as click
 * listener, and as change listener for the distance list. onPreferenceClick dispatches by
 * comparing the clicked object with the stored fields. A distance change is pushed to the App
 * object, and the distance and map provider titles are rebuilt from stored settings on every
 * onResume. The map provider dialog stores 0 for the first entry and 1 for the second through
 * MapRegionChecker.
 */
package luo.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import analytics.EventLogger;
import gps.GpsTracker;
import app.gps.MapRegionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luo.app.App;
import luo.digitaldashboardgps.AppLinks;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener}.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Attaching to any other host fails with a RuntimeException that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
           OnFragmentInteractionListener mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    public interface OnFragmentInteractionListener {
    }
    private Preference aboutPreference = null;
    private Preference sharePreference = null;
    private ListPreference distancePreference = null;
    private Preference gpsSettingPreference = null;
    private Preference moreAppsPreference = null;
    private GpsTracker gpsHelper;
    private Resources ress;
    private  SharedPreferences sharedPreferences ;
    private App app;
    private Preference mapProviderPreference = null;
    public SettingsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        ress = this.getResources();
        // Preferences must be inflated before the findPreference lookups below. Each key must
        // exist in the XML, or the lookup returns null and registering a listener on it throws
        // NullPointerException.
        this.addPreferencesFromResource(R.xml.setting_preference);
        // The Application must be an App, or this cast throws. The location client it returns may
        // be null, which onPreferenceClick checks.
        app = (App) getActivity().getApplication();
        gpsHelper = app.getLocationClient();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        aboutPreference = this.findPreference("aboutPreference");
        sharePreference = this.findPreference("share");
        distancePreference =(ListPreference) this.findPreference("distanceSelect");
        gpsSettingPreference = this.findPreference("openGPSSetting");
        moreAppsPreference = this.findPreference("moreApps");
        mapProviderPreference = this.findPreference("mapProvider");

        aboutPreference.setSummary("3.4.82");
        aboutPreference.setOnPreferenceClickListener(this);
        sharePreference.setOnPreferenceClickListener(this);
        gpsSettingPreference.setOnPreferenceClickListener(this);
        distancePreference.setOnPreferenceChangeListener(this);
        moreAppsPreference.setOnPreferenceClickListener(this);
        mapProviderPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

            // For a ListPreference, newValue is the selected entry value as a String; "-1" means
            // automatic recording and is shown with the auto_record text, and other values are
            // shown as metres. Integer.parseInt throws on a non-integer value. For "50" the title
            // becomes the interval title plus ":50m" and setDistance gets 50.0, while "-1" passes
            // -1.0.
            if(preference==distancePreference){
                String str = (String) newValue;
               if(str.equals("-1")){
                   distancePreference.setTitle( ress.getString(R.string.intervalSelecttitle)+":"+ress.getString(R.string.auto_record));
               }else{
                   distancePreference.setTitle( ress.getString(R.string.intervalSelecttitle)+":"+str+"m");
               }
                app.setDistance((double) Integer.parseInt(str));
            }
        // Returning true accepts the change, so the preference stores the new value under
        // distanceSelect, which updatePreferenceTitles reads back.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Preferences are matched by identity against the fields set in onCreate; returning true
        // marks the click as handled.
        if(preference==aboutPreference){
            AppLinks.showHelpDialog(getActivity(), true);
        }else if (preference==sharePreference){
            AppLinks.shareApp(getActivity());
        }else if(preference==gpsSettingPreference){
            if (gpsHelper!=null) {
                gpsHelper.openGpsSettings(getActivity());
            }
        }else if(preference==moreAppsPreference){
            AppLinks.openAppGallery(getActivity());
            //记录事件
            EventLogger.logEvent2("more_apps", "setting_list",getActivity());
        }else if(preference==mapProviderPreference){
            showMapProviderDialog(getActivity());
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePreferenceTitles();
    }

    private void updatePreferenceTitles() {
        // The default "-1" makes a never-set distance show as automatic recording, matching the
        // change handler.
        String distance = sharedPreferences.getString("distanceSelect", "-1");
        if(distance.equals("-1")){
            distancePreference.setTitle( ress.getString(R.string.intervalSelecttitle)+":"+ress.getString(R.string.auto_record));
        }else{
            distancePreference.setTitle( ress.getString(R.string.intervalSelecttitle)+":"+distance+"m");
        }
        // Provider 0 shows the Google title; any other stored value shows the Baidu one.
        if (MapRegionChecker.getMapProvider(getActivity())==0){
            mapProviderPreference.setTitle("Google");
        }else{
            mapProviderPreference.setTitle("Baidu");
        }
    }
    private void showMapProviderDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Entry order sets the position passed to onItemClick, so positions 0 and 1 map straight
        // to the provider codes 0 and 1 stored below.
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("img", R.drawable.ic_google_map);
        map.put("label","Google");
        listItem.add(map);
        map = new HashMap<String, Object>();
        map.put("img", R.drawable.ic_baidu_map);
        map.put("label","Baidu");
        listItem.add(map);

        final ListView listView = new ListView(context);
        listView.setCacheColorHint(0);
        // SimpleAdapter binds each map's "img" resource id to map_icon and its "label" text to
        // map_name in list_item_map.
        SimpleAdapter adapter = new SimpleAdapter(context,
                listItem,
                R.layout.list_item_map,
                new String[]{"img", "label"},
                new int[]{R.id.map_icon, R.id.map_name});
        listView.setAdapter(adapter);
        builder.setView(listView);
        // The dialog is created before the click listener is set, so the listener can capture it
        // and dismiss it on selection.
        final AlertDialog dlg = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                dlg.dismiss();
                // If Google Play services is not usable, the choice falls back to provider 1 and
                // its title. When the error is one the user can resolve, Play services' own error
                // dialog is shown with request code 200.
                if (pos == 0) {//google
                    int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
                    if (errorCode != ConnectionResult.SUCCESS) {//google服务不可用
                        mapProviderPreference.setTitle("Baidu");
                        MapRegionChecker.setMapProvider(getActivity(), 1);
                        if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 200);
                            dialog.show();
                        }
                    } else {
                        // Titles are set here directly, since the fragment stays resumed while the
                        // dialog is open and onResume would not refresh them.
                        mapProviderPreference.setTitle("Google");
                        MapRegionChecker.setMapProvider(getActivity(), 0);
                    }
                } else if (pos == 1) {//baidu
                    mapProviderPreference.setTitle("Baidu");
                    MapRegionChecker.setMapProvider(getActivity(), 1);
                }
            }
        });
        dlg.show();
    }

}
