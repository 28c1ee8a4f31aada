/*
 * Draws an animated speedometer on a transparent SurfaceView: a 260-degree dial of 66 ticks, scale
 * labels for the chosen unit and tier, a rotating needle bitmap, markers for the trip's maximum
 * and average speed, satellite bars and the speed text. Two background threads drive it. One polls
 * the GPS provider and the trip recorder about once a second and, through updateSpeedDisplay,
 * turns speeds into target angles. The other calls drawFrame about every 30 ms to step the shown
 * angles toward those targets and paint a frame. Surface callbacks run the lifecycle:
 * surfaceChanged rebuilds the size-dependent layout and bitmaps and then starts the threads, and
 * surfaceDestroyed stops the threads and frees the bitmaps.
 */
package luo.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import app.gps.GeoUtils;
import app.gps.TripRecorder;
import gps.GpsInfo;
import gps.GpsTracker;
import app.orientation.OrientationSensor;
import app.orientation.OrientationSensor.OnRotationListener;

import java.text.DecimalFormat;
import java.util.Locale;

import luo.app.App;

public class SurfaceViewSpeedPanel extends SurfaceView implements Callback, OnRotationListener {

    /**
     * Frame loop started by startThreads with a 30 ms sleep; each pass calls redrawIfReady, which
     * skips drawing while surfaceReady is false, so the thread can outlive a surface teardown
     * without touching freed bitmaps.
     */
    class RedrawThread extends Thread {
        public boolean running = false;
        private int sleepTime = 1000;

        public RedrawThread(int sleepTime) {
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            // The flag works in reverse: the loop keeps going while running is false, and
            // stopThreads sets it to true so the loop ends after its current sleep. Exceptions
            // from sleep are swallowed, so an interrupt alone does not stop the thread.
            while (!running) {
                redrawIfReady();
                try {
                    Thread.sleep(sleepTime);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Data loop started with a 1000 ms sleep; each pass runs updateGpsData, which writes the
     * target fields that the frame thread reads without a shared lock.
     */
    class SpeedUpdateThread extends Thread {
        public boolean running = false;
        private int sleepTime = 1000;

        public SpeedUpdateThread(int sleepTime) {
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            while (!running) {
                updateGpsData();
                try {
                    Thread.sleep(sleepTime);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Static, so every instance shares these and each constructor call overwrites them from
     * resources; drawFrame uses them for the max-speed knob (crimson) and the average-speed knob
     * (dodger blue).
     */
    public static int crimsonColor;
    public static int dodgerBlueColor;
    /**
     * Shader that colors ticks the needle has passed; null means lit ticks keep the plain gray or
     * red paint color. It is built around centerX/centerY, so it has to be rebuilt whenever the
     * layout changes.
     */
    private SweepGradient speedGradient;
    /**
     * Square whose half-side is dialRadius minus knobRadius, so the max-speed arc drawn in it
     * follows the same circle the knobs sit on.
     */
    private RectF arcBounds;
    private float viewWidth;
    private Canvas canvas;
    private Bitmap gpsSignalRaw;
    private Bitmap gpsSignal;
    private Bitmap gpsSignalLightRaw;
    private Bitmap gpsSignalLight;
    private Bitmap gpsTextRaw;
    private Bitmap gpsText;
    private Bitmap arrowBitmap;
    /**
     * viewWidth / 640, set in recalculateLayout; every field whose name ends in Base is a
     * coordinate or size for a 640-pixel-wide layout and is multiplied by this factor.
     */
    private float scale = 1;
    private GpsInfo satelliteInfo;
    private boolean gpsFixed;
    private int satelliteCount;
    private int unitMode;
    /**
     * Base top-left position of the needle bitmap; needleX2/needleY2 hold the scaled copy that
     * drawFrame uses as the translation.
     */
    private float needleX1;
    private float needleY1;
    private float needleX2;
    private float needleY2;
    /**
     * Used as the needle's rotation pivot inside the arrow bitmap after scaling, not as signal-bar
     * sizes. At scale 1 the pivot lands on screen at (285+36, 271+26) = (321, 297), next to the
     * dial centre (320, 296).
     */
    private float signalWidth;
    private float signalHeight;
    private float signalScaledWidth;
    private float signalScaledHeight;
    private float speedOffsetX;
    private float speedOffsetXBase;
    private float speedOffsetY;
    private float speedOffsetYBase;
    private OrientationSensor sensorHelper;
    /**
     * Holds the latest degrees value from onRotationChanged, not a speed; drawFrame turns it into
     * the compass label and number above the speed text.
     */
    private float currentSpeed;
    private float panelCenterX;
    /**
     * Base x (inner) and y (outer) positions of the five satellite-bar slots; drawSignalBars reads
     * the scaled arrays as (x, y) pairs, so a bar count above five would run past the end.
     */
    private float[] tickInnerOffsets;
    private float[] tickOuterOffsets;
    private float[] tickInnerScaled;
    private float[] tickOuterScaled;
    private float speedTextBaseX;
    private float speedTextBaseY;
    private float speedTextX;
    private float speedTextY;
    private float rawSpeed;
    /**
     * Angle the needle is moving toward this frame; during the start-up sweep it is forced to 260
     * and then 0 before it follows newTargetAngle.
     */
    private float targetAngle;
    /**
     * Needle angle actually drawn, in degrees clockwise from the bottom of the dial, kept within
     * 0..260 because every target it steps toward is clamped to that range.
     */
    private float currentAngle;
    private float animStep;
    private String speedText;
    private String unitText;
    /**
     * Latest needle target from updateSpeedDisplay, already clamped to 0..260; targetStep is the
     * per-frame increment that spreads the move over animDivisor frames.
     */
    private float newTargetAngle;
    private float targetStep;
    private float unitTextOffsetBase;
    private float speedCenterXBase;
    private float speedCenterYBase;
    private float speedTextSizeBase;
    private float unitTextSizeBase;
    private float unitTextSize;
    private float unitTextOffsetY;
    private float speedCenterX;
    private float speedCenterY;
    private float speedTextSize;
    private float speedTextSizeNormal;
    private float speedTextSizeSmall;
    private DecimalFormat decimalFormat;
    /**
     * Together these three flags form the start-up sequence in drawFrame: firstFrame starts a
     * sweep to 260, zeroPending marks the sweep back to 0, and targetPending marks the move to the
     * live target. Only when both pending flags are true does the needle track new data each
     * frame.
     */
    private boolean firstFrame;
    private boolean zeroPending;
    private boolean targetPending;
    /**
     * 描绘指针时平移和旋转的Matrix
     */
    private Matrix needleMatrix;
    private RedrawThread redrawThread;
    private SpeedUpdateThread speedThread;
    /**
     * Gate shared by the synchronized redrawIfReady, releaseBitmaps and resumeDrawing; false while
     * bitmaps are being freed or rebuilt.
     */
    private boolean surfaceReady;
    private boolean useCustomScale;
    /**
     * Radius of the dial in pixels, 0.375 × viewWidth. Tick lengths, knob and dot positions and
     * the arc are all fractions of it.
     */
    private float dialRadius;
    private float centerX;
    private float centerYBase;
    private float centerY;
    private float majorTickWidth;
    private float minorTickWidth;
    private float majorTickRadius;
    private float minorTickRadius;
    private float knobRadiusBase;
    private float knobRadius;
    private float arcWidth;
    private float dotRadius;
    private float dotOffset;
    /**
     * Max-speed marker: gpsTarget is the clamped target from updateSpeedDisplay, gpsStep its
     * per-frame step, and gpsTargetAngle/gpsAngleStep the copies drawFrame uses once start-up is
     * done; gpsAngle is the drawn value.
     */
    private float gpsTarget;
    private float gpsTargetAngle;
    private float gpsStep;
    private float gpsAngle;
    private float gpsAngleStep;
    /**
     * Same four-stage pattern as the gps fields, for the average-speed knob.
     */
    private float bearingTarget;
    private float bearingTargetAngle;
    private float bearingStep;
    private float bearingAngle;
    private float bearingAngleStep;
    /**
     * Degrees between adjacent ticks; 65 × 4 = 260 gives the dial's full sweep, which is why 260
     * is the clamp used throughout.
     */
    private float tickAngleStep;
    /**
     * Number of frames a needle or marker move is spread over; for example, moving from 0 to 130
     * degrees gives a step of 13 per frame.
     */
    private int animDivisor;
    /**
     * Label sets of 14 values, one per major tick; index 13 is the full-scale value that
     * scaleToRange maps to 260 degrees. Low, Mid and High are the three tiers, picked
     * automatically or pinned by scaleLevel.
     */
    private final int[] kmhLowScale;
    private final int[] kmhMidScale;
    private final int[] kmhHighScale;
    private final int[] mphLowScale;
    private final int[] mphMidScale;
    private final int[] mphHighScale;
    private final int[] knotsLowScale;
    private final int[] knotsMidScale;
    private final int[] knotsHighScale;
    /**
     * Fixed, smaller full scales (65 km/h, 39 mph, 26 knots) used by unit modes 3, 4 and 6, which
     * do not switch tiers.
     */
    private final int[] kmhScale;
    private final int[] mphScale;
    private final int[] knotsScale;
    private float labelSizeBase;
    private float labelSize;
    /**
     * Each label has a Base position for the 640-wide layout and a scaled copy. Until
     * recalculateLayout runs, the scaled copies of labels 7–9 start at label 6's position; the
     * first layout pass overwrites them.
     */
    private float label0XBase;
    private float label0YBase;
    private float label0X;
    private float label0Y;
    private float label1XBase;
    private float label1YBase;
    private float label1X;
    private float label1Y;
    private float label2XBase;
    private float label2YBase;
    private float label2X;
    private float label2Y;
    private float label3XBase;
    private float label3YBase;
    private float label3X;
    private float label3Y;
    private float label4XBase;
    private float label4YBase;
    private float label4X;
    private float label4Y;
    private float label5XBase;
    private float label5YBase;
    private float label5X;
    private float label5Y;
    private float label6XBase;
    private float label6YBase;
    private float label6X;
    private float label6Y;
    private float label7XBase;
    private float label7YBase;
    private float label7X;
    private float label7Y;
    private float label8XBase;
    private float label8YBase;
    private float label8X;
    private float label8Y;
    private float label9XBase;
    private float label9YBase;
    private float label9X;
    private float label9Y;
    private float label10XBase;
    private float label10YBase;
    private float label10X;
    private float label10Y;
    private float label11XBase;
    private float label11YBase;
    private float label11X;
    private float label11Y;
    /**
     * 10 chooses the tier automatically from the current speed; 11, 12 and 13 pin the low, mid or
     * high tier.
     */
    private int scaleLevel;
    /**
     * Tier chosen in automatic mode (11 low, 12 mid, 13 high), written by updateSpeedDisplay and
     * read by drawScaleForMode and drawScaleLabels so the labels match the needle mapping.
     */
    private int scaleSelector;
    private Resources resources;
    private SurfaceHolder surfaceHolder;
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private Typeface digitalTypeface;
    private Typeface routeTypeface;
    private App app;
    private TripRecorder speedSource;
    private GpsTracker gpsProvider;
    private int whiteColor;
    private int grayColor;
    private int redColor;
    private int orangeRedColor;
    private int arcColor;
    private int customScaleColor;

    /**
     * Sets the 640-wide base geometry, loads fonts and colors, and connects to the application's
     * tracker, location client and a new orientation sensor; size-dependent values stay
     * placeholders until surfaceChanged calls recalculateLayout.
     */
    public SurfaceViewSpeedPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scale = 1.0F;
        this.gpsSignalRaw = null;
        this.gpsSignal = null;
        this.gpsSignalLightRaw = null;
        this.gpsSignalLight = null;
        this.gpsTextRaw = null;
        this.gpsText = null;
        this.arrowBitmap = null;
        this.satelliteInfo = null;
        this.gpsFixed = false;
        this.satelliteCount = 0;
        this.unitMode = 1;
        this.needleX1 = 285.0F;
        this.needleY1 = 271.0F;
        this.needleX2 = 285.0F;
        this.needleY2 = 271.0F;
        this.signalWidth = 36.0F;
        this.signalHeight = 26.0F;
        this.signalScaledWidth = 36.0F;
        this.signalScaledHeight = 26.0F;
        this.speedOffsetXBase = 110.0F;
        this.speedOffsetX = 110.0F;
        this.speedOffsetYBase = 145.0F;
        this.speedOffsetY = 145.0F;
        this.currentSpeed = 0.0F;
        this.panelCenterX = 306.0F;
        this.tickInnerOffsets = new float[]{58.0F, 72.0F, 88.0F, 106.0F, 124.0F};
        this.tickOuterOffsets = new float[]{492.0F, 506.0F, 520.0F, 534.0F, 548.0F};
        this.tickInnerScaled = new float[5];
        this.tickOuterScaled = new float[5];
        this.speedTextBaseX = 168.0F;
        this.speedTextBaseY = 568.0F;
        this.speedTextX = 168.0F;
        this.speedTextY = 568.0F;
        this.rawSpeed = 0.0F;
        this.targetAngle = 0.0F;
        this.currentAngle = 0.0F;
        this.animStep = 1.0F;
        this.speedText = "0.0";
        this.unitText = "KM/H";
        this.newTargetAngle = 0.0F;
        this.targetStep = 1.0F;
        this.unitTextOffsetBase = 79.0F;
        this.speedCenterXBase = 306.0F;
        this.speedCenterYBase = 337.0F;
        this.speedTextSizeBase = 135.0F;
        this.unitTextSizeBase = 75.0F;
        this.unitTextSize = 75.0F;
        this.unitTextOffsetY = 79.0F;
        this.speedCenterX = 306.0F;
        this.speedCenterY = 337.0F;
        this.speedTextSize = 135.0F;
        this.speedTextSizeNormal = 135.0F;
        this.speedTextSizeSmall = 135.0F;
        this.decimalFormat = new DecimalFormat();
        this.firstFrame = true;
        this.zeroPending = false;
        this.targetPending = false;
        this.needleMatrix = new Matrix();
        this.redrawThread = null;
        this.speedThread = null;
        this.surfaceReady = false;
        this.useCustomScale = false;
        this.dialRadius = 1.0F;
        this.centerX = 1.0F;
        this.centerYBase = 296.0F;
        this.centerY = 296.0F;
        this.majorTickWidth = 1.0F;
        this.minorTickWidth = 1.0F;
        this.majorTickRadius = 1.0F;
        this.minorTickRadius = 1.0F;
        this.knobRadiusBase = 4.0F;
        this.knobRadius = 4.0F;
        this.arcWidth = 1.0F;
        this.dotRadius = 1.0F;
        this.dotOffset = 1.0F;
        this.gpsTarget = 0.0F;
        this.gpsTargetAngle = 0.0F;
        this.gpsStep = 0.0F;
        this.gpsAngle = 0.0F;
        this.gpsAngleStep = 0.0F;
        this.bearingTarget = 0.0F;
        this.bearingTargetAngle = 0.0F;
        this.bearingStep = 0.0F;
        this.bearingAngle = 0.0F;
        this.bearingAngleStep = 0.0F;
        this.tickAngleStep = 4.0F;
        this.animDivisor = 10;
        this.kmhLowScale = new int[]{0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240, 260};
        this.kmhMidScale = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330, 360, 390};
        this.kmhHighScale = new int[]{0, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300};
        this.mphLowScale = new int[]{0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130};
        this.mphMidScale = new int[]{0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240, 260};
        this.mphHighScale = new int[]{0, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 660, 720, 780};
        this.knotsLowScale = new int[]{0, 7, 14, 21, 28, 35, 42, 49, 56, 63, 70, 77, 84, 91};
        this.knotsMidScale = new int[]{0, 16, 32, 48, 64, 80, 96, 112, 128, 144, 160, 176, 192, 208};
        this.knotsHighScale = new int[]{0, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650};
        this.kmhScale = new int[]{0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65};
        this.mphScale = new int[]{0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39};
        this.knotsScale = new int[]{0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26};
        this.labelSizeBase = 25.0F;
        this.labelSize = 25.0F;
        this.label0XBase = 320.0F;
        this.label0YBase = 516.0F;
        this.label0X = 320.0F;
        this.label0Y = 516.0F;
        this.label1XBase = 239.0F;
        this.label1YBase = 498.0F;
        this.label1X = 239.0F;
        this.label1Y = 498.0F;
        this.label2XBase = 173.0F;
        this.label2YBase = 462.0F;
        this.label2X = 173.0F;
        this.label2Y = 462.0F;
        this.label3XBase = 125.0F;
        this.label3YBase = 410.0F;
        this.label3X = 125.0F;
        this.label3Y = 410.0F;
        this.label4XBase = 98.0F;
        this.label4YBase = 341.0F;
        this.label4X = 98.0F;
        this.label4Y = 341.0F;
        this.label5XBase = 96.0F;
        this.label5YBase = 267.0F;
        this.label5X = 96.0F;
        this.label5Y = 267.0F;
        this.label6XBase = 125.0F;
        this.label6YBase = 199.0F;
        this.label6X = 125.0F;
        this.label6Y = 199.0F;
        this.label7XBase = 173.0F;
        this.label7YBase = 147.0F;
        this.label7X = 125.0F;
        this.label7Y = 199.0F;
        this.label8XBase = 239.0F;
        this.label8YBase = 114.0F;
        this.label8X = 125.0F;
        this.label8Y = 199.0F;
        this.label9XBase = 320.0F;
        this.label9YBase = 96.0F;
        this.label9X = 125.0F;
        this.label9Y = 199.0F;
        this.label10XBase = 505.0F;
        this.label10YBase = 199.0F;
        this.label10X = 505.0F;
        this.label10Y = 199.0F;
        this.label11XBase = 524.0F;
        this.label11YBase = 267.0F;
        this.label11X = 524.0F;
        this.label11Y = 267.0F;
        this.scaleLevel = 10;
        this.scaleSelector = 11;
        this.resources = this.getResources();
        // Puts the surface above the window so the cleared, transparent background shows what lies
        // behind it.
        this.setZOrderOnTop(true);
        this.surfaceHolder = this.getHolder();
        // Registers for surface callbacks; surfaceChanged, not surfaceCreated, is where drawing
        // starts, because it knows the width.
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setFormat(-3);
        this.setFocusable(true);
        this.paint = new Paint();
        this.paint.setSubpixelText(true);
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.digitalTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/digital.ttf");
        this.routeTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/route159_heavyItalic.ttf");
        // The context must be an Activity whose application is App, otherwise this cast throws
        // during inflation.
        this.app = (App) ((Activity) context).getApplication();
        this.speedSource = this.app.getTracker();
        this.gpsProvider = this.app.getLocationClient();
        // The listener only gets rotation updates between startListening in surfaceChanged and
        // stopListening in surfaceDestroyed.
        this.sensorHelper = new OrientationSensor(context);
        this.sensorHelper.setListener(this);
        this.whiteColor = this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.white);
        this.grayColor = this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.gray);
        this.redColor = this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.red);
        this.orangeRedColor = this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.orangered);
        this.arcColor = this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.gray);
        crimsonColor = this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.crimson);
        dodgerBlueColor = this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.dodgerblue);
        this.customScaleColor = this.whiteColor;
    }

    /**
     * Builds the shader for lit ticks: a multi-stop color ramp when enabled, a single chosen color
     * that turns red at the end when it is not white, or no shader for white. It reads
     * centerX/centerY, so it must run again after layout, as recalculateLayout does.
     */
    private void updateSweepGradient(int color, boolean enabled) {
        if (enabled) {
            this.speedGradient = new SweepGradient(this.centerX, this.centerY, new int[]{this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.lime),
                    this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.greenyellow),
                    this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.yellow),
                    this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.gold),
                    this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.orange),
                    this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.orangered),
                    this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.red),
                    this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.firebrick)}, new float[]{0.35F, 0.45F, 0.55F, 0.65F, 0.75F, 0.85F, 0.9F, 1.0F});
        } else if (color != this.whiteColor) {
            // Two stops at 0.9 and 1.0, so the chosen color covers most of the sweep and shifts to
            // red only in the last tenth of the circle.
            this.speedGradient = new SweepGradient(this.centerX, this.centerY, new int[]{color, this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.red)}, new float[]{0.9F, 1.0F});
        } else {
            // With no shader, lit ticks keep the gray or red color that drawTicks sets, so white
            // mode shows no fill.
            this.speedGradient = null;
        }

        if (this.speedGradient != null) {
            Matrix matrix = new Matrix();
            // Rotates the gradient's start by −9° around the dial centre; the first ramp stop at
            // position 0.35 then falls near 0.35 × 360 − 9 = 117° in canvas angle.
            matrix.setRotate(-9.0F, this.centerX, this.centerY);
            this.speedGradient.setLocalMatrix(matrix);
        }

    }

    /**
     * Synchronized with releaseBitmaps and resumeDrawing, so a frame never draws while bitmaps are
     * being recycled or recreated.
     */
    synchronized private void redrawIfReady() {
        if (this.surfaceReady) {
            this.drawFrame();
        }

    }

    /**
     * Clears surfaceReady first so the frame thread stops drawing, then recycles the scaled
     * bitmaps; recycleBitmap ignores null and already-recycled ones.
     */
    synchronized private void releaseBitmaps() {
        this.surfaceReady = false;
        this.recycleBitmap(this.gpsSignal);
        this.recycleBitmap(this.gpsSignalLight);
        this.recycleBitmap(this.gpsText);
        this.recycleBitmap(this.arrowBitmap);
        System.gc();
    }

    /**
     * Rebuilds layout and bitmaps for the current viewWidth and only then allows drawing again.
     */
    synchronized private void resumeDrawing() {
        this.recalculateLayout();
        this.surfaceReady = true;
    }

    /**
     * Starts each thread only if none is held, so repeated surfaceChanged calls do not create
     * duplicates.
     */
    private void startThreads() {
        if (this.redrawThread == null) {
            this.redrawThread = new RedrawThread(30);
            this.redrawThread.start();
        }

        if (this.speedThread == null) {
            this.speedThread = new SpeedUpdateThread(1000);
            this.speedThread.start();
        }

    }

    /**
     * Signals each thread to end and drops the reference so the next startThreads creates fresh
     * ones; it does not wait for them to finish.
     */
    private void stopThreads() {
        if (this.redrawThread != null) {
            this.redrawThread.running = true;
            this.redrawThread = null;
        }

        if (this.speedThread != null) {
            this.speedThread.running = true;
            this.speedThread = null;
        }

    }

    /**
     * Reads fix state, speed and satellite data from the location client and then recomputes every
     * display target.
     */
    public void updateGpsData() {
        this.gpsFixed = this.gpsProvider.isGpsFixed();
        // Without a fix the speed is forced to 0, so the needle returns to rest instead of holding
        // a stale speed.
        if (!this.gpsFixed) {
            this.rawSpeed = 0.0F;
        } else {
            this.rawSpeed = this.gpsProvider.getSpeed();
        }

        this.satelliteInfo = this.gpsProvider.getGpsInfo();
        this.satelliteCount = 0;
        if (this.satelliteInfo != null) {
            // Counts only satellites flagged as used in the fix; the flags array is indexed up to
            // getSatelliteCount, so it must be at least that long.
            int count = this.satelliteInfo.getSatelliteCount();
            boolean[] flags = this.satelliteInfo.getUsedInFixFlags();

            for (int i = 0; i < count; ++i) {
                if (flags[i]) {
                    ++this.satelliteCount;
                }
            }
        }

        // Runs on the data thread; it changes the targets and texts that the frame thread reads on
        // its next pass.
        this.updateSpeedDisplay();
    }

    /**
     * Converts the raw speed and the trip's max and average speeds into the current unit, formats
     * the text, picks the scale, maps each value onto 0..260 degrees, clamps them, and sets
     * per-frame steps that reach each target in animDivisor frames.
     */
    public void updateSpeedDisplay() {
        // The ×3.6 factor treats the source as metres per second; mph and knots are derived from
        // km/h, for example 10 m/s gives 36 km/h, about 22.4 mph and 19.4 knots.
        float speedKmh = this.rawSpeed * 3.6F;
        float speedMph = speedKmh * 0.62137F;
        float speedKnots = speedKmh * 0.53996F;
        // gpsTarget follows speedSource.getMaxSpeed() and bearingTarget follows
        // speedSource.getAverageSpeed(). Both get the same ×3.6 factor and unit factor as the speed, and
        // both are mapped onto the same dial range.
        float altitudeKmh = this.speedSource.getMaxSpeed() * 3.6F;
        float durationKmh = this.speedSource.getAverageSpeed() * 3.6F;
        switch (this.unitMode) {
            case 1:
                // Four-digit readings switch to the 0.85× text size so the number fits.
                if (speedKmh >= 1000.0F) {
                    this.speedTextSize = this.speedTextSizeSmall;
                } else {
                    this.speedTextSize = this.speedTextSizeNormal;
                }

                this.speedText = String.format(Locale.ENGLISH, "%.1f", new Object[]{speedKmh});
                this.unitText = "KM/H";
                float mappedKmh;
                float angle;
                switch (this.scaleLevel) {
                    case 10:
                        // Automatic tier choice: up to 260 km/h uses the low set, up to 390 the
                        // mid set, and above that the 1300 km/h set. For example, 300 km/h picks
                        // mid and maps to 300 × 260 / 390 = 200 degrees.
                        if (speedKmh <= (float) this.kmhLowScale[13]) {
                            mappedKmh = (float) this.kmhLowScale[13];
                            this.scaleSelector = 11;
                        } else if (speedKmh > (float) this.kmhLowScale[13] && speedKmh <= (float) this.kmhMidScale[13]) {
                            mappedKmh = (float) this.kmhMidScale[13];
                            this.scaleSelector = 12;
                        } else if (speedKmh > (float) this.kmhMidScale[13]) {
                            mappedKmh = (float) this.kmhHighScale[13];
                            this.scaleSelector = 13;
                        } else {
                            // Reached only when no comparison holds, such as a NaN speed; dividing
                            // by 1 in scaleToRange then gives an angle that the clamp below
                            // limits.
                            mappedKmh = 1.0F;
                        }
                        break;
                    case 11:
                        mappedKmh = (float) this.kmhLowScale[13];
                        break;
                    case 12:
                        mappedKmh = (float) this.kmhMidScale[13];
                        break;
                    case 13:
                        mappedKmh = (float) this.kmhHighScale[13];
                        break;
                    default:
                        mappedKmh = 1.0F;
                }

                // The needle value is capped at full scale before mapping, but the max and average
                // values below are not; they rely on the later clamp to 260.
                angle = speedKmh > mappedKmh ? mappedKmh : speedKmh;
                this.newTargetAngle = this.scaleToRange(angle, mappedKmh);
                this.gpsTarget = this.scaleToRange(altitudeKmh, mappedKmh);
                this.bearingTarget = this.scaleToRange(durationKmh, mappedKmh);
                break;
            case 2:
                if (speedMph >= 1000.0F) {
                    this.speedTextSize = this.speedTextSizeSmall;
                } else {
                    this.speedTextSize = this.speedTextSizeNormal;
                }

                this.speedText = String.format(Locale.ENGLISH, "%.1f", new Object[]{speedMph});
                this.unitText = " MPH";
                switch (this.scaleLevel) {
                    case 10:
                        if (speedMph <= (float) this.mphLowScale[13]) {
                            mappedKmh = (float) this.mphLowScale[13];
                            this.scaleSelector = 11;
                        } else if (speedMph > (float) this.mphLowScale[13] && speedMph <= (float) this.mphMidScale[13]) {
                            mappedKmh = (float) this.mphMidScale[13];
                            this.scaleSelector = 12;
                        } else if (speedMph > (float) this.mphMidScale[13]) {
                            mappedKmh = (float) this.mphHighScale[13];
                            this.scaleSelector = 13;
                        } else {
                            mappedKmh = 1.0F;
                        }
                        break;
                    case 11:
                        mappedKmh = (float) this.mphLowScale[13];
                        break;
                    case 12:
                        mappedKmh = (float) this.mphMidScale[13];
                        break;
                    case 13:
                        mappedKmh = (float) this.mphHighScale[13];
                        break;
                    default:
                        mappedKmh = 1.0F;
                }

                angle = speedMph > mappedKmh ? mappedKmh : speedMph;
                this.newTargetAngle = this.scaleToRange(angle, mappedKmh);
                this.gpsTarget = this.scaleToRange(altitudeKmh * 0.62137F, mappedKmh);
                this.bearingTarget = this.scaleToRange(durationKmh * 0.62137F, mappedKmh);
                break;
            case 3:
                if (speedKmh >= 1000.0F) {
                    this.speedTextSize = this.speedTextSizeSmall;
                } else {
                    this.speedTextSize = this.speedTextSizeNormal;
                }

                this.speedText = String.format(Locale.ENGLISH, "%.1f", new Object[]{speedKmh});
                this.unitText = "KM/H";
                // Fixed 65 km/h scale: for example, 30 km/h maps to 30 × 260 / 65 = 120 degrees,
                // and anything above 65 pins at 260.
                this.newTargetAngle = this.scaleToRange(speedKmh > (float) this.kmhScale[13] ? (float) this.kmhScale[13] : speedKmh, (float) this.kmhScale[13]);
                this.gpsTarget = this.scaleToRange(altitudeKmh, (float) this.kmhScale[13]);
                this.bearingTarget = this.scaleToRange(durationKmh, (float) this.kmhScale[13]);
                break;
            case 4:
                if (speedMph >= 1000.0F) {
                    this.speedTextSize = this.speedTextSizeSmall;
                } else {
                    this.speedTextSize = this.speedTextSizeNormal;
                }

                this.speedText = String.format(Locale.ENGLISH, "%.1f", new Object[]{speedMph});
                this.unitText = " MPH";
                this.newTargetAngle = this.scaleToRange(speedMph > (float) this.mphScale[13] ? (float) this.mphScale[13] : speedMph, (float) this.mphScale[13]);
                this.gpsTarget = this.scaleToRange(altitudeKmh * 0.62137F, (float) this.mphScale[13]);
                this.bearingTarget = this.scaleToRange(durationKmh * 0.62137F, (float) this.mphScale[13]);
                break;
            case 5:
                if (speedKnots >= 1000.0F) {
                    this.speedTextSize = this.speedTextSizeSmall;
                } else {
                    this.speedTextSize = this.speedTextSizeNormal;
                }

                this.speedText = String.format(Locale.ENGLISH, "%.1f", new Object[]{speedKnots});
                this.unitText = "KNOT";
                float mappedKnot;
                float knotAngle;
                switch (this.scaleLevel) {
                    case 10:
                        if (speedKnots <= (float) this.knotsLowScale[13]) {
                            mappedKnot = (float) this.knotsLowScale[13];
                            this.scaleSelector = 11;
                        } else if (speedKnots > (float) this.knotsLowScale[13] && speedKnots <= (float) this.knotsMidScale[13]) {
                            mappedKnot = (float) this.knotsMidScale[13];
                            this.scaleSelector = 12;
                        } else if (speedKnots > (float) this.knotsMidScale[13]) {
                            mappedKnot = (float) this.knotsHighScale[13];
                            this.scaleSelector = 13;
                        } else {
                            mappedKnot = 1.0F;
                        }
                        break;
                    case 11:
                        mappedKnot = (float) this.knotsLowScale[13];
                        break;
                    case 12:
                        mappedKnot = (float) this.knotsMidScale[13];
                        break;
                    case 13:
                        mappedKnot = (float) this.knotsHighScale[13];
                        break;
                    default:
                        mappedKnot = 1.0F;
                }

                knotAngle = speedKnots > mappedKnot ? mappedKnot : speedKnots;
                this.newTargetAngle = this.scaleToRange(knotAngle, mappedKnot);
                this.gpsTarget = this.scaleToRange(altitudeKmh * 0.53996F, mappedKnot);
                this.bearingTarget = this.scaleToRange(durationKmh * 0.53996F, mappedKnot);
                break;
            case 6:
                if (speedKnots >= 1000.0F) {
                    this.speedTextSize = this.speedTextSizeSmall;
                } else {
                    this.speedTextSize = this.speedTextSizeNormal;
                }

                this.speedText = String.format(Locale.ENGLISH, "%.1f", new Object[]{speedKnots});
                this.unitText = "KNOT";
                this.newTargetAngle = this.scaleToRange(speedKnots > (float) this.knotsScale[13] ? (float) this.knotsScale[13] : speedKnots, (float) this.knotsScale[13]);
                this.gpsTarget = this.scaleToRange(altitudeKmh * 0.53996F, (float) this.knotsScale[13]);
                this.bearingTarget = this.scaleToRange(durationKmh * 0.53996F, (float) this.knotsScale[13]);
        }

        // All three targets are clamped to the dial's 0..260-degree sweep before their steps are
        // computed.
        if (this.newTargetAngle > 260.0F) {
            this.newTargetAngle = 260.0F;
        } else if (this.newTargetAngle < 0.0F) {
            this.newTargetAngle = 0.0F;
        }

        // Steps are magnitudes; drawFrame picks the direction by comparing target and current
        // angle, and it snaps to the target instead of overshooting on the last step.
        this.targetStep = Math.abs((this.newTargetAngle - this.currentAngle) / (float) this.animDivisor);
        if (this.gpsTarget > 260.0F) {
            this.gpsTarget = 260.0F;
        } else if (this.gpsTarget < 0.0F) {
            this.gpsTarget = 0.0F;
        }

        this.gpsStep = Math.abs((this.gpsTarget - this.gpsAngle) / (float) this.animDivisor);
        if (this.bearingTarget > 260.0F) {
            this.bearingTarget = 260.0F;
        } else if (this.bearingTarget < 0.0F) {
            this.bearingTarget = 0.0F;
        }

        this.bearingStep = Math.abs((this.bearingTarget - this.bearingAngle) / (float) this.animDivisor);
    }

    /**
     * Jumps the needle straight to the latest target with no animation.
     */
    public void syncCurrentAngle() {
        this.currentAngle = this.newTargetAngle;
    }

    /**
     * Makes the next drawFrame restart the start-up sweep to 260, back to 0 and then to the live
     * target.
     */
    public void requestFirstFrame() {
        this.firstFrame = true;
    }

    public int getCustomScaleColor() {
        return this.customScaleColor;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A zero size can come while the layout is still settling; those calls are ignored so
        // scale and bitmaps are never built from width 0.
        if (width > 0 && height > 0) {
            this.sensorHelper.startListening();
            this.viewWidth = width;
            // Order matters: free the old bitmaps and block drawing, rebuild for the new width,
            // then start threads, which is a no-op if they are already running.
            this.releaseBitmaps();
            this.resumeDrawing();
            this.startThreads();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.sensorHelper.stopListening();
        // The threads stop on their own; releaseBitmaps clears surfaceReady under the lock, so a
        // frame cannot draw into a surface that is going away.
        this.stopThreads();
        this.releaseBitmaps();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Stores the choice so recalculateLayout can rebuild the gradient for a new centre; if called
     * before the first layout, the gradient is built around the placeholder centre until then.
     */
    public void setCustomScale(int color, boolean enabled) {
        this.customScaleColor = color;
        this.useCustomScale = enabled;
        this.updateSweepGradient(color, enabled);
    }

    /**
     * Draws the 14 labels of one set at their scaled spots around the dial. Text alignment changes
     * by position so each label leans away from the ticks: centred at the bottom and top,
     * left-aligned on the left side, right-aligned on the right.
     */
    private void drawScaleLabels(Canvas canvas, Paint paint, int[] values) {
        paint.setTypeface(this.routeTypeface);
        paint.setTextSize(this.labelSize);
        paint.setFakeBoldText(true);
        paint.setColor(this.whiteColor);
        paint.setTextAlign(Align.CENTER);
        canvas.drawText("" + values[0], this.label0X, this.label0Y, paint);
        paint.setTextAlign(Align.LEFT);
        canvas.drawText("" + values[1], this.label1X, this.label1Y, paint);
        canvas.drawText("" + values[2], this.label2X, this.label2Y, paint);
        canvas.drawText("" + values[3], this.label3X, this.label3Y, paint);
        canvas.drawText("" + values[4], this.label4X, this.label4Y, paint);
        canvas.drawText("" + values[5], this.label5X, this.label5Y, paint);
        canvas.drawText("" + values[6], this.label6X, this.label6Y, paint);
        canvas.drawText("" + values[7], this.label7X, this.label7Y, paint);
        canvas.drawText("" + values[8], this.label8X, this.label8Y, paint);
        paint.setTextAlign(Align.CENTER);
        canvas.drawText("" + values[9], this.label9X, this.label9Y, paint);
        paint.setTextAlign(Align.RIGHT);
        // Labels 10 and 11 reuse labels 8 and 7 mirrored across the vertical centre line: x' = 2 ×
        // centerX − x, so at width 640 label 8's x of 239 becomes 401.
        canvas.drawText("" + values[10], this.centerX * 2.0F - this.label8X, this.label8Y, paint);
        canvas.drawText("" + values[11], this.centerX * 2.0F - this.label7X, this.label7Y, paint);
        canvas.drawText("" + values[12], this.label10X, this.label10Y, paint);
        // Only for the automatic high km/h tier, whose last label is 1300, the right-most label
        // moves out by 2%, for example 524 to about 534.5 at scale 1.
        if (this.scaleSelector == 13 && this.unitMode == 1) {
            canvas.drawText("" + values[13], this.label11X * 1.02F, this.label11Y, paint);
        } else {
            canvas.drawText("" + values[13], this.label11X, this.label11Y, paint);
        }

        paint.setFakeBoldText(false);
    }

    /**
     * Draws 66 ticks 4 degrees apart from the bottom of the dial clockwise to 350°, each a radial
     * line between the tick radius and dialRadius plus a small dot further in. Ticks the needle
     * has passed get the sweep gradient; the last 6 ticks, past 240°, use red.
     */
    private void drawTicks(Canvas canvas, Paint paint) {
        paint.setStyle(Style.FILL);
        paint.setAlpha(255);

        for (int i = 0; i <= 65; ++i) {
            // Canvas angles grow clockwise because y points down, so 90° is straight below the
            // centre and 180° is to the left.
            double angle = 90.0F + this.tickAngleStep * (float) i;
            paint.setShader(null);
            float radius;
            // Every fifth tick (i = 0, 5, …, 65) is a major tick, matching the 14 labels; majors
            // use the longer radius and wider stroke.
            if (i < 60) {
                if (i % 5 == 0) {
                    // A tick lights once the needle is strictly past it, so at currentAngle 40
                    // ticks 0–9 light up but tick 10 at 40° does not.
                    if (this.currentAngle > this.tickAngleStep * (float) i) {
                        paint.setShader(this.speedGradient);
                    }

                    paint.setColor(this.grayColor);
                    paint.setStrokeWidth(this.majorTickWidth);
                    radius = this.majorTickRadius;
                } else {
                    if (this.currentAngle > this.tickAngleStep * (float) i) {
                        paint.setShader(this.speedGradient);
                    }

                    paint.setColor(this.grayColor);
                    paint.setStrokeWidth(this.minorTickWidth);
                    radius = this.minorTickRadius;
                }
            } else if (i % 5 == 0) {
                if (this.currentAngle > this.tickAngleStep * (float) i) {
                    paint.setShader(this.speedGradient);
                }

                paint.setColor(this.redColor);
                paint.setStrokeWidth(this.majorTickWidth);
                radius = this.majorTickRadius;
            } else {
                if (this.currentAngle > this.tickAngleStep * (float) i) {
                    paint.setColor(this.orangeRedColor);
                }

                paint.setColor(this.redColor);
                paint.setStrokeWidth(this.minorTickWidth);
                radius = this.minorTickRadius;
            }

            // The tick runs from majorTickRadius or minorTickRadius (1.12 or 1.09 × dialRadius) in
            // to dialRadius, so ticks sit just outside the dial circle.
            double innerRadius = this.centerX + radius * Math.cos(this.toRadians(angle));
            double innerY = this.centerY + radius * Math.sin(this.toRadians(angle));
            double outerX = this.centerX + this.dialRadius * Math.cos(this.toRadians(angle));
            double outerY = this.centerY + this.dialRadius * Math.sin(this.toRadians(angle));
            canvas.drawLine((float) innerRadius, (float) innerY, (float) outerX, (float) outerY, paint);
            // The dot uses the same paint as its tick, so it lights along with it; dotOffset
            // places it just inside the knob track.
            innerRadius = this.centerX + (double) this.dotOffset * Math.cos(this.toRadians(angle));
            innerY = this.centerY + (double) this.dotOffset * Math.sin(this.toRadians(angle));
            canvas.drawCircle((float) innerRadius, (float) innerY, this.dotRadius, paint);
        }

    }

    /**
     * Chooses the label set with the same unit and tier logic as updateSpeedDisplay, so the
     * numbers shown match the scale the needle angle was mapped with.
     */
    private void drawScaleForMode(Canvas canvas, Paint paint) {
        switch (this.unitMode) {
            case 1:
                switch (this.scaleLevel) {
                    case 10:
                        // In automatic mode the tier comes from scaleSelector, last set by the
                        // data thread.
                        switch (this.scaleSelector) {
                            case 11:
                                this.drawScaleLabels(canvas, paint, this.kmhLowScale);
                                break;
                            case 12:
                                this.drawScaleLabels(canvas, paint, this.kmhMidScale);
                                break;
                            case 13:
                                this.drawScaleLabels(canvas, paint, this.kmhHighScale);
                        }
                        break;
                    case 11:
                        this.drawScaleLabels(canvas, paint, this.kmhLowScale);
                        break;
                    case 12:
                        this.drawScaleLabels(canvas, paint, this.kmhMidScale);
                        break;
                    case 13:
                        this.drawScaleLabels(canvas, paint, this.kmhHighScale);
                }
                break;
            case 2:
                switch (this.scaleLevel) {
                    case 10:
                        switch (this.scaleSelector) {
                            case 11:
                                this.drawScaleLabels(canvas, paint, this.mphLowScale);
                                break;
                            case 12:
                                this.drawScaleLabels(canvas, paint, this.mphMidScale);
                                break;
                            case 13:
                                this.drawScaleLabels(canvas, paint, this.mphHighScale);
                        }
                        break;
                    case 11:
                        this.drawScaleLabels(canvas, paint, this.mphLowScale);
                        break;
                    case 12:
                        this.drawScaleLabels(canvas, paint, this.mphMidScale);
                        break;
                    case 13:
                        this.drawScaleLabels(canvas, paint, this.mphHighScale);
                }
                break;
            // Fixed-scale modes always draw their single label set, whatever scaleLevel is.
            case 3:
                this.drawScaleLabels(canvas, paint, this.kmhScale);
                break;
            case 4:
                this.drawScaleLabels(canvas, paint, this.mphScale);
                break;
            case 5:
                switch (this.scaleLevel) {
                    case 10:
                        switch (this.scaleSelector) {
                            case 11:
                                this.drawScaleLabels(canvas, paint, this.knotsLowScale);
                                break;
                            case 12:
                                this.drawScaleLabels(canvas, paint, this.knotsMidScale);
                                break;
                            case 13:
                                this.drawScaleLabels(canvas, paint, this.knotsHighScale);
                        }
                        break;
                    case 11:
                        this.drawScaleLabels(canvas, paint, this.knotsLowScale);
                        break;
                    case 12:
                        this.drawScaleLabels(canvas, paint, this.knotsMidScale);
                        break;
                    case 13:
                        this.drawScaleLabels(canvas, paint, this.knotsHighScale);
                }
                break;
            case 6:
                this.drawScaleLabels(canvas, paint, this.knotsScale);
                break;
        }

    }

    /**
     * Turns viewWidth into every pixel position and size and recreates the scaled bitmaps; it must
     * run before drawing, because drawFrame uses arcBounds and the bitmaps it builds.
     */
    public void recalculateLayout() {
        // For example, a 1080-pixel-wide surface gives scale 1.6875, so the base centre y of 296
        // becomes 499.5.
        this.scale = this.viewWidth / 640.0F;
        this.speedCenterX = this.speedCenterXBase * this.scale;
        this.speedCenterY = this.speedCenterYBase * this.scale;
        this.speedOffsetX = this.speedOffsetXBase * this.scale;
        this.speedOffsetY = this.speedOffsetYBase * this.scale;
        this.speedTextSize = this.speedTextSizeBase * this.scale;
        this.speedTextSizeNormal = this.speedTextSize;
        this.speedTextSizeSmall = this.speedTextSize * 0.85F;
        this.needleX2 = this.needleX1 * this.scale;
        this.needleY2 = this.needleY1 * this.scale;
        this.signalScaledWidth = this.signalWidth * this.scale;
        this.signalScaledHeight = this.signalHeight * this.scale;
        // At width 640 this gives dialRadius 240 and centerX 320, with ticks from 268.8 (major) or
        // 261.6 (minor) in to 240.
        this.dialRadius = this.viewWidth * 0.5F * 0.75F;
        this.centerX = this.viewWidth * 0.5F;
        this.centerY = this.centerYBase * this.scale;
        this.majorTickWidth = 0.02F * this.dialRadius;
        this.minorTickWidth = 0.015F * this.dialRadius;
        // Both tick radii are larger than dialRadius, so the lines drawTicks draws point outward
        // from the dial.
        this.majorTickRadius = 1.12F * this.dialRadius;
        this.minorTickRadius = 1.09F * this.dialRadius;
        this.knobRadius = this.knobRadiusBase * this.scale;
        // Corner points at 225° and 45° on a circle of radius √2 × (dialRadius − knobRadius) give
        // a square of half-side dialRadius − knobRadius; at width 640 that is (84, 60)–(556, 532).
        float leftX = (float) ((double) this.centerX + (double) (this.dialRadius - this.knobRadius) * Math.sqrt(2.0D) * Math.cos(this.toRadians(225.0D)));
        float leftY = (float) ((double) this.centerY + (double) (this.dialRadius - this.knobRadius) * Math.sqrt(2.0D) * Math.sin(this.toRadians(225.0D)));
        float rightX = (float) ((double) this.centerX + (double) (this.dialRadius - this.knobRadius) * Math.sqrt(2.0D) * Math.cos(this.toRadians(45.0D)));
        float rightY = (float) ((double) this.centerY + (double) (this.dialRadius - this.knobRadius) * Math.sqrt(2.0D) * Math.sin(this.toRadians(45.0D)));
        this.arcBounds = new RectF(leftX, leftY, rightX, rightY);
        this.arcWidth = 0.8F * this.knobRadius;
        // The gradient is centred on centerX/centerY, which were just recomputed.
        this.updateSweepGradient(this.customScaleColor, this.useCustomScale);
        this.dotRadius = 0.008F * this.dialRadius;
        // At width 640: 240 − 8 − 1.92 = 230.08 pixels from the centre.
        this.dotOffset = this.dialRadius - this.knobRadius * 2.0F - this.dotRadius;
        this.unitTextOffsetY = this.unitTextOffsetBase * this.scale;
        this.speedTextSize = this.speedTextSizeBase * this.scale;
        this.unitTextSize = this.unitTextSizeBase * this.scale;

        // Both arrays have five entries, one per satellite-bar slot.
        for (int i = 0; i < this.tickInnerOffsets.length; ++i) {
            this.tickInnerScaled[i] = this.tickInnerOffsets[i] * this.scale;
            this.tickOuterScaled[i] = this.tickOuterOffsets[i] * this.scale;
        }

        this.speedTextX = this.speedTextBaseX * this.scale;
        this.speedTextY = this.speedTextBaseY * this.scale;
        this.labelSize = this.labelSizeBase * this.scale;
        this.label0X = this.label0XBase * this.scale;
        this.label0Y = this.label0YBase * this.scale;
        this.label1X = this.label1XBase * this.scale;
        this.label1Y = this.label1YBase * this.scale;
        this.label2X = this.label2XBase * this.scale;
        this.label2Y = this.label2YBase * this.scale;
        this.label3X = this.label3XBase * this.scale;
        this.label3Y = this.label3YBase * this.scale;
        this.label4X = this.label4XBase * this.scale;
        this.label4Y = this.label4YBase * this.scale;
        this.label5X = this.label5XBase * this.scale;
        this.label5Y = this.label5YBase * this.scale;
        this.label6X = this.label6XBase * this.scale;
        this.label6Y = this.label6YBase * this.scale;
        this.label7X = this.label7XBase * this.scale;
        this.label7Y = this.label7YBase * this.scale;
        this.label8X = this.label8XBase * this.scale;
        this.label8Y = this.label8YBase * this.scale;
        this.label9X = this.label9XBase * this.scale;
        this.label9Y = this.label9YBase * this.scale;
        this.label10X = this.label10XBase * this.scale;
        this.label10Y = this.label10YBase * this.scale;
        this.label11X = this.label11XBase * this.scale;
        this.label11Y = this.label11YBase * this.scale;
        Matrix matrix = new Matrix();
        matrix.postScale(this.scale, this.scale);
        Bitmap rawSignal = BitmapFactory.decodeResource(this.resources, luo.digitaldashboardgps_pro.huawei.R.drawable.gpssignal);
        this.gpsSignalRaw = rawSignal;
        // Scales each decoded resource by the layout factor with filtering; the unscaled copy is
        // recycled only when createBitmap returned a new object, since it may return the source
        // itself.
        this.gpsSignal = Bitmap.createBitmap(rawSignal, 0, 0, rawSignal.getWidth(), rawSignal.getHeight(), matrix, true);
        if (this.gpsSignal != rawSignal) {
            this.recycleBitmap(rawSignal);
        }

        Bitmap rawSignalLight = BitmapFactory.decodeResource(this.resources, luo.digitaldashboardgps_pro.huawei.R.drawable.gpssignallight);
        this.gpsSignalLightRaw = rawSignalLight;
        this.gpsSignalLight = Bitmap.createBitmap(rawSignalLight, 0, 0, rawSignalLight.getWidth(), rawSignalLight.getHeight(), matrix, true);
        if (this.gpsSignalLight != rawSignalLight) {
            this.recycleBitmap(rawSignalLight);
        }

        Bitmap rawGpsText = BitmapFactory.decodeResource(this.resources, luo.digitaldashboardgps_pro.huawei.R.drawable.gps_text);
        this.gpsTextRaw = rawGpsText;
        this.gpsText = Bitmap.createBitmap(rawGpsText, 0, 0, rawGpsText.getWidth(), rawGpsText.getHeight(), matrix, true);
        if (this.gpsText != rawGpsText) {
            this.recycleBitmap(rawGpsText);
        }

        Bitmap rawArrow = BitmapFactory.decodeResource(this.resources, luo.digitaldashboardgps_pro.huawei.R.drawable.arrow);
        this.arrowBitmap = Bitmap.createBitmap(rawArrow, 0, 0, rawArrow.getWidth(), rawArrow.getHeight(), matrix, true);
        if (this.arrowBitmap != rawArrow) {
            this.recycleBitmap(rawArrow);
        }

        System.gc();
    }

    /**
     * Translation comes first, then the rotation is pre-applied about a pivot in the bitmap's own
     * coordinates, so the bitmap turns about its pivot and is then placed at (translateX,
     * translateY).
     */
    public void setNeedleMatrix(Matrix matrix, float angle, float translateX, float translateY, float pivotX, float pivotY) {
        matrix.setTranslate(translateX, translateY);
        matrix.preRotate(angle, pivotX, pivotY);
    }

    /**
     * mode 1 selects the fixed small scales (3 km/h, 4 mph); any other mode selects the tiered
     * scales (1 km/h, 2 mph). subMode 2 picks mph in both cases.
     */
    public void setUnitMode(int mode, int subMode) {
        if (mode == 1) {
            if (subMode == 2) {
                this.unitMode = 4;
            } else {
                this.unitMode = 3;
            }
        } else if (subMode == 2) {
            this.unitMode = 2;
        } else {
            this.unitMode = 1;
        }

    }

    /**
     * Draws the same bitmap into the first count slots; count must not exceed the five slots in
     * the position arrays.
     */
    private void drawSignalBars(int count, Bitmap bar) {
        for (int i = 0; i < count; ++i) {
            this.canvas.drawBitmap(bar, this.tickInnerScaled[i], this.tickOuterScaled[i], this.paint);
        }

    }

    /**
     * Runs on the frame thread: advances the start-up state machine, moves the needle and both
     * markers one step toward their targets, then paints one full frame. Canvas and painting
     * errors are swallowed so the loop keeps running.
     */
    public void drawFrame() {
        // Start-up sweep to full scale at 30 degrees a frame: 0 → 30 → … → 240 → 260 takes 9
        // frames.
        if (this.firstFrame) {
            this.targetAngle = 260.0F;
            this.animStep = 30.0F;
            this.firstFrame = false;
            this.zeroPending = false;
            this.targetPending = false;
        }

        // Normal running: targets and steps are copied from the data thread's latest values every
        // frame, so a new reading redirects the animation at once.
        if (this.zeroPending && this.targetPending) {
            this.targetAngle = this.newTargetAngle;
            this.animStep = this.targetStep;
            this.gpsTargetAngle = this.gpsTarget;
            this.gpsAngleStep = this.gpsStep;
            this.bearingTargetAngle = this.bearingTarget;
            this.bearingAngleStep = this.bearingStep;
        } else if (!this.zeroPending && !this.targetPending) {
            if (this.targetAngle == this.currentAngle) {
                this.zeroPending = true;
                this.targetAngle = 0.0F;
            }
        } else if (this.targetAngle == this.currentAngle) {
            this.targetPending = true;
            this.targetAngle = this.newTargetAngle;
        }

        // Moves by at most one step and snaps to the target instead of passing it, so an equal
        // target and current angle leaves the needle still.
        if (this.targetAngle - this.currentAngle >= 0.0F) {
            if (this.currentAngle + this.animStep >= this.targetAngle) {
                this.currentAngle = this.targetAngle;
            } else {
                this.currentAngle += this.animStep;
            }
        } else if (this.currentAngle - this.animStep <= this.targetAngle) {
            this.currentAngle = this.targetAngle;
        } else {
            this.currentAngle -= this.animStep;
        }

        // Same one-step movement for the max-speed marker; its target stays 0 until start-up
        // reaches the normal branch.
        if (this.gpsTargetAngle - this.gpsAngle >= 0.0F) {
            if (this.gpsAngle + this.gpsAngleStep >= this.gpsTargetAngle) {
                this.gpsAngle = this.gpsTargetAngle;
            } else {
                this.gpsAngle += this.gpsAngleStep;
            }
        } else if (this.gpsAngle - this.gpsAngleStep <= this.gpsTargetAngle) {
            this.gpsAngle = this.gpsTargetAngle;
        } else {
            this.gpsAngle -= this.gpsAngleStep;
        }

        if (this.bearingTargetAngle - this.bearingAngle >= 0.0F) {
            if (this.bearingAngle + this.bearingAngleStep >= this.bearingTargetAngle) {
                this.bearingAngle = this.bearingTargetAngle;
            } else {
                this.bearingAngle += this.bearingAngleStep;
            }
        } else if (this.bearingAngle - this.bearingAngleStep <= this.bearingTargetAngle) {
            this.bearingAngle = this.bearingTargetAngle;
        } else {
            this.bearingAngle -= this.bearingAngleStep;
        }

        try {
            // If lockCanvas returns null, the next line throws and the catch skips this frame; the
            // finally block unlocks only a non-null canvas.
            this.canvas = this.surfaceHolder.lockCanvas();
            this.canvas.setDrawFilter(this.drawFilter);
            // Clears to fully transparent each frame, since the surface sits on top and the whole
            // dial is redrawn from scratch.
            this.canvas.drawColor(0, Mode.CLEAR);
            this.drawTicks(this.canvas, this.paint);
            this.drawScaleForMode(this.canvas, this.paint);
            double angleRad;
            // A zero angle draws neither the arc nor the crimson knob; at 0 the marker would sit
            // on the bottom tick.
            if (this.gpsAngle > 0.0F) {
                this.paint.setStrokeWidth(this.arcWidth);
                this.paint.setStyle(Style.STROKE);
                this.paint.setColor(this.arcColor);
                this.paint.setAlpha(100);
                // Arc from the bottom of the dial (90°) clockwise through the max-speed angle, at
                // alpha 100, on the same circle the knobs use.
                this.canvas.drawArc(this.arcBounds, 90.0F, this.gpsAngle, false, this.paint);
                this.paint.setColor(crimsonColor);
                this.paint.setAlpha(255);
                this.paint.setStyle(Style.FILL);
                // Knob centre = dial centre + (dialRadius − knobRadius) along 90° + angle, so an
                // angle of 90 puts it straight left of the centre.
                angleRad = 0.0D + (double) (this.dialRadius - this.knobRadius) * Math.cos(this.toRadians(90.0F + this.gpsAngle));
                float knobX = (float) ((double) this.centerX + angleRad);
                angleRad = 0.0D + (double) (this.dialRadius - this.knobRadius) * Math.sin(this.toRadians(90.0F + this.gpsAngle));
                float knobY = (float) ((double) this.centerY + angleRad);
                this.canvas.drawCircle(knobX, knobY, this.knobRadius, this.paint);
            }

            // Fill style and full alpha set for the crimson knob are still active here, so this
            // knob is drawn opaque.
            if (this.bearingAngle > 0.0F) {
                this.paint.setColor(dodgerBlueColor);
                angleRad = 0.0D + (double) (this.dialRadius - this.knobRadius) * Math.cos(this.toRadians(90.0F + this.bearingAngle));
                float knobX2 = (float) ((double) this.centerX + angleRad);
                angleRad = 0.0D + (double) (this.dialRadius - this.knobRadius) * Math.sin(this.toRadians(90.0F + this.bearingAngle));
                float knobY2 = (float) ((double) this.centerY + angleRad);
                this.canvas.drawCircle(knobX2, knobY2, this.knobRadius, this.paint);
            }

            // Rotates the arrow bitmap by currentAngle about its scaled pivot and places it at the
            // scaled needle origin.
            this.setNeedleMatrix(this.needleMatrix, this.currentAngle, this.needleX2, this.needleY2, this.signalScaledWidth, this.signalScaledHeight);
            this.canvas.drawBitmap(this.arrowBitmap, this.needleMatrix, this.paint);
            this.paint.setTypeface(this.digitalTypeface);
            this.paint.setColor(this.whiteColor);
            this.paint.setTextAlign(Align.CENTER);
            this.paint.setTextSize(this.speedTextSize * 0.3F);
            this.decimalFormat.applyPattern("0");
            // The direction label and the whole-degree number come from the rotation value (0
            // decimals via the "0" pattern), drawn at 0.3 × the speed text size above the speed.
            this.canvas.drawText(GeoUtils.getCompassDirection(this.resources, this.currentSpeed) + " " + this.decimalFormat.format(this.currentSpeed), this.speedCenterX, this.speedCenterY - this.speedOffsetY, this.paint);
            this.canvas.drawText("︿", this.speedCenterX, this.speedCenterY - this.speedOffsetX, this.paint);
            // Always draws all five slots with the light bitmap first, then lays the filled bitmap
            // over as many slots as the fix quality gives.
            int gpsBars = 5;
            this.drawSignalBars(gpsBars, this.gpsSignalLight);
            if (this.satelliteCount > 0 && this.gpsFixed) {
                gpsBars = this.satelliteCount > 10 ? 10 : this.satelliteCount;
                // Satellites are capped at 10 and halved upwards, so 1 gives 1 bar, 7 gives
                // ceil(3.5) = 4 and 10 or more give 5, never more than the five slots.
                int normalized = (int) Math.ceil((double) ((float) gpsBars / 2.0F));
                this.drawSignalBars(normalized, this.gpsSignal);
            }

            // Centre alignment from the heading text is still set, so the speed number and unit
            // text below are centred on speedCenterX.
            this.canvas.drawBitmap(this.gpsText, this.speedTextX, this.speedTextY, this.paint);
            this.paint.setTypeface(this.digitalTypeface);
            this.paint.setColor(this.resources.getColor(luo.digitaldashboardgps_pro.huawei.R.color.white));
            this.paint.setTextSize(this.speedTextSize);
            this.canvas.drawText(this.speedText, this.speedCenterX, this.speedCenterY, this.paint);
            this.paint.setTextSize(this.unitTextSize);
            this.canvas.drawText(this.unitText, this.speedCenterX, this.speedCenterY + this.unitTextOffsetY, this.paint);
        } catch (Exception ignored) {
        } finally {
            // Every lock is paired with an unlock and post, even when drawing threw partway
            // through.
            if (this.canvas != null) {
                this.surfaceHolder.unlockCanvasAndPost(this.canvas);
            }
        }

    }

    /**
     * Same as setUnitMode; subMode 2 selects mph.
     */
    public void setModes(int mode, int subMode) {
        this.setUnitMode(mode, subMode);
    }

    /**
     * Null and already-recycled bitmaps are skipped, so it is safe to call twice on the same
     * reference.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Called by OrientationSensor while listening; the value is read by the frame thread on its
     * next draw.
     */
    @Override
    public void onRotationChanged(float degrees) {
        this.currentSpeed = degrees;
    }

    private double toRadians(double degrees) {
        return degrees * Math.PI / 180.0D;
    }

    /**
     * Linear map onto the 260-degree sweep: for example, value 100 on a 390 full scale gives 100 ×
     * 260 / 390 ≈ 66.7 degrees. The result is not clamped here.
     */
    private float scaleToRange(float value, float max) {
        return value * (260.0F / max);
    }
}
