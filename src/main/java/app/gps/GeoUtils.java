/*
 * Stateless helpers for a GPS dashboard. They turn a bearing into a localized compass label,
 * measure the distance between two coordinates through Android's Location, convert a second count
 * to and from HH:MM:SS text, round doubles, and map integer unit codes to labels and to a
 * multiplier from kilometres. GpxWriter and SaveTrackDialog use formatDuration, and parseDuration
 * reads back the text that formatDuration produces.
 */
package app.gps;

import android.content.res.Resources;
import android.location.Location;

import java.math.BigDecimal;
import java.math.RoundingMode;

import luo.digitaldashboardgps_pro.huawei.R;

public class GeoUtils {
    /**
     * 获得方向的详细信息
     *
     * @param bearing 方向角度
     * @return 方向的详细信息
     */
    public static final String getCompassDirection(Resources res, float bearing) {
        // Each of the eight sectors is 45 degrees wide and centred on its point, so north covers
        // both ends of the circle; for example, 100 falls in 67.5 to 112.5 and gives E.
        if ((bearing >= 0 && bearing < 22.5)
                || (bearing >= 337.5 && bearing <= 360)) {
            return res.getString(R.string.N);
        } else if (bearing >= 22.5 && bearing < 67.5) {
            return res.getString(R.string.NE);
        } else if (bearing >= 67.5 && bearing < 112.5) {
            return res.getString(R.string.E);
        } else if (bearing >= 112.5 && bearing < 157.5) {
            return res.getString(R.string.SE);
        } else if (bearing >= 157.5 && bearing < 202.5) {
            return res.getString(R.string.S);
        } else if (bearing >= 202.5 && bearing < 247.5) {
            return res.getString(R.string.SW);
        } else if (bearing >= 247.5 && bearing < 292.5) {
            return res.getString(R.string.W);
        } else if (bearing >= 292.5 && bearing < 337.5) {
            return res.getString(R.string.NW);
        }
        // Reached for negative bearings, for values above 360 and for NaN, because none of the
        // range tests above holds for them.
        return "";
    }

    /**
     * 计算两经度两纬度的坐标的距离
     *
     * @param lat1 第一个GeoPoint的纬度
     * @param lon1 第一个GeoPoint的经度
     * @param lat2 第二个GeoPoint的纬度
     * @param lon2 第二个GeoPoint的经度
     * @return 距离
     */
    public static final float distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        // With a one-slot array, distanceBetween writes only the distance in metres into
        // results[0].
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];

    }

    /**
     * 格式化时间
     *
     * @param elapsed 时间 单位：秒
     * @return 格式化时间
     */
    public static final String formatDuration(long elapsed) {
        StringBuilder result = new StringBuilder();
        long h, m, s;
        // Example: 3725 seconds gives h = 1, m = 2 and s = 5, so the text is 01:02:05; hours above
        // 99 simply print with more digits.
        h = elapsed / 3600;
        m = (elapsed - h * 3600) / 60;
        s = elapsed - h * 3600 - m * 60;
        result.append(h < 10 ? "0" + h : h + "");
        result.append(":");
        result.append(m < 10 ? "0" + m : m + "");
        result.append(":");
        result.append(s < 10 ? "0" + s : s + "");
        return result.toString();
    }

    /**
     * Reads the last two characters as seconds, the two before the colon at length-3 as minutes,
     * and everything before that as hours, so 01:02:05 gives 3725. The text needs two-digit
     * minutes and seconds and at least one hour digit, or substring or Integer.valueOf throws.
     */
    public static final long parseDuration(String duration) {
        int length = duration.length();
        int s = Integer.valueOf(duration.substring(length - 2, length));
        int m = Integer.valueOf(duration.substring(length - 5, length - 3));
        int h = Integer.valueOf(duration.substring(0, length - 6));
        return h * 3600 + m * 60 + s;
    }

    public static final double roundTo(double value, int scale) {
        // new BigDecimal(double) takes the exact binary value, so a decimal tie that the double
        // stores slightly low, such as 2.675, rounds down to 2.67 at scale 2.
        return (new BigDecimal(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Codes 1 to 5 map to km, mi, n mi, ft and m; any other code returns the text Input error!
     * rather than throwing.
     */
    public static final String getDistanceUnit(int units) {
        switch (units) {
            case 1:
                return "km";
            case 2:
                return "mi";
            case 3:
                return "n mi";
            case 4:
                return "ft";
            case 5:
                return "m";
            default:
                return "Input error!";
        }

    }

    /**
     * Codes 1 to 3 match the first three distance codes; other codes return Input error!.
     */
    public static final String getSpeedUnit(int units) {
        switch (units) {
            case 1:
                return "km/h";
            case 2:
                return "mph";
            case 3:
                return "knot";
            default:
                return "Input error!";
        }
    }

    /**
     * Multiplier that turns kilometres into the chosen unit, so 10 km with code 2 gives 6.2137 mi;
     * every code other than 2 and 3, including 4 and 5, returns 1 and leaves the value in
     * kilometres.
     */
    public static final float getDistanceFactor(int units) {
        switch (units) {
            case 1:
                return 1;
            case 2:
                return 0.62137f;
            case 3:
                return 0.53996f;
            default:
                return 1;
        }
    }
}
