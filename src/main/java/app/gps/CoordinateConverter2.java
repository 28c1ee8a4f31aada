package app.gps;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * WGS84 and Baidu BD09 coordinates both ways, as {lat, lng}. The forward direction is the map
 * SDK's converter; the reverse inverts it by iteration, since the offset changes slowly with
 * position.
 */
public class CoordinateConverter2 {

    public static double[] wgs84ToBd09(double lat, double lng) {
        LatLng p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(lat, lng)).convert();
        return new double[] { p.latitude, p.longitude };
    }

    public static double[] bd09ToWgs84(double lat, double lng) {
        double[] w = { lat, lng };
        for (int i = 0; i < 10; i++) {
            double[] b = wgs84ToBd09(w[0], w[1]);
            w[0] -= b[0] - lat;
            w[1] -= b[1] - lng;
        }
        return w;
    }
}
