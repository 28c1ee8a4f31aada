/*
 * Draws a trip-statistics dashboard onto a transparent SurfaceView: a status header, two large
 * panels for elapsed time and distance, and up to six icon rows for start time, max speed, average
 * speed, altitude, heading and position. When the surface gets a non-zero size, surfaceChanged
 * frees the old icons and computeLayout derives every size and rectangle from the width relative
 * to a 640-pixel reference. A RefreshThread then calls drawFrame once per second until
 * surfaceDestroyed stops it. On each pass drawFrame pulls fresh figures from the app's
 * TripRecorder and GpsTracker and converts them with the unit modes given to setUnits. Layout,
 * recycling and drawing share this object's monitor and the ready flag, so no frame runs while
 * icons are being freed or rebuilt; taps page through the rows when fewer than six fit.
 */
package luo.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.gps.GeoUtils;
import app.gps.TripRecorder;
import gps.GpsTracker;
import app.orientation.OrientationSensor;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

import luo.app.App;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * 由子线程定时刷新的行程信息面板。
 */

public class SurfaceViewTrackInfo extends SurfaceView implements SurfaceHolder.Callback,
        View.OnTouchListener, GestureDetector.OnGestureListener, OrientationSensor.OnRotationListener
        {

    /**
     * Delay in milliseconds between frames of the refresh thread; startRefresh passes it
     * unchanged, since dividing by 1 leaves 1000.
     */
    private static final int CHANGE_INTERVAL = 1000;// 图形更新时间间隔
    /**
     * Both scale fields are set to viewWidth / referenceWidth in computeLayout, so a
     * 1280-pixel-wide surface gives 2 and every margin, font and icon doubles.
     */
    private float baseScale = 1f;
    private float scale = 1f;

    private Bitmap durationIcon;
    private Bitmap distanceIcon;

    private GestureDetector gestureDetector;//手势探测器

    /**
     * 1 selects km/h with metric distance and altitude, 2 selects mph and feet, and any other
     * value selects knots; read at the start of every frame.
     */
    private int speedUnitMode = 1;//速度单位
    /**
     * Only consulted in knot mode, where 1 keeps altitude in metres and any other value switches
     * it to feet.
     */
    private int distanceUnitMode = 1;//距离单位
    /**
     * The factors and labels below are recomputed from the two modes at the start of every frame,
     * so these initial values matter only before the first frame.
     */
    private float speedFactor = 1.0f;


    private float distanceFactor = 1f;
    private String speedUnitLabel = "KM/H";
    private String distanceUnitLabel = "KM";
    private String altitudeUnitLabel = "M";
    private DateFormat dateFormat = null;
    private long startTime = 0l;
    private float distance = 0f; //公里
    private float avgSpeed = 0f;
    private float maxSpeed = 0f;
    private long elapsedSeconds;
    private double altitude = 0;
    /**
     * Indexed 0 to 5 in a fixed order shared by iconBitmaps, labels and values: start time, max
     * speed, average speed, altitude, heading, position.
     */
    private Bitmap[] iconBitmaps = new Bitmap[6];
    private String[] labels = new String[6];
    private String[] values = new String[6];
    /**
     * Index of the item shown in the first visible row; advanced by taps and forced back to 0 when
     * all six rows fit.
     */
    private int currentPointer = 0;//手势滑动起始填充行

    private float baseMargin = 10f;//基本边距
    private float padding = 10f;//整体内边距
    /**
     * Number of info rows that fit below the panels, 0 to 6, chosen in computeLayout from the free
     * height.
     */
    private int rowCount = 6;//绘制行数
    private float headerY;
    private float leftPanelWidth = 1;//第一行左边区域宽度(持续时间)
    private float rightPanelWidth = 1;//信息行宽度
    private float leftPanelX;
    private float rightPanelX;
    private float rowUnit = 1;//行高(对齐参考)
    private float panelHeight = 1;//第一行区域总高度
    private float bigTextSize = 1;
    private float valueTextSize = 1;
    private float unitLabelTextSize = 1;
    private float rowLabelTextSize = 1;
    private float valueHeight = 1;
    private float unitLabelHeight = 1;
    private float rowLabelHeight = 1;
    private float rowHeight = 1;//信息行高
    private float baseFontSize = 20f;//基本绘图字体大小
    private float scaledFontSize = 20f;//缩放后字体大小
    private float headerTextSize = 1;
    private float headerHeight = 1;//头部文字高度
    /**
     * Equal vertical spacing above, between and below the rows; keeps its previous value when no
     * row fits.
     */
    private float rowGap = 1;
    private float unitTextSize = 1;
    private float unitWidth = 1;
    private float dotRadius = 1;
    /**
     * One rectangle per visible row, rebuilt in computeLayout, so its size equals rowCount after
     * each layout.
     */
    private ArrayList<RectF> rowRects = new ArrayList<>();

    /**
     * Row height at the 640-pixel reference width, halved again in computeLayout.
     */
    private float baseRowHeight = 100;
    private float referenceWidth = 640;

    private float viewWidth;
    private float viewHeight;

    private float topMargin = 1;

    private float kmWidth;
    private float miWidth;
    private float nmiWidth;

    /**
     * Non-null while a refresh loop should be running; startRefresh uses it to avoid starting a
     * second thread.
     */
    RefreshThread refreshThread = null;

    /**
     * False while icons are being freed or have not been built; drawFrame returns early until
     * computeLayout sets it.
     */
    private boolean ready = false;
    private GpsTracker gpsStatus;
    /**
     * Orientation source whose onRotationChanged callbacks update heading; it listens from
     * surfaceChanged until surfaceDestroyed.
     */
    private OrientationSensor locationTracker = null;

    private SurfaceHolder holder;
    private Canvas canvas;
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private Typeface digitalTypeface;
    /**
     * Stays null unless the locale language ends in "en", where it reuses the digital font; a null
     * typeface on a Paint means the default one.
     */
    private Typeface labelTypeface;

     private Resources resources;
    private App app;
    private TripRecorder trackInfo;

    private int textColor;
    private int panelColor;
    private int alertColor;
    /**
     * Degrees shown in the heading row, written by onRotationChanged and read by drawFrame.
     */
    private float heading = 0;


    private RectF leftPanelRect;
    private RectF rightPanelRect;


    /**
     * Needs an Activity context, because it casts it to reach the App object that supplies the
     * trip recorder and location client. The surface is drawn on top and translucent, so cleared
     * pixels let the views behind it show through.
     */
    public SurfaceViewTrackInfo(Context context, AttributeSet attrs) {
        super(context, attrs);

        setZOrderOnTop(true);// 使surfaceview控件透明
        holder = getHolder();// 获取该surfaceview对应的SurfaceHolder
        holder.setFormat(PixelFormat.TRANSLUCENT);// 将SurfaceHolder对应的surface的像素格式设置成透明

        holder.addCallback(this);// 为SurfaceHolder添加回调
        this.setFocusable(true);//能更新屏幕，处理事件

        paint = new Paint();//确定基本属性
        paint.setSubpixelText(true);
        paint.setDither(true);
        paint.setAntiAlias(true); // 消除锯齿
        paint.setFilterBitmap(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        System.out.println("language="+language);

        digitalTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/digital.ttf");
        if (language.endsWith("en")) {
            labelTypeface = digitalTypeface;
        }

        //本地化的日期时间格式
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);

        app = (App) ((Activity) context).getApplication();
        trackInfo = app.getTracker();
        gpsStatus = app.getLocationClient();

        resources = getResources();

        // onTouch forwards every event to this detector, which calls onSingleTapUp to page through
        // the rows.
        gestureDetector = new GestureDetector(this);//初始化手势探测器监听
        this.setOnTouchListener(this);
        this.setFocusable(true);//能更新屏幕，处理事件
        this.setClickable(true);
        this.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);

        // Label order must match the slots drawFrame fills in values and the icons computeLayout
        // loads into iconBitmaps.
        labels[0] = resources.getString(R.string.lable_start_time);
        labels[1] = resources.getString(R.string.lable_max_speed);
        labels[2] = resources.getString(R.string.lable_avg_speed);
        labels[3] = resources.getString(R.string.lable_altitude);
        labels[4] = resources.getString(R.string.heading);
        labels[5] = resources.getString(R.string.location);

        // The sensor is created here but only starts listening once the surface has a size.
        locationTracker = new OrientationSensor(context);
        locationTracker.setListener(this);

        textColor = resources.getColor(R.color.white);
        panelColor = resources.getColor(R.color.gray);
        alertColor = resources.getColor(R.color.red);

    }

    /**
     * Nothing is set up here because the layout needs the surface size, which arrives in
     * surfaceChanged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Clears ready first, under the same monitor drawFrame uses, so no frame draws an icon after
     * it is recycled; computeLayout must run before drawing can resume.
     */
    private synchronized void recycleBitmaps() {
        ready = false;

        recycleBitmap(durationIcon);
        recycleBitmap(distanceIcon);

        for (int i = 0; i < 6; i++) {
            recycleBitmap(iconBitmaps[i]);
        }
        System.gc();
    }

    /**
     * Derives every size from the surface width, measures glyph heights with the typefaces and
     * sizes drawFrame uses, works out how many rows fit, builds the panel and row rectangles, and
     * reloads the icons at a matching scale. Example at 1280 wide: scale 2, padding 20, rowHeight
     * 100, base font 40, big digits 112, values 56.
     */
    private synchronized void computeLayout() {
        baseScale = viewWidth / referenceWidth;
        scale = viewWidth / referenceWidth;
        padding = baseMargin * scale;
        topMargin = padding;

        leftPanelX = padding * 1;
        // Right edge of all content, mirroring the left padding.
        rightPanelX = viewWidth - leftPanelX;

        // Each top panel takes about half the width; the right one starts 2 * padding after the
        // left one ends, leaving a gap between them.
        leftPanelWidth = viewWidth * 0.5f - padding * 3;
        // Full inner width, used for every info row rather than for the right panel.
        rightPanelWidth = rightPanelX - leftPanelX;

        rowHeight = baseRowHeight * scale * 0.5f;

        scaledFontSize = baseFontSize * baseScale;
        bigTextSize = scaledFontSize * 2.8f;
        unitLabelTextSize = scaledFontSize * 1.1f;
        unitTextSize = bigTextSize * 0.5f;
        valueTextSize = scaledFontSize * 1.4f;
        rowLabelTextSize = valueTextSize;
        headerTextSize = scaledFontSize * 1.4f;

        Rect rect = new Rect();
        paint.setFakeBoldText(false);

        paint.setTypeface(labelTypeface);
        paint.setTextSize(headerTextSize);
        // Heights come from the bounding box of one glyph, so text can later be centred by adding
        // half that height to a centre line.
        paint.getTextBounds("A", 0, 1, rect);

        headerHeight = rect.height();
        headerY = topMargin + headerHeight;

        paint.setTypeface(digitalTypeface);
        paint.setTextSize(bigTextSize);
        paint.getTextBounds("0", 0, 1, rect);
        bigDigitHeight = rect.height();

        paint.setTextSize(unitTextSize);
        // The unit strings are measured so drawFrame can reserve room for the unit to the right of
        // the big distance figure.
        paint.getTextBounds("km", 0, 2, rect);
        kmWidth = rect.width();
        paint.getTextBounds("mi", 0, 2, rect);
        miWidth = rect.width();
        paint.getTextBounds("n mi", 0, 4, rect);
        nmiWidth = rect.width();

        paint.setTypeface(labelTypeface);
        paint.setTextSize(unitLabelTextSize);
        // Only the first character of the start-time label is measured, so that label must not be
        // empty.
        paint.getTextBounds(labels[0], 0, 1, rect);
        unitLabelHeight = rect.height();

        paint.setTypeface(digitalTypeface);
        paint.setTextSize(valueTextSize);
        paint.getTextBounds("0", 0, 1, rect);
        valueHeight = rect.height();

        paint.setTypeface(labelTypeface);
        paint.setTextSize(rowLabelTextSize);
        paint.getTextBounds(labels[0], 0, 1, rect);

        rowLabelHeight = rect.height();

        // The top panels hold an icon row, the big digits and a caption line below them.
        panelHeight = rowHeight + bigDigitHeight + rowLabelHeight * 1.5f;
        rowUnit = rowHeight;

        dotRadius = padding * 0.4f;//绿圈半径

        // 可用于绘制信息行的高度
        float workHeight = viewHeight - topMargin - padding - headerHeight - panelHeight;

        // Picks the largest whole number of rows, up to six, that fits: with workHeight 350 and
        // rowUnit 100 the chain gives 3, and the gap becomes (350 - 300) / 4 = 12.5. Less than one
        // row's height, including a negative value, gives 0.
        if (workHeight >= rowUnit * 6) {
            rowCount = 6;
        } else if (workHeight >= rowUnit * 5 && workHeight < rowUnit * 6) {
            rowCount = 5;
        } else if (workHeight >= rowUnit * 4 && workHeight < rowUnit * 5) {
            rowCount = 4;
        } else if (workHeight >= rowUnit * 3 && workHeight < rowUnit * 4) {
            rowCount = 3;
        } else if (workHeight >= rowUnit * 2 && workHeight < rowUnit * 3) {
            rowCount = 2;
        } else if (workHeight >= rowUnit * 1 && workHeight < rowUnit * 2) {
            rowCount = 1;
        } else {
            rowCount = 0;
        }
        // With no rows the division is skipped; rowGap then only moves the start of a loop that
        // draws nothing.
        if (rowCount != 0) {
            rowGap = (workHeight - rowCount * rowUnit) / (rowCount + 1);
        }

        // The panels start below the header text plus one padding.
        float y = topMargin + padding + headerHeight;
        leftPanelRect = new RectF(leftPanelX, y, leftPanelX + leftPanelWidth, y + panelHeight);
        rightPanelRect = new RectF(leftPanelX + leftPanelWidth + padding * 2, y, rightPanelX, y + panelHeight);

        rowRects.clear();

        float rowLeft = leftPanelX;
        float rowTop = leftPanelRect.bottom + rowGap;
        float rowRight = rowLeft + rightPanelWidth;

        float rowBottom = rowTop + rowUnit;
        float rowStep = rowUnit + rowGap;

        for (int i = 0; i < rowCount; i++) {
            // Each row is shifted down by one row height plus one gap from the row before it.
            RectF rectangle = new RectF(rowLeft, rowTop + rowStep * i, rowRight, rowBottom + rowStep * i);
            rowRects.add(rectangle);
        }

        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // Icons are drawn at half the layout scale; at scale 2 this matrix is the identity, and
        // createBitmap may then return the decoded bitmap itself.
        matrix.postScale(scale * 0.5f, scale * 0.5f);

        Bitmap bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_duration);
        durationIcon = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        // The original is recycled only when a separate scaled copy was made; recycling the
        // returned object itself would leave nothing to draw.
        if (bmpManfternOriginal1 != durationIcon) {
            recycleBitmap(bmpManfternOriginal1);
        }

        bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_distance);
        distanceIcon = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        if (bmpManfternOriginal1 != distanceIcon) {
            recycleBitmap(bmpManfternOriginal1);
        }

        bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_time);
        iconBitmaps[0] = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        if (bmpManfternOriginal1 != iconBitmaps[0]) {
            recycleBitmap(bmpManfternOriginal1);
        }
        bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_max_speed);
        iconBitmaps[1] = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        if (bmpManfternOriginal1 != iconBitmaps[1]) {
            recycleBitmap(bmpManfternOriginal1);
        }
        bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_speed_avg);
        iconBitmaps[2] = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        if (bmpManfternOriginal1 != iconBitmaps[2]) {
            recycleBitmap(bmpManfternOriginal1);
        }
        bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_altitude);
        iconBitmaps[3] = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        if (bmpManfternOriginal1 != iconBitmaps[3]) {
            recycleBitmap(bmpManfternOriginal1);
        }
        bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_bearing);
        iconBitmaps[4] = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        if (bmpManfternOriginal1 != iconBitmaps[4]) {
            recycleBitmap(bmpManfternOriginal1);
        }

        bmpManfternOriginal1 = BitmapFactory.decodeResource(resources, R.drawable.values_location);
        iconBitmaps[5] = Bitmap.createBitmap(bmpManfternOriginal1, 0, 0, bmpManfternOriginal1.getWidth(), bmpManfternOriginal1.getHeight(), matrix, true);
        if (bmpManfternOriginal1 != iconBitmaps[5]) {
            recycleBitmap(bmpManfternOriginal1);
        }

        System.gc();
        // Set last, so drawFrame only runs once every icon and rectangle exists.
        ready = true;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size is stored first because computeLayout reads it; a zero width or height leaves
        // the previous layout, sensor and thread state untouched.
        viewWidth = width;
        viewHeight = height;

        if (width > 0 && height > 0) {
            locationTracker.startListening();
            // Old icons are freed before computeLayout decodes new ones for the new size;
            // startRefresh does nothing while a thread is already running, so repeated size
            // changes keep a single loop.
            recycleBitmaps();
            computeLayout();
            startRefresh();
        }

    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the sensor and the loop, then frees the icons, which also clears ready so a frame
        // already waiting on the monitor returns without drawing.
        locationTracker.stopListening();
        stopRefresh();

        recycleBitmaps();

    }

    /**
     * Starts at most one refresh thread; once stopRefresh clears the reference, a later call can
     * start a new one.
     */
    private void startRefresh() {
        if (refreshThread == null) {
            refreshThread = new RefreshThread(CHANGE_INTERVAL / 1);
            refreshThread.start();
        }
    }

    private void stopRefresh() {
        if (refreshThread != null) {
            // Only raises the flag; the old thread finishes its current frame and sleep, up to
            // about one second, before leaving its loop.
            refreshThread.stopRequested = true;
            refreshThread = null;
        }
    }

    /**
     * 子线程，固定时间刷新
     */
    class RefreshThread extends Thread {
        private int intervalMs = 1000;
        public boolean stopRequested = false;

        public RefreshThread(int intervalMs) {
            this.intervalMs = intervalMs;
        }

        @Override
        public void run() {
            System.out.println("SurfaceViewTrackInfo:thread start");


            // The flag is checked once per pass, so a stop takes effect after the next sleep.
            while (!stopRequested) {

                drawFrame();

                try {
                    // Interruptions and any other exceptions during the sleep are ignored and the
                    // loop continues.
                    Thread.sleep(intervalMs);
                } catch (Exception e) {
                }

            }

            System.out.println("SurfaceViewTrackInfo:thread exit_app");
        }
    }

    /**
     * Height of a "0" glyph at bigTextSize, used to centre the duration and distance figures
     * vertically in the top panels.
     */
    private float bigDigitHeight;

    /**
     * Runs on the refresh thread and, after taps, on the thread that delivers touch events; the
     * synchronized block keeps the two from drawing at once and from overlapping layout or
     * recycling. It recomputes unit factors, rebuilds the six value strings from the recorder,
     * then redraws the whole surface.
     */
    private void drawFrame() {
        synchronized (this) {
            if (!ready) {
                return;
            }

            // Example in mode 2: a max speed of 100 km/h shows as 62.14 MPH and an altitude of 10
            // m as 32.80 FT.
            if (speedUnitMode == 1) {
                speedFactor = 1;
                distanceFactor = 1;
                speedUnitLabel = "KM/H";
                distanceUnitLabel = "KM";
                unitWidth = kmWidth;
                altitudeUnitLabel = "M";
            } else if (speedUnitMode == 2) {
                speedFactor = 0.62137f;
                distanceFactor = 3.28f;
                speedUnitLabel = "MPH";
                distanceUnitLabel = "MI";
                unitWidth = miWidth;
                altitudeUnitLabel = "FT";
            } else {
                speedFactor = 0.53996f;
                speedUnitLabel = "KNOT";
                distanceUnitLabel = "N MI";
                unitWidth = nmiWidth;
                if (distanceUnitMode == 1) {
                    distanceFactor = 1;
                    altitudeUnitLabel = "M";
                } else {
                    distanceFactor = 3.28f;
                    altitudeUnitLabel = "FT";
                }
            }

            startTime = trackInfo.getStartTime();
            // Speeds are multiplied by 3.6 and distance divided by 1000, so at factor 1 they
            // appear under the KM/H and KM labels; duration is cut to whole seconds.
            avgSpeed = trackInfo.getAverageSpeed() * 3.6f;
            distance = trackInfo.getDistance() / 1000.0f; //公里
            elapsedSeconds = trackInfo.getDuration() / 1000;
            maxSpeed = trackInfo.getMaxSpeed() * 3.6f;
            altitude = trackInfo.getAltitude();

            // A start time of 0 marks a trip that has not begun, so time, altitude and position
            // show dashes while the speed and heading rows still show numbers.
            if (startTime == 0l) {
                values[0] = "------";
                values[3] = "--- " + altitudeUnitLabel;
                values[5] = "------";
            } else {
                values[0] = dateFormat.format(startTime);
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                // language.
                values[3] = String.format(Locale.ENGLISH, "%.2f", altitude * distanceFactor) + " " + altitudeUnitLabel;
                // Latitude comes first, then longitude, each with six decimals.
                values[5] = String.format(Locale.ENGLISH, "◒%.6f°" + " ◐%.6f°", gpsStatus.getLatitude(), gpsStatus.getLongitude());
            }

            values[1] = String.format(Locale.ENGLISH, "%.2f", maxSpeed * speedFactor) + " " + speedUnitLabel;
            values[2] = String.format(Locale.ENGLISH, "%.2f", avgSpeed * speedFactor) + " " + speedUnitLabel;
            values[4] = String.format(Locale.ENGLISH, "%.2f", heading) + "°" + GeoUtils.getCompassDirection(resources, heading);

            try {

                canvas = holder.lockCanvas();// 当场地处于坏的状态时返回空指针
                // If lockCanvas gave null, this call throws and the empty catch skips the rest of
                // the frame.
                canvas.setDrawFilter(drawFilter);
                // Clearing with CLEAR mode wipes the previous frame, so the translucent surface
                // shows what lies behind it.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // 画头
                paint.setColor(textColor);
                paint.setTypeface(labelTypeface);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(headerTextSize);
                paint.setFakeBoldText(false);
                // Status order is paused, then GPS off, then fix present, otherwise searching;
                // only the first two use the alert colour. The text is right-aligned two paddings
                // in from the right edge.
                if (app.isPaused()) {
                    paint.setColor(alertColor);
                    canvas.drawText(resources.getString(R.string.paused), viewWidth - padding * 2, headerY, paint);
                } else if (!gpsStatus.isGpsEnabled()) {
                    paint.setColor(alertColor);
                    canvas.drawText(resources.getString(R.string.GPS_is_disabled), viewWidth - padding * 2, headerY, paint);
                } else if (gpsStatus.isGpsFixed()) {
                    paint.setColor(textColor);
                    canvas.drawText(resources.getString(R.string.Satellite_signal_is_normal), viewWidth - padding * 2, headerY, paint);
                } else {
                    paint.setColor(textColor);
                    canvas.drawText(resources.getString(R.string.Searching_Satellite), viewWidth - padding * 2, headerY, paint);
                }

                paint.setColor(panelColor);
                // Panels and rows are filled with the panel colour at alpha 80 of 255 so they stay
                // see-through; alpha is restored before icons and text are drawn.
                paint.setAlpha(80);
                canvas.drawRoundRect(leftPanelRect, 6, 6, paint);
                canvas.drawRoundRect(rightPanelRect, 6, 6, paint);

                for (int i = 0; i < rowCount; i++) {
                    canvas.drawRoundRect(rowRects.get(i), 6, 6, paint);
                }

                paint.setAlpha(255);

                canvas.drawBitmap(durationIcon, leftPanelRect.left, leftPanelRect.top, paint);
                canvas.drawBitmap(distanceIcon, rightPanelRect.left, rightPanelRect.top, paint);

                paint.setColor(textColor);
                paint.setTypeface(labelTypeface);
                paint.setTextSize(unitLabelTextSize);
                paint.setTextAlign(Paint.Align.LEFT);
                // Captions sit just above the panel bottom, raised by 40% of their glyph height.
                canvas.drawText(resources.getString(R.string.duration), leftPanelRect.left + padding, leftPanelRect.bottom - unitLabelHeight * 0.4f, paint);
                canvas.drawText(resources.getString(R.string.distance), rightPanelRect.left + padding, rightPanelRect.bottom - unitLabelHeight * 0.4f, paint);

                paint.setTypeface(digitalTypeface);
                paint.setTextSize(bigTextSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // Adding half the digit height to the centre line places the baseline so the
                // digits look vertically centred.
                canvas.drawText(GeoUtils.formatDuration(elapsedSeconds), leftPanelRect.centerX(), leftPanelRect.centerY() + bigDigitHeight * 0.5f, paint);

                paint.setTextAlign(Paint.Align.RIGHT);
                // The figure ends 2 * padding plus the unit width from the panel's right edge,
                // leaving room for the unit drawn right-aligned one padding in. It is scaled by
                // speedFactor, so 10 km shows 10.000 in mode 1 and 6.214 in mode 2.
                canvas.drawText(String.format(Locale.ENGLISH, "%.3f", (distance * speedFactor)), rightPanelRect.right - padding * 2 - unitWidth, leftPanelRect.centerY() + bigDigitHeight * 0.5f, paint);

                paint.setTextSize(unitTextSize);
                canvas.drawText(distanceUnitLabel, rightPanelRect.right - padding, leftPanelRect.centerY() + bigDigitHeight * 0.5f, paint);

                if (rowCount == 6) currentPointer = 0; //若一次性能显示所有行，则从第0行起开始填充
                // Example: with rowCount 4 and currentPointer 3, the rows show items 3, 4, 5 and
                // 0, wrapping through the modulo.
                for (int i = 0; i < rowCount; i++) {
                    int k = (currentPointer + i) % 6; //捕捉滑动位置与元素索引的关系
                    paint.setColor(textColor);
                    canvas.drawBitmap(iconBitmaps[k], rowRects.get(i).left, rowRects.get(i).top, paint);

                    paint.setTypeface(labelTypeface);
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setTextSize(rowLabelTextSize);
                    // Labels start one row height in from the left, keeping the icon area at the
                    // start of the row clear.
                    canvas.drawText(labels[k], rowRects.get(i).left + rowHeight, rowRects.get(i).centerY() + rowLabelHeight * 0.5f, paint);
                    paint.setTypeface(digitalTypeface);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    paint.setTextSize(valueTextSize);
                    canvas.drawText(values[k], rowRects.get(i).right - padding, rowRects.get(i).centerY() + valueHeight * 0.5f, paint);
                    // The max speed and average speed rows get a coloured dot near their top-right
                    // corner, one radius clear of both edges.
                    if (k == 1) {
                        paint.setColor(SurfaceViewSpeedPanel.crimsonColor);
                        canvas.drawCircle(rowRects.get(i).right - 2 * dotRadius, rowRects.get(i).top + 2 * dotRadius, dotRadius, paint);
                    } else if (k == 2) {
                        paint.setColor(SurfaceViewSpeedPanel.dodgerBlueColor);
                        canvas.drawCircle(rowRects.get(i).right - 2 * dotRadius, rowRects.get(i).top + 2 * dotRadius, dotRadius, paint);
                    }

                }

            } catch (Exception e) {

            } finally {
                // Posting from finally hands the canvas back even when drawing threw part-way
                // through.
                if (canvas != null && holder != null)
                    holder.unlockCanvasAndPost(canvas);// 更新屏幕显示内容
            }

        }

    }

    public int getCurrentPointer() {
        return currentPointer;
    }

    /**
     * The other gesture callbacks do nothing and return false; only single taps are acted on.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Paging is only needed when some rows are hidden; the pointer cycles 0 to 5, so 5 becomes
        // 0, and a frame is drawn at once instead of waiting up to a second.
        if (rowCount < 6) {
            currentPointer = ++currentPointer % 6;
            drawFrame();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);//监听事件交给手势探测器处理
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called on icons that were never
     * created or that were freed before.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Not range-checked; drawFrame reduces currentPointer plus the row index modulo 6, which stays
     * within 0 to 5 only for non-negative values.
     */
    public void setCurrentPointer(int currentPointer) {
        this.currentPointer = currentPointer;
    }

    /**
     * Takes effect on the next frame, when drawFrame maps the modes to factors and labels.
     */
    public void setUnits(int newSpeedUnit, int newDistanceUnit) {
        speedUnitMode = newSpeedUnit;
        distanceUnitMode = newDistanceUnit;
    }

    @Override
    public void onRotationChanged(float newAzimuthInDegrees) {
        if (locationTracker.isAvailable()) {
            heading = newAzimuthInDegrees;
        } else {
            heading = gpsStatus.getBearing();
        }
    }
}
