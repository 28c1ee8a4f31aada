/*
 * Turns a list of TrackInfo into a two-kind list for an Android ListView: a header row for each
 * month, followed by the rows of the tracks started in it. rebuildItems walks the tracks once. It
 * fills rows with per-month count and distance, visibleItems with every entry in display order,
 * and monthSections with the header entries only, and it sums totalDistance. getView inflates and
 * binds the layout matching each entry's type, reading track entries from trackInfos and header
 * entries from rows. Taps on a row or its buttons are passed, as a TrackRow or MonthSummary
 * snapshot, to whichever listener has been set.
 */
package app.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.gps.GeoUtils;
import luo.customview.CustomViews.ChangeListener;
import luo.digitaldashboardgps_pro.huawei.R;

public class TrackListAdapter2 extends BaseAdapter implements ChangeListener {
	private Context context;
	/**
	 * rows holds one TrackStats per month header; a header entry's index points into it, while a
	 * track entry's index points into trackInfos.
	 */
	private ArrayList<TrackInfo> trackInfos;
	private ArrayList<TrackStats> rows;
	/**
	 * visibleItems is the full display order; monthSections holds the same header entry objects,
	 * in order, one per month.
	 */
	private ArrayList<ListEntry> visibleItems;
	private ArrayList<ListEntry> monthSections;
    private double totalDistance = 0;
    private String unit = "km";
    private double scale = 1.0d;
    /**
     * Fixed width given to each row's right panel, taken from the constructor's swipeWidth.
     */
    private int itemWidth;
    private LayoutInflater inflater;
	private DateFormat dateTimeFormat = null;
	private DecimalFormat distanceFormat = null;
	private SimpleDateFormat monthFormat = null;
	private SimpleDateFormat dateParser = null;
	private ItemClickListener itemClickListener = null;
	private ItemLongClickListener itemLongClickListener = null;
	private QrcodeClickListener qrcodeClickListener = null;
	private SendClickListener sendClickListener = null;
	private EditClickListener editClickListener = null;
	private DeleteClickListener deleteClickListener = null;
	private MonthClickListener monthClickListener = null;


	/**
	 * Stores the caller's list itself, so the unit conversion in rebuildItems(true) rewrites that
	 * list's distances. Dates are shown in medium style in the locale of the device configuration,
	 * and the scale and unit label both come from GeoUtils for currentUnit.
	 */
	public TrackListAdapter2(Context context, ArrayList<TrackInfo> data, int currentUnit, int swipeWidth){
        this.context = context;
        this.trackInfos = data;
        this.rows = new ArrayList<TrackStats>();
        this.visibleItems = new ArrayList<ListEntry>();
        this.monthSections = new ArrayList<ListEntry>();
        this.itemWidth = swipeWidth;
        
        this.inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.distanceFormat = new DecimalFormat();
        this.distanceFormat.applyPattern("0.000");
		this.monthFormat = new SimpleDateFormat("yyyy-MM");
		this.dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		this.dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
		this.scale = GeoUtils.getDistanceFactor(currentUnit);
		this.unit = GeoUtils.getDistanceUnit(currentUnit);
		
		// Builds the entries at once with conversion on, so each track's distance is multiplied by
		// scale exactly once at construction.
		rebuildItems(true);
	}
	
	/**
	 * With two view types, ListView recycles each kind separately, so a convertView given to
	 * getView for a position always carries the holder of the same kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return this.visibleItems.get(position).type;
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}
	
	@Override
    public long getItemId(int position) {
    	return 0;
    }

	
    @Override
    public ListEntry getItem(int position) {
    	return visibleItems.get(position);
    }
    
    public ArrayList<ListEntry> getMonthSections() {
    	return this.monthSections;
    }
    
    public double getTotalDistance() {
    	return totalDistance;
    }

	/**
	 * Inflates a new view with its holder only when no recycled view is given; otherwise it reuses
	 * the holder stored as the tag. Layout params are reset on every bind, so the left panel fills
	 * the row and the right panel keeps itemWidth.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MonthViewHolder viewHolderMonth = null;
		TrackViewHolder viewHolderTrack = null;
		final MonthSummary monthSummary; 
		final TrackRow trackRow;
	
		int type = getItemViewType(position);
		
		if(convertView==null){
			if (type == ITEM_TRACK) {
				convertView=inflater.inflate(R.layout.list_item_trackinfo, parent, false);
				viewHolderTrack = new TrackViewHolder();
				convertView.setTag(viewHolderTrack);
				viewHolderTrack.leftPanel = (LinearLayout) convertView.findViewById(R.id.item_left);
				viewHolderTrack.rightPanel = (LinearLayout) convertView.findViewById(R.id.item_right);
				viewHolderTrack.description = (TextView) convertView.findViewById(R.id.description);
				viewHolderTrack.vehicleImage = (ImageView) convertView.findViewById(R.id.vehicle_image);
				viewHolderTrack.startTimeText = (TextView) convertView.findViewById(R.id.trackinfo_start_time);
				viewHolderTrack.elapsedText = (TextView) convertView.findViewById(R.id.trackinfo_time_elapased);
				viewHolderTrack.distanceText = (TextView) convertView.findViewById(R.id.trackinfo_distance);
				viewHolderTrack.qrcodeButton = (ImageView) convertView.findViewById(R.id.qrcode);
				viewHolderTrack.sendButton = (ImageView) convertView.findViewById(R.id.send_track);
				viewHolderTrack.editButton = (ImageView) convertView.findViewById(R.id.edit_track);
				viewHolderTrack.deleteButton = (ImageView) convertView.findViewById(R.id.delete_track);
			} else if (type == ITEM_MONTH) {
				convertView=inflater.inflate(R.layout.list_item_trackinfo_month, parent, false);
				viewHolderMonth = new MonthViewHolder();
				convertView.setTag(viewHolderMonth);
				viewHolderMonth.leftPanel =(LinearLayout) convertView.findViewById(R.id.item_left);
				viewHolderMonth.rightPanel = (LinearLayout) convertView.findViewById(R.id.item_right);
				viewHolderMonth.monthText = (TextView)convertView.findViewById(R.id.month);
				viewHolderMonth.countText =(TextView) convertView.findViewById(R.id.numbers_month);
				viewHolderMonth.distanceText = (TextView) convertView.findViewById(R.id.distance_month);
				viewHolderMonth.deleteText = (TextView) convertView.findViewById(R.id.delete_text);
			}
		} else {
			if (type == ITEM_TRACK) {
				viewHolderTrack = (TrackViewHolder) convertView.getTag();
			} else if (type == ITEM_MONTH) {
				viewHolderMonth = (MonthViewHolder) convertView.getTag();
			}
		}	
		 
		if (type == ITEM_TRACK) {
			// A fresh TrackRow per bind is captured by the click handlers below, so a tap reports
			// the values the view was last bound with.
			trackRow = new TrackRow();
			trackRow.position = position;
			LinearLayout.LayoutParams paramsLeftPanel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
			viewHolderTrack.leftPanel.setLayoutParams(paramsLeftPanel);
			LinearLayout.LayoutParams paramsRightPanel = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT); 
			viewHolderTrack.rightPanel.setLayoutParams(paramsRightPanel);
	        
	        
	        trackRow.vehicle = this.trackInfos.get(this.visibleItems.get(position).index).getVehicle();
			// Only these five vehicle names set an image; for any other value no image is set
			// here.
			if(trackRow.vehicle.equals("car")) {
				viewHolderTrack.vehicleImage.setImageResource(R.drawable.track_drive);
			} else if(trackRow.vehicle.equals("bike")) {
				viewHolderTrack.vehicleImage.setImageResource(R.drawable.track_bike);	
			} else if(trackRow.vehicle.equals("walk")) {
				viewHolderTrack.vehicleImage.setImageResource(R.drawable.track_walk);				
			} else if(trackRow.vehicle.equals("boat")) {
				viewHolderTrack.vehicleImage.setImageResource(R.drawable.track_boat);				
			} else if(trackRow.vehicle.equals("plane")) {
				viewHolderTrack.vehicleImage.setImageResource(R.drawable.track_airplane);
			}
			
			trackRow.type=this.trackInfos.get(this.visibleItems.get(position).index).getType();
			trackRow.title=this.trackInfos.get(this.visibleItems.get(position).index).getDescription();
			trackRow.startTime=this.trackInfos.get(this.visibleItems.get(position).index).getStartTime();
			System.out.println("data.startTime = " + trackRow.startTime);
			// The raw start time is the fallback display when it does not parse as yyyy-MM-dd
			// HH:mm:ss. A parsed time is reformatted in the locale's medium date-time style, and a
			// description identical to the raw start time is shown in that formatted form too.
			trackRow.formattedStartTime = trackRow.startTime;
			try {
				Date parsedStartTime = dateParser.parse(trackRow.startTime);
				trackRow.formattedStartTime = dateTimeFormat.format(parsedStartTime);
				if(trackRow.startTime.equals(trackRow.title))
					trackRow.title = trackRow.formattedStartTime;
			} catch(ParseException pe) {
				pe.printStackTrace();
			}
			viewHolderTrack.description.setText(trackRow.title);
			viewHolderTrack.startTimeText.setText(trackRow.formattedStartTime);
			trackRow.endTime = this.trackInfos.get(this.visibleItems.get(position).index).getEndTime();
			// The end time string is shown as stored, without parsing.
			viewHolderTrack.elapsedText.setText(trackRow.endTime);
			trackRow.distance = this.trackInfos.get(this.visibleItems.get(position).index).getDistance();
			// Pattern 0.000 gives three decimals before the unit is appended: a distance of 5.2
			// with unit km shows as 5.200km.
			viewHolderTrack.distanceText.setText(distanceFormat.format(trackRow.distance) + unit);

			viewHolderTrack.leftPanel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(itemClickListener != null) 
						itemClickListener.onItemClick(v, trackRow);
				}
			});
			// Returning true consumes the long press, so a plain click is not also delivered after
			// it.
			viewHolderTrack.leftPanel.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if(itemLongClickListener != null) 
						itemLongClickListener.onItemLongClick(v, trackRow);
					return true;
				}
			});
			viewHolderTrack.qrcodeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(qrcodeClickListener != null)
						qrcodeClickListener.onQrcodeClick(v, trackRow);
				}
			});
			viewHolderTrack.sendButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(sendClickListener != null)
						sendClickListener.onSendClick(v, trackRow);
				}
			});
			viewHolderTrack.editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(editClickListener != null)
						editClickListener.onEditClick(v, trackRow);
				}
			});
			viewHolderTrack.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(deleteClickListener != null)
						deleteClickListener.onDeleteClick(v, trackRow);
				}
			});

		} else if (type == ITEM_MONTH) {
			// The header reads its title, track count and summed distance from the TrackStats that
			// the entry's index selects.
			monthSummary = new MonthSummary();
			monthSummary.position = position;
				        
		    monthSummary.title = rows.get(this.visibleItems.get(position).index).getText();
		    monthSummary.count = rows.get(this.visibleItems.get(position).index).getCount();
		    monthSummary.distance = rows.get(this.visibleItems.get(position).index).getAmount();
	    
		    LinearLayout.LayoutParams paramsLeftPanel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
			viewHolderMonth.leftPanel.setLayoutParams(paramsLeftPanel);
			LinearLayout.LayoutParams paramsRightPanel = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT); 
			viewHolderMonth.rightPanel.setLayoutParams(paramsRightPanel);

			viewHolderMonth.monthText.setText(monthSummary.title);
			viewHolderMonth.countText.setText("(" + monthSummary.count + ")");
			viewHolderMonth.distanceText.setText(distanceFormat.format(monthSummary.distance) + unit);
			
			// The delete label repeats the month and count, so a month with 3 tracks reads
			// title(3).
			viewHolderMonth.deleteText.setText(monthSummary.title + "(" + monthSummary.count + ")");
			
			// Only the right panel of a header responds to taps.
			viewHolderMonth.rightPanel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(monthClickListener != null)
						monthClickListener.onMonthClick(v, monthSummary);
				}
				
			});
		}
		return convertView;
	}



    /**
     * Rebuilds all three lists and totalDistance from trackInfos from scratch. A track's month
     * comes from parsing its start time and formatting it as yyyy-MM, or from its first seven
     * characters if parsing fails. A new header is added only when a track's month differs from
     * the previous track's, so trackInfos must already be grouped by month; a month split into two
     * runs gets two headers. With no tracks, all lists stay empty and the total is 0.
     */
    public void rebuildItems(boolean isMileToKilometer){
    	this.rows.clear();
		this.visibleItems.clear();
		this.monthSections.clear();
		this.totalDistance = 0.0;
		
		int totalTracks = trackInfos.size();
		// sectionPosition numbers the headers and listPosition numbers all entries. For tracks in
		// months A, A, B the result is header A (startIndex 0, position 0), track 0 (position 1),
		// track 1 (position 2), header B (startIndex 1, position 3), track 2 (position 4); both A
		// tracks carry startIndex 0 and the B track carries 1.
		int sectionPosition = 0, listPosition = 0;
		for (int ind=0; ind<totalTracks; ind++) {
			// The first track always opens a header, since there is no previous month to compare
			// with.
			if(ind==0) {
				String currentDate = trackInfos.get(ind).getStartTime();
				
				TrackStats columnRow = new TrackStats();
				String currentMonth = null;
				try {
					Date parsedDate = dateParser.parse(currentDate);
					currentMonth = monthFormat.format(parsedDate);			
				} catch(ParseException pe) {
					pe.printStackTrace();
					currentMonth = currentDate.substring(0, 7);
				}
				columnRow.setText(currentMonth);
				this.rows.add(columnRow);
				
				ListEntry listEntry = new ListEntry(ITEM_MONTH, this.rows.size()-1);
				listEntry.label = currentMonth;
				listEntry.startIndex = sectionPosition++;
				listEntry.startPosition = listPosition++;
				this.visibleItems.add(listEntry);
				this.monthSections.add(listEntry);
				
				listEntry = new ListEntry(ITEM_TRACK, ind);	
				listEntry.label = currentMonth;
				// A track entry copies startIndex from the latest header, which is the section it
				// belongs to.
				listEntry.startIndex = this.monthSections.get(this.monthSections.size()-1).startIndex;
				listEntry.startPosition = listPosition++;
				this.visibleItems.add(listEntry);
				
    			// Passing true multiplies the stored distance by scale and writes it back, so
    			// calling with true again on the same list scales it a second time; pass false to
    			// regroup without converting.
    			if(isMileToKilometer == true) {
    				double distance = GeoUtils.roundTo((double)(trackInfos.get(ind).getDistance() * this.scale), 3);		
    				trackInfos.get(ind).setDistance(distance);
    				System.out.println("distance=" + distance);
    			}

				// The month count and distance, and the overall total, are summed after any
				// conversion, so they are in the display unit.
				columnRow.setCount(columnRow.getCount()+1);
				columnRow.setAmount(columnRow.getAmount() + trackInfos.get(ind).getDistance());
				System.out.println("currentSection.getDistanceOfMonth()=" + columnRow.getAmount());
				this.totalDistance += trackInfos.get(ind).getDistance();
			} else {
				String prevDate = trackInfos.get(ind-1).getStartTime();
				String currentDate = trackInfos.get(ind).getStartTime();
				
				String currentMonth = null, prevMonth = null;
				try {
					Date parsedCurrentDate = dateParser.parse(currentDate);
					Date parsedPrevDate = dateParser.parse(prevDate);
					currentMonth = monthFormat.format(parsedCurrentDate);
					prevMonth = monthFormat.format(parsedPrevDate);
				} catch(ParseException pe) {
					pe.printStackTrace();
					currentMonth = currentDate.substring(0, 7);
					prevMonth = prevDate.substring(0, 7);
				}

				
				// The months are compared as strings, so any difference in year or month starts a
				// new header.
				if(currentMonth.equals(prevMonth) == false) {
					TrackStats columnRow = new TrackStats();
					columnRow.setText(currentMonth);
					this.rows.add(columnRow);
					
					ListEntry listEntry = new ListEntry(ITEM_MONTH, this.rows.size()-1);
					listEntry.label = currentMonth;
					listEntry.startIndex = sectionPosition++;
					listEntry.startPosition = listPosition++;					
					this.visibleItems.add(listEntry);	
					this.monthSections.add(listEntry);
				} 

				ListEntry listEntry = new ListEntry(ITEM_TRACK, ind);	
				listEntry.label = currentMonth;
				listEntry.startIndex = this.monthSections.get(this.monthSections.size()-1).startIndex;
				listEntry.startPosition = listPosition++;
				this.visibleItems.add(listEntry);	
				
				if(isMileToKilometer == true) {
					double distance = GeoUtils.roundTo((double)(trackInfos.get(ind).getDistance() * this.scale), 3);		
					trackInfos.get(ind).setDistance(distance);				
					System.out.println("distance=" + distance);
				} 
				// The last TrackStats is this track's month, whether it was just created or came
				// from an earlier track.
				TrackStats currentSection = rows.get(rows.size()-1);
				currentSection.setCount(currentSection.getCount()+1);		
				currentSection.setAmount(currentSection.getAmount()+trackInfos.get(ind).getDistance());
				System.out.println("currentSection.getDistanceOfMonth()=" + currentSection.getAmount());
				this.totalDistance += trackInfos.get(ind).getDistance();
			}
			System.out.println("totalDistance=" + this.totalDistance);
		}
		// refreshViews runs after every rebuild, including the one made by the constructor.
		refreshViews();
    }
    
    public int getTrackCount() {
    	return this.trackInfos.size();
    }
    
    public ArrayList<TrackInfo> getTrackInfos() {
    	return this.trackInfos;
    }
    
    /**
     * Builds two lines: the track count, then the total distance with three decimals and the unit
     * label, each after a localized caption.
     */
    public String getSummary() {
        return (this.context.getResources().getString(R.string.TrackInfo) + " : " + getTrackCount() + "\n"
	      		+ this.context.getResources().getString(R.string.distance) + " : " +  this.distanceFormat.format(getTotalDistance()) + unit);				
    }
    
    public void setItemClickListener(ItemClickListener listener) {
    	itemClickListener = listener;
    }
    
    public void setItemLongClickListener(ItemLongClickListener listener) {
    	itemLongClickListener = listener;
    }
    
    public void setQrcodeClickListener(QrcodeClickListener listener) {
    	qrcodeClickListener = listener;
    }
    
    public void setSendClickListener(SendClickListener listener) {
    	sendClickListener = listener;
    }
    
    public void setEditClickListener(EditClickListener listener) {
    	editClickListener = listener;
    }
    
    public void setDeleteClickListener(DeleteClickListener listener) {
    	deleteClickListener = listener;
    }
    
    public void setMonthClickListener(MonthClickListener listener) {
    	monthClickListener = listener;
    }
    
    /**
     * Reports month headers as the section view type.
     */
    @Override
	public boolean isSectionViewType(int viewType) {
		return viewType == ITEM_MONTH;
	}

	// Meant to be overridden by subclasses.
	protected void refreshViews() {
		throw null;
	}
    
    /**
     * Holders cache the child views found once at inflation and are stored as the row view's tag.
     */
    public static class MonthViewHolder {
        public LinearLayout leftPanel;
        public LinearLayout rightPanel;
        public TextView monthText;
        public TextView countText;
        public TextView distanceText;
        public TextView deleteText;
    }
    
    public static class TrackViewHolder {
        public LinearLayout leftPanel;
        public LinearLayout rightPanel;
        public ImageView vehicleImage;
		public TextView description;
		public TextView startTimeText;
		public TextView elapsedText;
		public TextView distanceText;
		public ImageView qrcodeButton;
		public ImageView sendButton;
		public ImageView editButton;
		public ImageView deleteButton;
    }
	
    /**
     * Snapshot of one track as bound in getView; position is the adapter position, not the index
     * into trackInfos.
     */
    public class TrackRow {
		public int position;
		public int type;
		public double distance;
		public String endTime;
		public String vehicle;
		public String startTime;
		public String title;
		public String formattedStartTime;
	}
	
	
	/**
	 * Snapshot of one month header as bound; distance is the month's total in the display unit.
	 */
	public class MonthSummary {
		public int position;
		public String title;
		public int count;
		public double distance;
	}
    
	/**
	 * These values must stay 0 and 1, because getItemViewType returns them directly and
	 * getViewTypeCount is 2.
	 */
	public final static int ITEM_TRACK = 0;
	public final static int ITEM_MONTH= 1;
	
	/**
	 * One entry in the display list: index points into rows for a header and into trackInfos for a
	 * track, and toString returns the month label.
	 */
	public class ListEntry {

		public int startIndex;
		public String label ="#";
		public final int type;
		public int index; 
		public int startPosition;
		
		public ListEntry(int type, int index) {
			this.type= type;
			this.index= index;
		} 
		public String toString() {
			return label;
		}
	}
	
    /**  
     *  
     * define an interface that includes clicking events etc that occur within  
     * the listview  
     *   
     */  
    public interface ItemClickListener {   
        public abstract void onItemClick(View v, TrackRow row);  
    }   
    
    /**
     * Called on a long press of a track's left panel.
     */
    public interface ItemLongClickListener {   
        public abstract void onItemLongClick(View v, TrackRow row);  
    }  

    /**  
     *  
     * define an interface that includes clicking events etc that occur within  
     * the listview  
     *   
     */  
    public interface QrcodeClickListener {   
        public abstract void onQrcodeClick(View v, TrackRow row);  
    }
    
    /**  
     *  
     * define an interface that includes clicking events etc that occur within  
     * the listview  
     *   
     */  
    public interface SendClickListener {   
        public abstract void onSendClick(View v, TrackRow row);  
    } 
    
    /**  
     *  
     * define an interface that includes clicking events etc that occur within  
     * the listview  
     *   
     */  
    public interface EditClickListener {   
        public abstract void onEditClick(View v, TrackRow row);  
    } 
    
    /**  
     *  
     * define an interface that includes clicking events etc that occur within  
     * the listview  
     *   
     */  
    public interface DeleteClickListener {   
        public abstract void onDeleteClick(View v, TrackRow row);  
    } 
    
    /**
     * Called when a header's right panel is tapped.
     */
    public interface MonthClickListener {   
        public abstract void onMonthClick(View v, MonthSummary monthSummary);  
    } 
}
