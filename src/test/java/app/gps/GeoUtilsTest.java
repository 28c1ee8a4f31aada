/*
 * Checks GeoUtils conversions as fixed input-output pairs: durations between seconds and hh:mm:ss
 * text, unit names and factors by unit code, rounding, compass sectors and the distance between
 * two coordinates.
 */
package app.gps;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {
    @Test
    public void durationsFormatAndParseBack() {
        // 3725 s is 1 h, 2 min and 5 s; the hour field of parsed text may exceed two digits, as
        // 100:00:01 gives 360001.
        assertEquals("01:02:05", GeoUtils.formatDuration(3725));
        assertEquals(3725, GeoUtils.parseDuration("01:02:05"));
        assertEquals(100 * 3600 + 1, GeoUtils.parseDuration("100:00:01"));
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void shortDurationThrows() {
        // Text shorter than the hh:mm:ss form is read past its end.
        GeoUtils.parseDuration("2:05");
    }

    @Test
    public void unitsAndFactors() {
        assertEquals("mi", GeoUtils.getDistanceUnit(2));
        assertEquals("knot", GeoUtils.getSpeedUnit(3));
        assertEquals("Input error!", GeoUtils.getSpeedUnit(0));
        assertEquals(10 * 0.62137f, 10 * GeoUtils.getDistanceFactor(2), 1e-5);
        assertEquals(0.53996f, GeoUtils.getDistanceFactor(3), 1e-6);
        assertEquals(1f, GeoUtils.getDistanceFactor(4), 0);
        assertEquals(2.35, GeoUtils.roundTo(2.345678, 2), 1e-9);
    }

    @Test
    public void compassSectorsAndDistance() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // 359° wraps round to N, 22.5° already falls in NE, and a negative bearing gives an empty
        // string.
        assertEquals("N", GeoUtils.getCompassDirection(res, 359f));
        assertEquals("NE", GeoUtils.getCompassDirection(res, 22.5f));
        assertEquals("W", GeoUtils.getCompassDirection(res, 270f));
        assertEquals("", GeoUtils.getCompassDirection(res, -1f));
        // One degree of latitude along the equator comes to about 110574 m, accepted within 5 m.
        assertEquals(110574, GeoUtils.distanceMeters(0, 0, 1, 0), 5);
    }
}
