/*
 * Draws a landscape trip dashboard on a transparent SurfaceView. It shows a GPS status line, two
 * panels for trip duration and distance, and six rows for start time, max speed, average speed,
 * altitude, heading and location. surfaceChanged stores the surface size, frees old bitmaps and
 * rebuilds every rectangle, text size and scaled icon in computeLayout, then starts an
 * UpdateThread that calls drawFrame about once a second. drawFrame reads figures from the app's
 * TripRecorder and GpsTracker, converts them to the chosen units, paints the frame and then cuts a
 * transparent circle and wedge out of it. Layout, bitmap release and drawing share this object's
 * monitor, and the ready flag keeps drawFrame idle while the icons are freed or being rebuilt.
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
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import java.util.Date;
import java.util.Locale;

import luo.app.App;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Registers itself as its own surface callback, touch listener, gesture listener and rotation
 * listener, so lifecycle, touch and heading events all arrive at this one object.
 */
public class SurfaceViewTrackInfoLandDigitalDashboardGPS extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener, GestureDetector.OnGestureListener, OrientationSensor.OnRotationListener {
	// 绘制
	private SurfaceHolder holder = null;
	// 缩放率
	private float heightScale = 1.0f;
	/**
	 * Holds the canvas locked from the holder for the frame being drawn; drawFrame's finally block
	 * posts it back before the next lock.
	 */
	private Canvas drawCanvas;
	private Paint paint;
	/**
	 * Sets anti-aliasing and bitmap filtering on every draw call made on the locked canvas, and
	 * clears no flags.
	 */
	private PaintFlagsDrawFilter drawFilter;
	// 宽
	private float surfaceWidth;
	// 高
	private float surfaceHeight;
	// 字体数字
	private Typeface digitalTypeface;
	// 字体常规
	private Typeface labelTypeface;
	// 上下文
	private Context context;
	private Resources resources;
	// 速度单位
	private int speedSystem = 1;
	// 海拔单位
	private int altitudeSystem = 1; // 1=meters, otherwise feet

	// 速度系数
	private float speedFactor = 1.0f;
	// 海拔系数
	private float altitudeFactor = 1.0f;
	// 速度单位
	private String speedUnit = "KM/H";
	// 路程单位
	private String distanceUnit = "KM";
	// 海拔单位
	private String altitudeUnit = "M";
	// 时间格式
	private DateFormat timeFormat = null;
	// 开始时间
	private long startTime = 0;
	/**
	 * Kept in kilometres; drawFrame multiplies it by speedFactor, so the speed conversion also
	 * turns it into miles or nautical miles.
	 */
	private float distanceKm = 0;
	// 驾驶时间
	private long elapsedTime;
	// 最大速度
	private float maxSpeed = 0;
	// 平均速度
	private float averageSpeed = 0;
	// 海拔
	private double altitude = 0;

	/**
	 * Panel icons, rebuilt at the surface's scale in computeLayout and freed in recycleBitmaps.
	 */
	private Bitmap durationIcon;
	private Bitmap distanceIcon;

	// 图片
	private Bitmap icons[] = new Bitmap[6];
	// 标签
	private String labels[] = new String[6];
	// 值
	private String values[] = new String[6];

	// 当前索引值
	private int currentPointer = 0;
	// 其他
	private float basePadding = 10;
	private float padding = basePadding;
	/**
	 * computeLayout always sets this to 6, and onSingleTapUp only scrolls the rows when it is
	 * below 6.
	 */
	private int visibleCount = 6;
	// 信息区域宽度，两个并排，一半宽度
	private float panelWidth = 1;
	// 列表每一行宽度
	private float cellWidth = 1;
	// 列表每一行高度
	private float rowHeight = 1;
	// 信息区域两个区域高度
	private float panelHeight = 1;
	// 默认文本大小
	private float baseTextSize = 17;
	/**
	 * Derived in computeLayout from the height-scaled base size: value is 2x, unit is 1x, cell
	 * value is 1.2x, and title and cell label are 0.8x.
	 */
	private float valueTextSize = 1;
	private float cellValueTextSize = 1;
	private float titleTextSize = 1;
	private float cellLabelTextSize = 1;
	private float unitTextSize = 1;
	// 间隙
	private float gap = 1;
	// 标题高度
	private float headerTextSize = 1;
	// 顶部间隔100
	private float topMargin = 1;
	// 垂直居中移位
	private float valueTextHeight = 1;
	// 水平居中移位
	private float unitTextWidth = 1;
	/**
	 * Unit label widths measured at unitTextSize; drawFrame copies one into unitTextWidth to leave
	 * room to the right of the distance number.
	 */
	private float kmTextWidth = 1;
	private float miTextWidth;
	private float nmiTextWidth;
	private float cellValueTextHeight = 1;
	private float titleTextHeight = 1;
	private float cellLabelTextHeight = 1;
	private float statusTextHeight = 1;
	/**
	 * Baseline of the status line: one edgePadding plus the measured height of a capital letter.
	 */
	private float statusTextY;
	private RectF durationRect;
	private RectF distanceRect;
	private ArrayList<RectF> rowRects = new ArrayList<RectF>();
	// 是否准备好
	private boolean ready = false;
	/**
	 * Top margin at a 640-wide reference surface, scaled in computeLayout by widthScale * 0.5.
	 */
	private float baseTopMargin = 100;
	// 标准高度
	private float referenceHeight = 480;
	// 标准宽度
	private float referenceWidth = 640;
	// 缩放率
	private float widthScale = 1;
	private float dotRadius = 1;
	private float edgePadding = 1;
	// 方向传感器
	private OrientationSensor sensorListener = null;
	// 方向
	private float heading = 0;
	private GestureDetector gestureDetector;
	// 线程
	private UpdateThread updateThread = null;
	private App app;
	private GpsTracker gpsSource;
	private TripRecorder trackData;
	private int whiteColor;
	private int grayColor;
	private int redColor;

	// 中心模型X坐标
	private float centerX;
	// 中心模型Y坐标
	private float centerY;
	// 绘制范围
	private RectF gaugeBounds;
	// 挖空模式
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	/**
	 * Radius of the transparent circle cut out in drawFrame, scaled from the shorter screen side.
	 */
	private float outerRadius;

	/**
	 * The context must be an Activity, because it is cast to one here to reach the App and later
	 * in computeLayout to read the display metrics.
	 */
	public SurfaceViewTrackInfoLandDigitalDashboardGPS(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// With the translucent format set below, keeping the surface on top lets every pixel left
		// transparent show the views beneath it.
		this.setZOrderOnTop(true);
		// holder
		holder = getHolder();
		// 绘制格式
		holder.setFormat(PixelFormat.TRANSLUCENT);
		// The surface callbacks drive the whole lifecycle: layout and the draw thread start in
		// surfaceChanged and end in surfaceDestroyed.
		holder.addCallback(this);
		setFocusable(true);
		// 绘制实例
		paint = new Paint();
		// 亚像素文字
		paint.setSubpixelText(true);
		// 抖动处理
		paint.setDither(true);
		// 抗锯齿
		paint.setAntiAlias(true);
		// 过滤
		paint.setFilterBitmap(true);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// 字体
		digitalTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/digital.ttf");
		// 本地化
		Locale defaultLocale = getResources().getConfiguration().locale;
		// The labels share the digital font only when the language code ends in "en". Otherwise
		// labelTypeface stays null, and setTypeface(null) gives the paint its default typeface.
		if (defaultLocale.getLanguage().endsWith("en")) {
			labelTypeface = digitalTypeface;
		}
		// 格式化时间
		timeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, defaultLocale);

		app = (App) ((Activity) context).getApplication();
		// 记录数据
		trackData = app.getTracker();
		// 数据源
		gpsSource = app.getLocationClient();

		// 资源
		resources = this.getResources();

		// Receives the events that onTouch forwards; a single tap reaches onSingleTapUp.
		gestureDetector = new GestureDetector(this);

		// 须要將監聽器和gestureDetector绑定
		this.setOnTouchListener(this);
		this.setFocusable(true);
		this.setClickable(true);
		this.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);

		// 标签
		labels[0] = resources.getString(R.string.lable_start_time);
		// Label indices match icons[] and values[]: 0 start time, 1 max speed, 2 average speed, 3
		// altitude, 4 heading, 5 location.
		labels[1] = resources.getString(R.string.lable_max_speed);
		labels[2] = resources.getString(R.string.lable_avg_speed);
		labels[3] = resources.getString(R.string.lable_altitude);
		labels[4] = resources.getString(R.string.heading);
		labels[5] = resources.getString(R.string.location);

		// Sends heading updates to onRotationChanged; listening starts in surfaceChanged and stops
		// in surfaceDestroyed.
		sensorListener = new OrientationSensor(context);
		sensorListener.setListener(this);
		// 颜色
		whiteColor = resources.getColor(R.color.white);
		grayColor = resources.getColor(R.color.gray);
		redColor = resources.getColor(R.color.red);
	}// SurfaceViewTrackInfoLandDigitalDashboardGPS结束

	/**
	 * Clears ready before freeing anything. Because it holds the same lock as drawFrame, it waits
	 * for a frame in progress to finish, and no later frame draws with freed icons.
	 */
	private synchronized void recycleBitmaps() {
		ready = false;
		recycleBitmap(durationIcon);
		recycleBitmap(distanceIcon);
		for (int i = 0; i < 6; i++) {
			recycleBitmap(icons[i]);
		}
		System.gc();
	}

	/**
	 * Recomputes all geometry from the surface size and the screen size. Text heights are measured
	 * with the shared paint, so it must run while holding the lock, before any frame draws. It
	 * ends by setting ready.
	 */
	private synchronized void computeLayout() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float screenWidth = displayMetrics.widthPixels;
		float screenHeight = displayMetrics.heightPixels;
		// Swaps the values when needed so screenWidth is the shorter side, which places the
		// cut-out circle the same way in either rotation.
		if (screenWidth > screenHeight) {
			screenWidth = displayMetrics.heightPixels;
			screenHeight = displayMetrics.widthPixels;
		}

		// Uses the shorter side against 640. For a 1080x1920 screen the factor is 1.6875,
		// outerRadius is about 497.8, centerX is 1920 - 404 * 1.6875 = 1238.25, and centerY is 317
		// * 1.6875, about 534.9.
		float scaleFactor = screenWidth / 640.0f;
		outerRadius = 295 * scaleFactor;
		centerX = screenHeight - (272 + 132) * scaleFactor;
		centerY = (85 + 232) * scaleFactor;
		float radius = outerRadius * 1.16f;
		gaugeBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

		// 缩放比
		heightScale = surfaceHeight / referenceHeight;
		// The local shadows the field and is copied into it for the icon matrix below. For a
		// 1280x720 surface, widthScale is 2 and heightScale is 1.5, giving padding 20, gap 6 and a
		// base text size of 25.5.
		float widthScale = surfaceWidth / referenceWidth;
		this.widthScale = widthScale;
		// 临时padding
		padding = basePadding * widthScale;
		edgePadding = padding;
		gap = padding * 0.3f;
		float mid = surfaceWidth * 0.5f;
		float panelGap = padding * 2.0f;
		float leftStart = panelGap;
		float rightEnd = surfaceWidth - panelGap;

		panelWidth = mid - padding * 3.0f;
		// The list rows span from panelGap to rightEnd, so each one is the full width less
		// panelGap on both sides.
		cellWidth = rightEnd - panelGap;
		topMargin = baseTopMargin * widthScale * 0.5f;
		// 临时文字大小
		baseTextSize = 17;
		float textSize = baseTextSize * heightScale;
		this.baseTextSize = textSize;

		valueTextSize = textSize * 2.0f;
		unitTextSize = valueTextSize * 0.5f;
		cellValueTextSize = valueTextSize * 0.6f;
		titleTextSize = textSize * 0.8f;
		cellLabelTextSize = titleTextSize;

		headerTextSize = textSize;

		Rect bounds = new Rect();
		paint.setFakeBoldText(false);
		paint.setTypeface(labelTypeface);
		paint.setTextSize(headerTextSize);
		// Measures the height of one capital letter at header size. It sets both the status line
		// baseline and the space kept above the panels.
		paint.getTextBounds("A", 0, 1, bounds);
		statusTextHeight = bounds.height();
		statusTextY = edgePadding + statusTextHeight;

		paint.setTypeface(digitalTypeface);
		paint.setTextSize(valueTextSize);
		paint.getTextBounds("0", 0, 1, bounds);
		valueTextHeight = bounds.height();
		paint.setTextSize(unitTextSize);
		paint.getTextBounds("km", 0, 2, bounds);
		kmTextWidth = bounds.width();
		paint.getTextBounds("mi", 0, 2, bounds);
		miTextWidth = bounds.width();
		paint.getTextBounds("n mi", 0, 4, bounds);
		nmiTextWidth = bounds.width();

		paint.setTypeface(labelTypeface);
		paint.setTextSize(titleTextSize);
		// Only the first character of the first label is measured, so the label heights come from
		// that one glyph.
		paint.getTextBounds(labels[0], 0, 1, bounds);
		titleTextHeight = bounds.height();

		paint.setTypeface(digitalTypeface);
		paint.setTextSize(cellValueTextSize);
		paint.getTextBounds("0", 0, 1, bounds);
		cellValueTextHeight = bounds.height();

		paint.setTypeface(labelTypeface);
		paint.setTextSize(cellLabelTextSize);
		paint.getTextBounds(labels[0], 0, 1, bounds);
		cellLabelTextHeight = bounds.height();

		// The panel height allows for the top margin, one large digit and two label lines.
		panelHeight = topMargin + valueTextHeight + cellLabelTextHeight * 2.0f;
		dotRadius = padding * 0.5f;

		float availableHeight = surfaceHeight - edgePadding * 2.0f - statusTextHeight - panelHeight - gap;
		visibleCount = 6;
		// Shares the height left below the status line and panels among visibleCount slots, each
		// losing one gap. For example, 600 px left with gap 6 gives rows 94 px tall.
		rowHeight = (availableHeight / visibleCount) - gap;

		// 调整纵向
		float panelTop = statusTextHeight + padding * 2.0f;
		durationRect = new RectF(leftStart, panelTop, leftStart + panelWidth, panelTop + panelHeight);
		distanceRect = new RectF(leftStart + panelWidth + padding * 2.0f, panelTop, rightEnd, panelTop + panelHeight);

		rowRects.clear();
		float firstRowTop = durationRect.bottom + gap;
		float firstRowBottom = firstRowTop + rowHeight;
		for (int i = 0; i < visibleCount; i++) {
			// Row i is offset by i * (rowHeight + gap), so the rows stack with exactly one gap
			// between them.
			rowRects.add(new RectF(leftStart, firstRowTop + i * (rowHeight + gap), leftStart + cellWidth, firstRowBottom + i * (rowHeight + gap)));
		}

		Matrix matrix = new Matrix();
		// Scales the icons by half of widthScale. They keep their natural size on a 1280-wide
		// surface and are halved on a 640-wide one.
		matrix.postScale(this.widthScale * 0.5f, this.widthScale * 0.5f);
		Bitmap icon = BitmapFactory.decodeResource(resources, R.drawable.values_duration);
		durationIcon = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
		// createBitmap can return its source when the matrix changes nothing, so the decoded
		// bitmap is recycled only when it differs from the stored icon.
		if (icon != durationIcon) {
			recycleBitmap(icon);
		}
		Bitmap icon1 = BitmapFactory.decodeResource(resources, R.drawable.values_distance);
		distanceIcon = Bitmap.createBitmap(icon1, 0, 0, icon1.getWidth(), icon1.getHeight(), matrix, true);
		if (icon1 != distanceIcon) {
			recycleBitmap(icon1);
		}
		Bitmap icon2 = BitmapFactory.decodeResource(resources, R.drawable.values_time);
		icons[0] = Bitmap.createBitmap(icon2, 0, 0, icon2.getWidth(), icon2.getHeight(), matrix, true);
		if (icon2 != icons[0]) {
			recycleBitmap(icon2);
		}
		Bitmap icon3 = BitmapFactory.decodeResource(resources, R.drawable.values_max_speed);
		icons[1] = Bitmap.createBitmap(icon3, 0, 0, icon3.getWidth(), icon3.getHeight(), matrix, true);
		if (icon3 != icons[1]) {
			recycleBitmap(icon3);
		}
		Bitmap icon4 = BitmapFactory.decodeResource(resources, R.drawable.values_speed_avg);
		icons[2] = Bitmap.createBitmap(icon4, 0, 0, icon4.getWidth(), icon4.getHeight(), matrix, true);
		if (icon4 != icons[2]) {
			recycleBitmap(icon4);
		}
		Bitmap icon5 = BitmapFactory.decodeResource(resources, R.drawable.values_altitude);
		icons[3] = Bitmap.createBitmap(icon5, 0, 0, icon5.getWidth(), icon5.getHeight(), matrix, true);
		if (icon5 != icons[3]) {
			recycleBitmap(icon5);
		}
		Bitmap icon6 = BitmapFactory.decodeResource(resources, R.drawable.values_bearing);
		icons[4] = Bitmap.createBitmap(icon6, 0, 0, icon6.getWidth(), icon6.getHeight(), matrix, true);
		if (icon6 != icons[4]) {
			recycleBitmap(icon6);
		}
		Bitmap icon7 = BitmapFactory.decodeResource(resources, R.drawable.values_location);
		icons[5] = Bitmap.createBitmap(icon7, 0, 0, icon7.getWidth(), icon7.getHeight(), matrix, true);
		if (icon7 != icons[5]) {
			recycleBitmap(icon7);
		}
		System.gc();
		// Set last, so drawFrame starts drawing only once every rectangle and icon exists.
		ready = true;
	}// computeLayout

	/**
	 * Starts a thread only when none is held, so repeated surfaceChanged calls keep a single
	 * one-second draw loop.
	 */
	private void startUpdates() {
		if (updateThread == null) {
			updateThread = new UpdateThread(1000);
			updateThread.start();
		}
	}

	/**
	 * Only raises the flag, so the old thread leaves after its current sleep. Dropping the
	 * reference right away lets startUpdates create a new thread.
	 */
	private void stopUpdates() {
		if (updateThread != null) {
			updateThread.stopped = true;
			updateThread = null;
		}
	}

	public int getCurrentPointer() {
		return currentPointer;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Advances the first visible row by one, wrapping after six. For example, pointer 5 becomes 0.
	 * This only happens with fewer than six rows, because drawFrame resets the pointer when all
	 * six show.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (visibleCount < 6) {
			currentPointer = (currentPointer + 1) % 6;
			drawFrame();
		}
		return false;
	}

	/**
	 * Forwards every touch to the gesture detector and returns its result as the consumed flag.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return gestureDetector.onTouchEvent(arg1);
	}

	public void setCurrentPointer(int value) {
		currentPointer = value;
	}

	/**
	 * Runs only for a non-empty size. It frees the old icons before computeLayout decodes new
	 * ones, then makes sure the draw thread is running.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int format, int width, int height) {
		if (width > 0 && height > 0) {
			surfaceWidth = width;
			surfaceHeight = height;
			sensorListener.startListening();
			recycleBitmaps();
			computeLayout();
			startUpdates();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	}

	/**
	 * Stops the thread before freeing bitmaps. A frame already drawing still finishes first,
	 * because recycleBitmaps waits for the lock.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		sensorListener.stopListening();
		stopUpdates();
		recycleBitmaps();
	}

	class UpdateThread extends Thread {

		// data update interval in milliseconds
		private int intervalMs = 1000;
		public boolean stopped = false;

		public UpdateThread(int intervalMs) {
			this.intervalMs = intervalMs;
		}

		public void run() {

			System.out.println("SurfaceViewTrackInfo:thread start");

			// Draws, then sleeps. Any exception from the sleep is swallowed, so only the stopped
			// flag ends the loop.
			while (!stopped) {
				drawFrame();
				try {
					Thread.sleep(intervalMs);
				} catch (Exception ex) {

				}
			}

			System.out.println("SurfaceViewTrackInfo:thread exit_app");

		}
	}// UpdateThread

	/**
	 * Called every second by UpdateThread and after taps on the UI thread. The whole body holds
	 * the object's lock, so the two callers never interleave with each other or with layout
	 * changes.
	 */
	private void drawFrame() {
		synchronized (this) {
			// 初始化没完成不绘制
			if (!ready)
				return;

			// Chooses the unit labels and factors: 1 for km/h, km and m, 2 for mph, miles and
			// feet, and anything else for knots and nautical miles. For example, 100 km/h shows as
			// 62.14 MPH.
			if (speedSystem == 1) {
				speedFactor = 1;
				this.altitudeFactor = 1;
				speedUnit = "KM/H";
				distanceUnit = "KM";
				altitudeUnit = "M";
				unitTextWidth = kmTextWidth;
			} else if (speedSystem == 2) {
				speedFactor = 0.62137f;
				this.altitudeFactor = 3.28f;
				speedUnit = "MPH";
				distanceUnit = "MI";
				altitudeUnit = "FT";
				unitTextWidth = miTextWidth;
			} else {
				speedFactor = 0.53996f;
				speedUnit = "KNOT";
				distanceUnit = "N MI";
				unitTextWidth = nmiTextWidth;
				// altitudeSystem is read only in the nautical case; the other two systems fix the
				// altitude unit themselves.
				if (altitudeSystem == 1) {
					this.altitudeFactor = 1;
					altitudeUnit = "M";
				} else {
					this.altitudeFactor = 3.28f;
					altitudeUnit = "FT";
				}
			}

			// 开始记录时间
			startTime = trackData.getStartTime();
			// 平均速度
			averageSpeed = trackData.getAverageSpeed() * 3.6f;
			// 距离
			distanceKm = trackData.getDistance() / 1000.0f;
			// 行程时间
			elapsedTime = trackData.getDuration() / 1000;
			// 最大速度
			maxSpeed = trackData.getMaxSpeed() * 3.6f;
			// 海拔
			altitude = trackData.getAltitude();

			// A start time of 0 counts as no trip yet, so start time, altitude and location show
			// dashes, while the speeds and heading are still formatted.
			if (startTime == 0) {
				values[0] = "------";
				values[3] = "--- " + altitudeUnit;
				values[5] = "------";
			} else {
				values[0] = timeFormat.format(new Date(startTime));
				values[3] = String.format(Locale.ENGLISH, "%.2f", altitude * this.altitudeFactor) + " " + altitudeUnit;
				// Shows latitude and longitude to six decimals with Locale.ENGLISH, so the decimal
				// separator is always a dot.
				values[5] = String.format(Locale.ENGLISH, "\u25d2%.6f\u00b0", gpsSource.getLatitude()) + String.format(Locale.ENGLISH, " \u25d0%.6f\u00b0", gpsSource.getLongitude());
			}

			values[1] = String.format(Locale.ENGLISH, "%.2f", maxSpeed * speedFactor) + " " + speedUnit;
			values[2] = String.format(Locale.ENGLISH, "%.2f", averageSpeed * speedFactor) + " " + speedUnit;
			// Shows the heading to two decimals with a degree sign, followed by the compass
			// direction that GeoUtils gives for it.
			values[4] = String.format(Locale.ENGLISH, "%.2f", this.heading) + "\u00b0" + GeoUtils.getCompassDirection(resources, this.heading);

			try {
				drawCanvas = holder.lockCanvas();

				drawCanvas.setDrawFilter(drawFilter);
				// 清空画布
				drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				paint.setColor(resources.getColor(R.color.white));

				paint.setTypeface(labelTypeface);
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(headerTextSize);
				paint.setFakeBoldText(false);

				// The status line follows a fixed priority: paused, then GPS disabled, then no
				// fix, then normal. Only the first two are drawn in red.
				if (app.isPaused()) {
					paint.setColor(redColor);
					drawCanvas.drawText(resources.getString(R.string.paused), surfaceWidth * 0.5f, statusTextY, paint);
				} else if (!gpsSource.isGpsEnabled()) {
					paint.setColor(redColor);
					drawCanvas.drawText(resources.getString(R.string.GPS_is_disabled), surfaceWidth * 0.5f, statusTextY, paint);
				} else if (!gpsSource.isGpsFixed()) {
					paint.setColor(whiteColor);
					drawCanvas.drawText(resources.getString(R.string.Searching_Satellite), surfaceWidth * 0.5f, statusTextY, paint);
				} else {
					paint.setColor(whiteColor);
					drawCanvas.drawText(resources.getString(R.string.Satellite_signal_is_normal), surfaceWidth * 0.5f, statusTextY, paint);
				}

				paint.setColor(grayColor);
				// Backgrounds are drawn gray at alpha 80. Alpha returns to 255 before the icons
				// and text are drawn.
				paint.setAlpha(80);
				drawCanvas.drawRoundRect(durationRect, 6, 6, paint);
				drawCanvas.drawRoundRect(distanceRect, 6, 6, paint);

				for (int i = 0; i < visibleCount; i++) {
					drawCanvas.drawRoundRect(rowRects.get(i), 6, 6, paint);
				}
				paint.setAlpha(255);
				drawCanvas.drawBitmap(durationIcon, durationRect.left, durationRect.top, paint);
				drawCanvas.drawBitmap(distanceIcon, distanceRect.left, distanceRect.top, paint);

				paint.setColor(whiteColor);

				paint.setTypeface(labelTypeface);
				paint.setTextSize(titleTextSize);
				paint.setTextAlign(Align.LEFT);
				drawCanvas.drawText(resources.getString(R.string.duration), durationRect.left + padding,
						durationRect.bottom - titleTextHeight * 0.4f, paint);
				drawCanvas.drawText(resources.getString(R.string.distance), distanceRect.left + padding,
						distanceRect.bottom - titleTextHeight * 0.4f, paint);

				paint.setTypeface(digitalTypeface);
				paint.setTextSize(valueTextSize);
				paint.setTextAlign(Align.CENTER);
				// Adding half the digit height to the centre Y lowers the baseline so the digits
				// sit centred vertically in the panel.
				drawCanvas.drawText(GeoUtils.formatDuration(elapsedTime), durationRect.centerX(), durationRect.centerY() + valueTextHeight * 0.5f,
						paint);

				paint.setTextAlign(Align.RIGHT);
				// The number is right-aligned to end 2 * padding plus the unit width from the
				// panel's edge, and the unit is right-aligned at one padding.
				drawCanvas.drawText(String.format(Locale.ENGLISH, "%.3f", distanceKm * speedFactor), distanceRect.right - padding * 2 - unitTextWidth,
						durationRect.centerY() + valueTextHeight * 0.5f, paint);
				paint.setTextSize(unitTextSize);
				drawCanvas.drawText(distanceUnit, distanceRect.right - padding, durationRect.centerY() + valueTextHeight * 0.5f, paint);
				
				if (visibleCount == 6) {
					currentPointer = 0;
				}
				for (int i = 0; i < visibleCount; i++) {
					// Rows show the entries cyclically from currentPointer. For example, with
					// pointer 4, rows 0 to 2 show indices 4, 5 and 0.
					int index = (currentPointer + i) % 6;
					paint.setColor(whiteColor);
					drawCanvas.drawBitmap(icons[index], rowRects.get(i).left, rowRects.get(i).top, paint);

					paint.setTypeface(labelTypeface);
					paint.setTextAlign(Align.LEFT);
					paint.setTextSize(cellLabelTextSize);
					drawCanvas.drawText(labels[index], rowRects.get(i).left + padding, rowRects.get(i).bottom - cellLabelTextHeight * 0.4f, paint);

					paint.setTypeface(digitalTypeface);
					paint.setTextAlign(Align.CENTER);

					// The location string is drawn at the plain cell size; every other value is
					// drawn 1.2x larger, with its baseline offset scaled to match.
					if (index == 5) {
						paint.setTextSize(cellValueTextSize);
						drawCanvas.drawText(values[index], rowRects.get(i).centerX(), rowRects.get(i).centerY() + cellValueTextHeight * 0.5f, paint);
					} else {
						paint.setTextSize(cellValueTextSize * 1.2f);
						drawCanvas.drawText(values[index], rowRects.get(i).centerX(), rowRects.get(i).centerY() + cellValueTextHeight * 0.5f * 1.2f, paint);
					}
					// The max and average speed rows get a coloured dot above their label.
					if (index == 1) {
						paint.setColor(SurfaceViewSpeedPanel.crimsonColor);
						drawCanvas.drawCircle(rowRects.get(i).left + padding + dotRadius * 2, rowRects.get(i).bottom - cellLabelTextHeight * 1.4f - dotRadius * 2, dotRadius, paint);
					} else if (index == 2) {
						paint.setColor(SurfaceViewSpeedPanel.dodgerBlueColor);
						drawCanvas.drawCircle(rowRects.get(i).left + padding + dotRadius * 2, rowRects.get(i).bottom - cellLabelTextHeight * 1.4f - dotRadius * 2, dotRadius, paint);
					}
				}
				// DST_OUT removes destination pixels wherever the paint covers, so the circle and
				// wedge below become transparent holes.
				paint.setXfermode(clearMode);
				// 内圆
				drawCanvas.drawCircle(centerX, centerY, outerRadius, paint);
				// 外环
				drawCanvas.drawArc(gaugeBounds, 0, 150, true, paint);
				paint.setXfermode(null);
			} catch (Exception ex) {

			} finally {
				// Posts the canvas even after an exception, so the surface is never left locked.
				if (drawCanvas != null && holder != null) {
					holder.unlockCanvasAndPost(drawCanvas);
				}
			}
		}
	}// drawFrame

	/**
	 * Ignores null and already-recycled bitmaps, so it is safe to call more than once on the same
	 * bitmap.
	 */
	public void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}// recycleBitmap()

	/**
	 * Only stores the choices; the next drawFrame applies them, since the unit factors and labels
	 * are chosen there.
	 */
	public void setUnits(int speedsystem, int altitudeSystem) {
		this.speedSystem = speedsystem;
		this.altitudeSystem = altitudeSystem;

	}

	/**
	 * Stores the heading outside the lock; the next frame reads it for the heading row.
	 */
	@Override
	public void onRotationChanged(float degree) {
		this.heading = degree;
	}
}// class结束
