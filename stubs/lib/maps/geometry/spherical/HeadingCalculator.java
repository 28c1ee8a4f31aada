// Stand-in for the spherical heading helper the code imports as lib.maps.geometry.spherical.HeadingCalculator
// (a renamed part of a maps utility library, not served under this name).
package lib.maps.geometry.spherical;

import com.google.android.gms.maps.model.LatLng;

public final class HeadingCalculator {
    private HeadingCalculator() {}

    /** Initial great-circle bearing from one point to another, in degrees clockwise from north, in [-180, 180). */
    public static double computeHeading(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return heading >= 180 ? heading - 360 : heading < -180 ? heading + 360 : heading;
    }
}
