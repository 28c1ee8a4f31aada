/*
 * Holds a satellite snapshot for GpsTracker: the number of satellites and a per-satellite
 * used-in-fix flag array. GpsTracker builds a new instance on each satellite status event, calling
 * setSatelliteCount and setUsedInFixFlags. It uses empty() as the zero-satellite state after stop,
 * reset or provider loss.
 */
package gps;

public class GpsInfo {
    private boolean[] usedInFixFlags;
    private int satelliteCount;


    public GpsInfo(){

    }

    /**
     * Of the four arguments, only count is stored.
     */
    public GpsInfo(int count, float[] snrs, int[] prns, boolean[] almanacFlags) {
        this.satelliteCount = count;
    }

    public static GpsInfo empty() {
        return new GpsInfo(0, new float[]{}, new int[]{}, new boolean[]{});
    }


    public int getSatelliteCount() {
        return satelliteCount;
    }

    /**
     * Returns null for any instance whose flags were never set, including those from empty(), so
     * callers must check for null.
     */
    public boolean[] getUsedInFixFlags() {
        return usedInFixFlags;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }



    public void setAzimuths(float[] azimuths) {
    }

    public void setElevations(float[] elevations) {
    }

    public void setPrns(int[] prns) {
    }

    public void setAlmanacFlags(boolean[] almanacFlags) {
    }

    public void setSnrs(float[] snrs) {
    }

    public void setUsedInFixFlags(boolean[] usedInFixFlags) {
        this.usedInFixFlags = usedInFixFlags;
    }




}
