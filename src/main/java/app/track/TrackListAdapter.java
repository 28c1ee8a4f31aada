/*
 * Binds rows of a track cursor to list items, each with a content part and a row of buttons.
 * newView inflates the layout and caches its child views in a ViewHolder stored as the view's tag.
 * bindView reads that tag back, fills a new TrackRow from the cursor's vehicle, _id, description,
 * start_time, time_elapased and distance columns, and wires each button to its listener. Distances
 * are converted according to distanceMode, and stored start times are reformatted for the device
 * locale. Listener fields are read at click time, so setting one later also affects rows already
 * bound.
 */
package app.track;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import luo.digitaldashboardgps_pro.huawei.R;

public class TrackListAdapter extends CursorAdapter {

	/**
	 * Holds the child views found once in newView, so bindView avoids repeated findViewById calls
	 * on recycled views.
	 */
	public class ViewHolder {
		public ImageView vehicleImage;
		public TextView description;
		public TextView startTimeText;
		public TextView timeElapsedText;
		public TextView distanceText;
		public ImageView qrCodeImage;
		public ImageView sendImage;
		public ImageView editImage;
		public ImageView deleteImage;
		public LinearLayout itemLeft;
		public LinearLayout itemRight;
	}

	/**
	 * Copy of one cursor row handed to listeners. The cursor moves on after binding, so callbacks
	 * get these saved values rather than a cursor position.
	 */
	public class TrackRow {
		public int id;
		public String vehicle;
		public String description;
		public String startTime;
		public String startTimeText;
		public String timeElapsed;
		public float distance;

	}
	public interface QrCodeListener {
        public void onQrCode(View v, TrackRow item);
    }
	
	private QrCodeListener qrCodeListener;
	
	public interface DeleteListener{
	    public void onDelete(View v,TrackRow item);
	}
	
	private DeleteListener deleteListener;
	public interface EditListener {
		public void onEdit(View v, TrackRow item);
	}

	private EditListener editListener;
	public interface SendListener{
	    public void onSend(View v,TrackRow item);
	}
	
	private SendListener sendListener;
	private LayoutInflater inflater;

	/**
	 * Pixel width given to the right-hand button area of every item; the left part gets
	 * MATCH_PARENT.
	 */
	private int itemWidth = 0;
	private DecimalFormat distanceFormat = new DecimalFormat();

	/**
	 * Suffix appended to formatted distances. It stays "km" unless bindView switches it for mode 2
	 * or 3.
	 */
	private String distanceUnit = "km";
	/**
	 * 1 keeps the stored value, 2 converts to miles, 3 to nautical miles; any other value behaves
	 * like 1.
	 */
	private int distanceMode = 1;
	private DateFormat dateFormat = null;
	/**
	 * Parses start_time in its stored year-month-day hour:minute:second form; dateFormat then
	 * renders it in the locale's medium date-time style.
	 */
	private SimpleDateFormat dbDateFormat = null;

	public interface ItemClickListener {
		public void onItemClick(View v, TrackRow item);
	}

	private ItemClickListener itemClickListener = null;

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface ItemLongClickListener {
		public void onItemLongClick(View v, TrackRow item);
	}

	private ItemLongClickListener itemLongClickListener = null;

	public void setItemLongClickListener(ItemLongClickListener listener) {
		itemLongClickListener = listener;
	}
	
	
	public TrackListAdapter(Context context, Cursor c, int distanceMode,
			int width) {
		super(context, c);

		itemWidth = width;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Always three decimals; for example 6.2137 becomes "6.214".
		distanceFormat.applyPattern("0.000");

		this.distanceMode = distanceMode;

		dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
				context.getResources().getConfiguration().locale);
		dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// newView set this tag, so every view passed here carries a ViewHolder.
		ViewHolder holder = (ViewHolder) view.getTag();
		final TrackRow item = new TrackRow();

		// set item width
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The left part fills the row, while the right part gets the fixed itemWidth set below.
		holder.itemLeft.setLayoutParams(params);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(params2);

		// set values
		item.vehicle = cursor.getString(cursor.getColumnIndex("vehicle"));

		if (item.vehicle.equals("car")) {
			holder.vehicleImage.setImageResource(R.drawable.track_drive);
		} else if (item.vehicle.equals("bike")) {
			holder.vehicleImage.setImageResource(R.drawable.track_bike);
		} else if (item.vehicle.equals("walk")) {
			holder.vehicleImage.setImageResource(R.drawable.track_walk);
		} else if (item.vehicle.equals("boat")) {
			holder.vehicleImage.setImageResource(R.drawable.track_boat);
		} else if (item.vehicle.equals("plane")) {
			holder.vehicleImage.setImageResource(R.drawable.track_airplane);
		}
		// row is the same object as item, so the fields assigned below are visible to the click
		// handlers that capture row.
		final TrackRow row=item;
		item.id = cursor.getInt(cursor.getColumnIndex("_id"));
		item.description = cursor.getString(cursor
				.getColumnIndex("description"));

		item.startTime = cursor.getString(cursor.getColumnIndex("start_time"));
		// If parsing fails, the raw stored string is shown instead.
		item.startTimeText = item.startTime;
		try {
			Date startTime = dbDateFormat.parse(item.startTime);
			item.startTimeText = dateFormat.format(startTime);
			// A description equal to the raw start time is treated as the default and shown in the
			// same localized form.
			if (item.startTime.equals(item.description)) {
				item.description = item.startTimeText;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.description.setText(item.description);
		holder.startTimeText.setText(item.startTimeText);

		item.timeElapsed = cursor.getString(cursor
				.getColumnIndex("time_elapased"));
		holder.timeElapsedText.setText(item.timeElapsed);

		item.distance = cursor.getFloat(cursor.getColumnIndex("distance"));
		// The stored value is treated as kilometres. In mode 2 it is multiplied by 0.62137, so 10
		// shows as "6.214mile". In mode 3 it is multiplied by 0.53996, so 10 shows as "5.400n
		// mile".
		if (distanceMode == 2) {
			item.distance = item.distance * 0.62137f;
			distanceUnit = "mile";
		} else if (distanceMode == 3) {
			item.distance = item.distance * 0.53996f;
			distanceUnit = "n mile";
		}
		holder.distanceText
				.setText(distanceFormat.format(item.distance) + distanceUnit);

		// add listeners
		holder.itemLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Handlers are replaced on every bind, so a recycled view reports the row it
				// currently shows. A null listener makes the tap do nothing.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, row);
				}
			}

		});

		holder.itemLeft.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (itemLongClickListener != null) {
					itemLongClickListener.onItemLongClick(v, row);
				}

				// Returning true consumes the long press, so the plain click handler does not also
				// fire.
				return true;
			}
		});
		
		//qrcode
        holder.qrCodeImage.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		if(qrCodeListener!=null){
        			qrCodeListener.onQrCode(v, row);
        		}
        	}
        });
        
        //send 
        holder.sendImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(sendListener!=null){
                    sendListener.onSend(v, row);
                }
            }
        });
        
        //edit
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(editListener!=null){
                    editListener.onEdit(v, row);
                }
            }
        });
        
        //delete
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(deleteListener!=null){
					deleteListener.onDelete(v, row);
				}
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list adds the returned view to parent itself.
		View convertView = inflater.inflate(R.layout.list_item_trackinfo,
				parent, false);
		// The holder is tagged before its fields are filled; bindView reads this same object, so
		// it sees them filled.
		ViewHolder holder = new ViewHolder();
		// 关联缓存器
		convertView.setTag(holder);

		holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
		holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
		holder.description = (TextView) convertView.findViewById(R.id.description);
		holder.vehicleImage = (ImageView) convertView.findViewById(R.id.vehicle_image);
		holder.startTimeText = (TextView) convertView.findViewById(R.id.trackinfo_start_time);
		holder.timeElapsedText = (TextView) convertView.findViewById(R.id.trackinfo_time_elapased);
		holder.distanceText = (TextView) convertView.findViewById(R.id.trackinfo_distance);
		holder.qrCodeImage=(ImageView) convertView.findViewById(R.id.qrcode);
		holder.sendImage=(ImageView) convertView.findViewById(R.id.send_track);
		holder.editImage = (ImageView) convertView.findViewById(R.id.edit_track);
		holder.deleteImage=(ImageView) convertView.findViewById(R.id.delete_track);
		return convertView;
	}
	
	public void setSendListener(SendListener l){
	    this.sendListener=l;
	}

	public void setEditListener(EditListener l) {
		this.editListener = l;
	}

	public void setDeleteListener(DeleteListener l){
	    this.deleteListener=l;
	}
	public void setQrCodeListener(QrCodeListener l){
	    this.qrCodeListener=l;
	}
	
	
}
