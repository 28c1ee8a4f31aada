/*
 * Holds unit labels and multipliers for export. The defaults are km, km/h and m, each with factor
 * 1.
 */
package export;

public class UnitSettings {
    public String distanceUnit="km";
    public String speedUnit="km/h";
    public String altitudeUnit="m";
    public float distanceFactor=1;
    public float speedFactor=1;
    public float altitudeFactor=1;
}
