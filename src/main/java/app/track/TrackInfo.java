/*
 * Mutable holder for one track's summary values, filled through setters and read by
 * TrackListAdapter2 when it groups and displays tracks.
 */
package app.track;

public class TrackInfo {
	
	private int type;
	private String startTime;
	private String endTime;
	private String description;
	/**
	 * TrackListAdapter2.rebuildItems can overwrite this in place with the distance scaled to the
	 * display unit.
	 */
	private double distance;
	private String vehicle;
	
	
	public void setType(int type) {
		this.type = type;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getVehicle() {
		return vehicle;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getDistance() {
		return distance;
	}
	public int getType() {
		return type;
	}
	public String getStartTime() {
		return startTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}

}
