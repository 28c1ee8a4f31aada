/*
 * Tests the screens that open one stored track and its GPX file: the chart-and-map screens for
 * Google Maps and Baidu map, playback, the Excel export, and the fallback for GPX files without
 * per-point distance and elapsed time. setUp resets the DatabaseManager singleton and inserts one
 * track row. writeGpx writes POINTS as a GPX file in FOLDER, and open starts the chosen activity
 * with the extras it reads. await polls the main looper until background loading has posted its
 * result. tearDown destroys the activity and empties FileProvider's root cache.
 */
package luo.digitaldashboardgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.gps.FileUtils;
import app.track.DatabaseManager;
import app.track.TrackDatabaseHelper;
import export.GoogleExcelWriter;
import luo.digitaldashboardgps_pro.huawei.R;

@RunWith(RobolectricTestRunner.class)
public class TrackDetailTest {
    /**
     * The path is relative to the sdcard root. writeGpx writes into it, and it is passed as the
     * fileSaveFloder extra.
     */
    private static final String FOLDER = "DigitalDashboardGPS/gpx/2016/07/";
    /**
     * Three latitude and longitude pairs. Every position check compares against these to within
     * 1e-9.
     */
    private static final double[][] POINTS = { { 22.54, 113.95 }, { 22.541, 113.951 }, { 22.542, 113.953 } };
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> controller;
    /**
     * The row id returned by insert in setUp, passed to the screens as the string extra "id".
     */
    private long trackId;

    @Before
    public void setUp() throws Exception {
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        DatabaseManager.initialize(new TrackDatabaseHelper(app, "my_track"));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
        ContentValues row = new ContentValues();
        row.put("vehicle", "car");
        row.put("start_time", "2016-07-30 12:49:37");
        // Ten minutes, 2.5 km, max 30 and average 15 are what the legacy summary shows as
        // 00:10:00, 2.500, 30.00 and 15.00.
        row.put("time_elapased", "00:10:00");
        row.put("distance", 2.5f);
        row.put("max_speed", 30f);
        row.put("avg_speed", 15f);
        trackId = db.insert("track", null, row);
        DatabaseManager.getInstance().closeDatabase("test");
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null when a test never opened an activity.
        if (controller != null) controller.pause().stop().destroy();
        // FileProvider keeps the roots of the first test that shared a file; they name that test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A GPX of the points; legacy files have neither currentdistance nor timeelapsed. */
    private void writeGpx(boolean legacy) throws Exception {
        StringBuilder gpx = new StringBuilder("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><trkseg>");
        // Point i gets elevation 10+i and a time one second after the previous point. Unless
        // legacy is set, it also gets speed 5+i, current distance 100*i and elapsed 00:00:1i. For
        // example, point 1 has elevation 11, speed 6, distance 100 and elapsed 00:00:11.
        for (int i = 0; i < POINTS.length; i++) {
            gpx.append("<trkpt lat=\"").append(POINTS[i][0]).append("\" lon=\"").append(POINTS[i][1]).append("\"><ele>")
                    .append(10 + i).append("</ele>").append(legacy ? "" : "<speed>" + (5 + i) + "</speed><currentdistance>"
                    + 100 * i + "</currentdistance><timeelapsed>00:00:1" + i + "</timeelapsed>")
                    .append("<time>2016-07-30T12:49:0").append(i).append("Z</time></trkpt>");
        }
        File file = new File(FileUtils.getSdcardRoot(app) + FOLDER + "track.gpx");
        // mkdirs creates the year and month folders before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), gpx.append("</trkseg></trk></gpx>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        // The id goes in as a string, with unit 1 and elevation label 1 alongside the file name,
        // folder, description and a localised start text.
        Intent intent = new Intent(app, type).putExtra("id", "" + trackId).putExtra("gpxFileName", "track.gpx")
                .putExtra("fileSaveFloder", FOLDER).putExtra("mph_or_kmh", 1).putExtra("lable_ele", 1)
                .putExtra("description", "trip").putExtra("startTImeLocale", "30 Jul 2016");
        controller = Robolectric.buildActivity(type, intent).setup();
        return type.cast(controller.get());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of idling and 10 ms sleeps, about five seconds, so background
        // threads can post their results. The final assertion fails the test if done is still
        // false.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static void idle(int ms) {
        // idleFor advances the looper clock and runs the delayed tasks that fall due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertAt(int point, LatLng where) {
        assertEquals(POINTS[point][0], where.latitude, 1e-9);
        assertEquals(POINTS[point][1], where.longitude, 1e-9);
    }

    private GoogleMapTrackDataHistoryMpchartActivity openGoogle() throws Exception {
        writeGpx(false);
        final GoogleMapTrackDataHistoryMpchartActivity screen = open(GoogleMapTrackDataHistoryMpchartActivity.class);
        // Chart data being set shows that the GPX has been parsed and the chart filled.
        await(() -> screen.chart.getData() != null);
        return screen;
    }

    /** arrow, current, start, end: the order the loader adds them in. */
    private static Marker current(GoogleMap map) {
        return map.getMarkers().get(1);
    }

    @Test
    public void trackOpensWithChartLineAndEndMarkers() throws Exception {
        GoogleMapTrackDataHistoryMpchartActivity screen = openGoogle();
        // Both datasets hold one entry per point. Dataset 0 entry 0 is 18, point 0's speed of 5
        // times 3.6, so speed is plotted in km/h. Dataset 1 entry 2 is 12, point 2's elevation of
        // 10+2.
        assertEquals(3, screen.chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(3, screen.chart.getData().getDataSetByIndex(1).getEntryCount());
        assertEquals(18f, screen.chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 1e-4);
        assertEquals(12f, screen.chart.getData().getDataSetByIndex(1).getEntryForIndex(2).getY(), 1e-4);
        GoogleMap map = screen.googleMap;
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // Of the four markers, the third is titled as the start and sits at point 0, and the
        // fourth is titled as the end and sits at point 2.
        assertEquals(4, map.getMarkers().size());
        assertEquals(app.getString(R.string.startPoint), map.getMarkers().get(2).getTitle());
        assertAt(0, map.getMarkers().get(2).getPosition());
        assertEquals(app.getString(R.string.endPoint), map.getMarkers().get(3).getTitle());
        assertAt(2, map.getMarkers().get(3).getPosition());

        // Highlighting x=1 moves the current marker to point 1. Its info window title begins
        // "[2/3]", the one-based position over the point count.
        screen.chart.highlightValue(new Highlight(1, 0, -1), true);
        assertAt(1, current(map).getPosition());
        TextView title = (TextView) map.getInfoWindowView().findViewById(R.id.title);
        assertTrue(title.getText().toString().startsWith("[2/3]"));
    }

    @Test
    public void playbackStepsThroughThePointsAndStopsAtTheEnd() throws Exception {
        GoogleMapTrackDataHistoryMpchartActivity screen = openGoogle();
        ImageView play = (ImageView) screen.findViewById(R.id.play_pause);
        // One click starts playback. After 1000 ms the current marker is at point 0, after 500 ms
        // more at point 1, and within 3000 ms more at the last point. By then the button shows the
        // play icon again.
        play.performClick();
        idle(1000);
        assertAt(0, current(screen.googleMap).getPosition());
        idle(500);
        assertAt(1, current(screen.googleMap).getPosition());
        idle(3000);
        assertAt(2, current(screen.googleMap).getPosition());
        assertEquals(R.drawable.ic_play_arrow_grey600_48dp, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void excelHasHeaderAndOneRowPerPointWithBd09() throws Exception {
        // A mounted state and registered block counts for externalRoot let the writer see usable
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(GoogleExcelWriter.externalRoot, 100000, 100000, 100000);
        final GoogleMapTrackDataHistoryMpchartActivity screen = openGoogle();
        screen.findViewById(R.id.save_excel).performClick();
        // The export ends by starting another activity, so a pending started intent shows that the
        // file has been written.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        File xls = new File(FileUtils.getExternalCachePath(app) + "/GPX2EXCEL/track.gpx.xls");
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // The sheet has five rows before the data and then one row per point, so point i sits in
        // row 5+i. Row 4 starts with the point label, and row 6 column 1 is point 1's elapsed
        // 00:00:11.
        assertEquals(5 + POINTS.length, sheet.getRows());
        assertEquals(app.getString(R.string.point), sheet.getCell(0, 4).getContents());
        assertEquals("00:00:11", sheet.getCell(1, 6).getContents());
        for (int i = 0; i < POINTS.length; i++) {
            // The expected converted coordinates come from running each GPS point through the same
            // converter. Column 6 holds the raw latitude, and columns 8 and 9 hold the converted
            // latitude and longitude.
            com.baidu.mapapi.model.LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(new com.baidu.mapapi.model.LatLng(POINTS[i][0], POINTS[i][1])).convert();
            assertEquals(POINTS[i][0], Double.parseDouble(sheet.getCell(6, 5 + i).getContents()), 1e-9);
            assertEquals(bd.latitude, Double.parseDouble(sheet.getCell(8, 5 + i).getContents()), 1e-9);
            assertEquals(bd.longitude, Double.parseDouble(sheet.getCell(9, 5 + i).getContents()), 1e-9);
        }
    }

    @Test
    public void baiduTrackOpensWithChartLineAndMarkers() throws Exception {
        writeGpx(false);
        final BaiduMapTrackDataHistoryMpchartActivity screen = open(BaiduMapTrackDataHistoryMpchartActivity.class);
        final BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // Loading is done once the map has four overlays, three of which are markers. An info
        // window is shown by then.
        await(() -> map.getOverlays().size() == 4);
        int markers = 0;
        for (Overlay o : map.getOverlays()) markers += o instanceof com.baidu.mapapi.map.Marker ? 1 : 0;
        assertEquals(3, markers);
        assertNotNull(map.getInfoWindowView());
    }

    @Test
    public void legacyGpxOpensTrackLineWithItsSummary() throws Exception {
        writeGpx(true);
        final Activity chart = open(GoogleMapTrackDataHistoryMpchartActivity.class);
        // For a legacy file the chart screen starts another activity and finishes itself. That
        // intent is then used to build TrackLineActivity.
        await(() -> shadowOf(chart).peekNextStartedActivity() != null);
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertTrue(chart.isFinishing());
        // The chart screen is destroyed here because controller is about to be reused, and
        // tearDown destroys only the last one.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(TrackLineActivity.class, next).setup();
        TrackLineActivity line = (TrackLineActivity) controller.get();
        // The summary comes from the row inserted in setUp: distance shown with three decimals,
        // speeds with two, and the duration as stored.
        assertEquals("2.500", ((TextView) line.findViewById(R.id.data_distance)).getText().toString());
        assertEquals("00:10:00", ((TextView) line.findViewById(R.id.data_duration)).getText().toString());
        assertEquals("15.00", ((TextView) line.findViewById(R.id.data_avgspeed)).getText().toString());
        assertEquals("30.00", ((TextView) line.findViewById(R.id.data_maxspeed)).getText().toString());
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) line.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && map[0].getPolylines().size() == 1);
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());
        // The line has all three points and two markers, the second at the last point.
        assertEquals(2, map[0].getMarkers().size());
        assertAt(2, map[0].getMarkers().get(1).getPosition());
    }
}
