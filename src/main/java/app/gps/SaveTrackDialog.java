/*
 * Builds and shows the save-track dialog. The constructor precomputes display text from a
 * TrackInfo and one shared adapter for the vehicle list. showSaveDialog inflates the layout, fills
 * in start time, elapsed time and distance in the chosen unit, and wires the OK, Discard and
 * Cancel buttons to listeners set beforehand. Tapping the layout opens a second dialog listing
 * five vehicles, and picking one updates vehicleType and the shown image. The caller's listeners
 * read the result through getVehicleType and getDescription, so the setters belong before
 * showSaveDialog and the getters after it.
 */
package app.gps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luo.customview.TextViewDigitalFont;
import luo.digitaldashboardgps_pro.huawei.R;

public class SaveTrackDialog {
    private Context context;
    /**
     * Track distance divided by 1000, kept in kilometres and scaled to miles or nautical miles
     * only when shown.
     */
    private float distanceKm;
    private String startTimeText;
    private String elapsedText;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener discardListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Replaced by the argument of showSaveDialog and then by each vehicle pick, after which it is
     * one of car, bike, walk, boat or plane.
     */
    private String vehicleType = "car";
    private EditText description;
    private ImageView vehicleImage;
    /**
     * Non-null only while a vehicle chooser is showing, which keeps repeated taps from stacking
     * choosers.
     */
    private AlertDialog vehicleDialog = null;

    /**
     * Shared formatter whose pattern showSaveDialog sets before each use.
     */
    DecimalFormat decimalFormat = new DecimalFormat();
    private String carName;
    private String bikeName;
    private String walkName;
    private String boatName;
    private String planeName;

    private SimpleAdapter vehicleAdapter;

    public SaveTrackDialog(Context context, TrackInfo trackInfo) {
        this.context = context;

        // Formatted once, with medium date and time styles in the configuration locale.
        startTimeText = DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                        context.getResources().getConfiguration().locale)
                .format(trackInfo.startTime);
        elapsedText = GeoUtils.formatDuration((trackInfo.elapsed / 1000));
        // distance is a float, so this is floating division: 12345 gives 12.345.
        distanceKm = trackInfo.distance / 1000;

        // The labels must be loaded before buildVehicleList runs below, or the list would hold
        // null labels.
        carName = context.getResources().getString(R.string.track_car);
        bikeName = context.getResources().getString(R.string.track_bike);
        walkName = context.getResources().getString(R.string.track_walk);
        boatName = context.getResources().getString(R.string.track_Boat);
        planeName = context.getResources().getString(R.string.track_plane);

        // Built once and reused by every chooser; in each row, img binds to the image view and
        // label binds to the text view.
        vehicleAdapter = new SimpleAdapter(context, buildVehicleList(),
                R.layout.list_item_chose_vehicle, new String[] {
                        "img", "label"
                }, new int[] {
                        R.id.chose_vehicle_image, R.id.chose_vehicle_label
                });
    }

    /**
     * The row order here fixes the positions that onItemClick maps back to vehicle types, from 0
     * for car through 4 for plane.
     */
    private List<Map<String, Object>> buildVehicleList() {
        List<Map<String, Object>> vehicleList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        map = new HashMap<String, Object>();
        map.put("img", R.drawable.track_drive);
        map.put("label", carName);
        vehicleList.add(map);
        map = new HashMap<String, Object>();
        map.put("img", R.drawable.track_bike);
        map.put("label", bikeName);
        vehicleList.add(map);
        map = new HashMap<String, Object>();
        map.put("img", R.drawable.track_walk);
        map.put("label", walkName);
        vehicleList.add(map);
        map = new HashMap<String, Object>();
        map.put("img", R.drawable.track_boat);
        map.put("label", boatName);
        vehicleList.add(map);
        map = new HashMap<String, Object>();
        map.put("img", R.drawable.track_airplane);
        map.put("label", planeName);
        vehicleList.add(map);

        return vehicleList;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setOkListener(DialogInterface.OnClickListener onClickListener) {
        this.okListener = onClickListener;
    }

    /**
     * Null until showSaveDialog has inflated the layout; read its text once the dialog is
     * answered.
     */
    public EditText getDescription() {
        return description;
    }

    public void setCancelListener(DialogInterface.OnCancelListener onCancelClickListener) {
        this.cancelListener = onCancelClickListener;
    }

    public void setDiscardListener(DialogInterface.OnClickListener onClickListener) {
        this.discardListener = onClickListener;
    }

    /**
     * vehicleImageResource and vehicleType set the initial image and type independently, so the
     * caller has to pass a matching pair.
     */
    public void showSaveDialog(int unitSystem, int vehicleImageResource, String vehicleType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(R.drawable.save);
        builder.setTitle(R.string.save_and_refresh);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_save_trackinfo, null);
        description = (EditText)layout.findViewById(R.id.description);
        vehicleImage = (ImageView)layout.findViewById(R.id.vehicle_image);
        vehicleImage.setImageResource(vehicleImageResource);
        this.vehicleType = vehicleType;
        TextViewDigitalFont startTimeTV = (TextViewDigitalFont)layout
                .findViewById(R.id.trackinfo_start_time);
        startTimeTV.setText(startTimeText);
        TextViewDigitalFont timeElapasedTV = (TextViewDigitalFont)layout
                .findViewById(R.id.trackinfo_time_elapased);
        timeElapasedTV.setText(elapsedText);
        // Three fixed decimals with at least one integer digit, so 0.5 shows as 0.500.
        decimalFormat.applyPattern("0.000");

        // 1 = kilometres, 2 = miles, 3 = nautical miles
        TextView distanceTV = (TextViewDigitalFont)layout.findViewById(R.id.trackinfo_distance);
        // Example: 12.345 km shows as 12.345KM for code 1 and as 7.671MI for code 2; any other
        // code leaves the layout's default text.
        if (unitSystem == 1) {
            distanceTV.setText(decimalFormat.format(distanceKm) + "KM");
        } else if (unitSystem == 2) {
            distanceTV.setText(decimalFormat.format(distanceKm * 0.62137f) + "MI");
        } else if (unitSystem == 3) {
            distanceTV.setText(decimalFormat.format(distanceKm * 0.53996f) + "N MI");
        }

        // A tap on the inflated layout itself opens the vehicle chooser.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // A builder and a list view are made on every tap, but a dialog is created only
                // when none is showing.
                AlertDialog.Builder vehicleBuilder = new AlertDialog.Builder(context);
                vehicleBuilder.setTitle(R.string.choose_vehicle);
                vehicleBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing by back press or outside tap clears the field, so the next
                        // tap can open a new chooser.
                        vehicleDialog = null;
                    }
                });

                ListView listView = new ListView(context);
                listView.setCacheColorHint(0);
                listView.setAdapter(vehicleAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        System.out.println("position = " + position);
                        // Positions follow buildVehicleList, and any unexpected position falls
                        // back to car.
                        switch (position) {
                            case 0:
                                SaveTrackDialog.this.vehicleType = "car";
                                vehicleImage.setImageResource(R.drawable.track_drive);
                                break;
                            case 1:
                                SaveTrackDialog.this.vehicleType = "bike";
                                vehicleImage.setImageResource(R.drawable.track_bike);
                                break;
                            case 2:
                                SaveTrackDialog.this.vehicleType = "walk";
                                vehicleImage.setImageResource(R.drawable.track_walk);
                                break;
                            case 3:
                                SaveTrackDialog.this.vehicleType = "boat";
                                vehicleImage.setImageResource(R.drawable.track_boat);
                                break;
                            case 4:
                                SaveTrackDialog.this.vehicleType = "plane";
                                vehicleImage.setImageResource(R.drawable.track_airplane);
                                break;
                            default:
                                SaveTrackDialog.this.vehicleType = "car";
                                vehicleImage.setImageResource(R.drawable.track_drive);
                                break;
                        }
                        // Dismissing and clearing here lets the next tap on the layout open a
                        // fresh chooser.
                        vehicleDialog.dismiss();
                        vehicleDialog = null;
                    }
                });
                vehicleBuilder.setView(listView);
                if (vehicleDialog == null) {
                    vehicleDialog = vehicleBuilder.create();
                    vehicleDialog.show();
                }

            }
        });
        builder.setView(layout);
        // A missing listener does not stop the dialog: a Toast reports it and its button is left
        // out, while Cancel is added unconditionally.
        if (okListener != null) {
            builder.setPositiveButton(R.string.OK, okListener);
        } else {
            Toast.makeText(context, "Error:Miss positiveButtonListener!", Toast.LENGTH_SHORT)
                    .show();
        }

        if (discardListener == null) {
            Toast.makeText(context, "Error:Miss neutralButtonListener!", Toast.LENGTH_SHORT).show();
        } else {
            builder.setNeutralButton(R.string.discard, discardListener);
        }

        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel, unlike dismiss, fires the OnCancelListener, so this button and a back
                // press both reach cancelListener.
                dialog.cancel();

            }
        });
        Dialog dialog = builder.create();
        // The cancel listener goes on the created dialog, not on the builder; in the toast branch,
        // cancelling has no callback.
        if (cancelListener != null)
            dialog.setOnCancelListener(cancelListener);
        else
            Toast.makeText(context, "Error:Miss onCancelListener!", Toast.LENGTH_SHORT).show();
        dialog.show();
    }
}
