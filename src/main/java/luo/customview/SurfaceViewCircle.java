/*
 * Surface view that draws a half-ring gauge: a faint grey upper semicircle with a coloured arc of
 * a set angle over it. A title sits above, left and right labels sit at the ring's ends, and a
 * format label and a large value text sit near the ring's base. surfaceChanged records the size,
 * computeLayout derives the centre, radius, margins and text size from it, and drawFrame paints
 * one frame through drawGauge. The setters only change fields, so nothing new appears until
 * drawFrame runs again.
 */
package luo.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import luo.digitaldashboardgps_pro.huawei.R;

public class SurfaceViewCircle extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Paint paint;
	private PaintFlagsDrawFilter drawFilter;
	private int circleColor;
	private int grayColor;
	private int blackColor;
	private float viewHeight;
	private float viewWidth;
	private float scale = 1.0f;
	private float ratio = 0.15f;
	private float angle;
	private String titleText;
	private String leftValueText;
	private String rightValueText;
	private String timeFormatText;
	private String valueText;
	private float topMargin = 20;
	private float bottomMargin = 20;
	private float centerX;
	private float centerY;
	private float radius;
	private float textSize;
	private RectF arcRect;
	private Resources resources;

	public SurfaceViewCircle(Context context, AttributeSet attrs) {
		super(context, attrs);

		// These strings are placeholders, shown until the setters replace them.
		angle = 0;
		titleText = "Time";
		leftValueText = "00:00:00";
		rightValueText = "00:18:56";
		timeFormatText = "hh:mm:ss";
		valueText = "00:16:56";

		topMargin = 20.f;
		bottomMargin = 20.f;

		textSize = 16.f;

		arcRect = null;

		// Together with the translucent format, drawing on top lets cleared pixels show the views
		// beneath.
		setZOrderOnTop(true);

		holder = this.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		setFocusable(true);

		paint = new Paint();
		paint.setSubpixelText(true);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// Adds anti-aliasing and bitmap filtering to every paint drawn on a canvas that uses this
		// filter.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		resources = getResources();
		Typeface.createFromAsset(getContext().getAssets(), "fonts/digital.ttf");
		resources.getColor(R.color.white);
		circleColor = resources.getColor(R.color.orange);
		grayColor = resources.getColor(R.color.gray);
		blackColor = resources.getColor(R.color.black);
	}

	public void setLabels(String title, String left, String mid, String right) {
		titleText = title;
		leftValueText = left;
		timeFormatText = mid;
		rightValueText = right;
	}

	public void computeLayout() {
		// Sizes are laid out for a 120-unit-high reference and scaled to the real height: a 240 px
		// view gets scale 2, margins of 40 and text size 32.
		scale = viewHeight / 120.f;
		topMargin = 20.f * scale;
		bottomMargin = 20.f * scale;
		centerX = viewWidth / 2.f;

		// The ring's stroke reaches radius * (1 + ratio), so the upper half needs twice that in
		// width and that much in height. With width 400 and height 240, 160 is left for height;
		// 320 is not more than 400, so the radius is 160 / 1.15 ≈ 139 and the base sits at 200.
		// With width 200, width is the tighter bound: radius 100 / 1.15 ≈ 87, centred at 40 + 100
		// = 140.
		if ((viewHeight - topMargin - bottomMargin) * 2 > viewWidth) {
			radius = viewWidth / 2.f / (1 + ratio);
			centerY = topMargin + radius * (1 + ratio);
		} else {
			radius = (viewHeight - topMargin - bottomMargin) / (1 + ratio);
			centerY = viewHeight - bottomMargin;
		}
		// drawGauge needs this rectangle, so until the first computeLayout the arc cannot be
		// drawn.
		arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

		this.textSize = 16.f * scale;
	}

	public void setAngle(float v) {
		angle = v;
	}

	public void setCircleColor(int v) {
		this.circleColor = v;
	}

	public void setValue(String s) {
		valueText = s;
	}

	public void setValueLabelLeft(String s) {
		leftValueText = s;
	}

	public void setValueLabelRight(String s) {
		rightValueText = s;
	}

	/**
	 * Drawing waits for surfaceChanged, which follows creation and supplies the surface's size.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		computeLayout();
		drawFrame();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private Canvas canvas;

	private void drawGauge(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the arc, so it spans from radius * (1 - ratio) to radius * (1 +
		// ratio).
		paint.setStrokeWidth(radius * ratio * 2);
		paint.setColor(resources.getColor(R.color.gray));
		paint.setAlpha(80);

		// Angles run clockwise from the right, so starting at 180 and sweeping 180 draws the upper
		// half from left to right.
		canvas.drawArc(arcRect, 180, 180, false, paint);

		// setColor also replaces the alpha, so the coloured arc uses circleColor's own alpha
		// instead of 80.
		paint.setColor(circleColor);

		canvas.drawArc(arcRect, 180, angle, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(grayColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);

		Rect r = new Rect();
		paint.getTextBounds(titleText, 0, titleText.length(), r);
		// A baseline of (topMargin + height) / 2 centres the title vertically in the top margin.
		canvas.drawText(titleText, centerX, (topMargin + r.height()) / 2, paint);

		paint.getTextBounds(leftValueText, 0, leftValueText.length(), r);
		// Both end labels use the left label's measured height and are centred in the bottom
		// margin, under the ring's ends.
		canvas.drawText(leftValueText, centerX - radius, viewHeight - (bottomMargin - r.height()) / 2, paint);
		canvas.drawText(rightValueText, centerX + radius, viewHeight - (bottomMargin - r.height()) / 2, paint);

		paint.setTextSize(textSize * 0.9f);

		paint.getTextBounds(timeFormatText, 0, timeFormatText.length(), r);

		// The baseline sits one text height below the ring's base line.
		canvas.drawText(timeFormatText, centerX, viewHeight - bottomMargin + r.height(), paint);

		paint.setColor(blackColor);
		paint.setTextSize(textSize * 1.4f);

		paint.getTextBounds(valueText, 0, valueText.length(), r);

		// The value text sits just above the base line, lifted by a quarter of its height.
		canvas.drawText(valueText, centerX, viewHeight - bottomMargin - r.height() * 0.25f, paint);
	}

	public void drawFrame() {
		// Locking on the holder keeps two callers from drawing into the surface at once.
		synchronized (this.holder) {
			try {
				// lockCanvas returns null when the surface isn't ready; the next call then throws,
				// and the null check in finally skips posting.
				canvas = holder.lockCanvas();
				canvas.setDrawFilter(drawFilter);

				// CLEAR mode wipes the previous frame, because the surface keeps its old pixels.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				drawGauge(canvas, paint);
			} catch (Exception ex) {
				// drawing errors are ignored; the canvas is still released below
			} finally {
				if (canvas != null && holder != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

}
