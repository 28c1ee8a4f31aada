/*
 * Draws a scrollable chart of track points onto a transparent surface: a filled speed area, an
 * elevation line, and a red vertical cursor with horizontal markers at the cursor's speed and
 * elevation. Callers set the data, the maximum speed and the elevation range; a surface size
 * change then runs computeLayout and refresh. Each refresh locks the canvas, clears it, redraws
 * through drawChart and posts it. One data point maps to one pixel column, and the visible window
 * scrolls by scrollStep when the cursor is dragged or stepped past an edge. After each draw, the
 * listener receives the index under the cursor.
 */
package luo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.gps.GpxDetailParser;

import java.util.List;

import luo.digitaldashboardgps_pro.huawei.R;

public class SurfaceViewSpeedChartHistory extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener
{
	public interface DrawListener
	{
		/**
		 * Called at the end of each completed chart draw with the source index under the cursor,
		 * even when it has not changed.
		 */
		public void onIndexChanged( int curIndex );
	}
	
	private DrawListener drawListener;
	
	private SurfaceHolder holder;
	private PaintFlagsDrawFilter drawFilter;
	private Paint paint;
	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	
	/**
	 * Margin in pixels on every side; nothing here changes it, so it stays 0.
	 */
	private int leftOffset = 0;
	private float leftEdge;
	private float topEdge;
	private float rightEdge;
	private float bottomEdge;
	
	private float plotHeight;
	
	private int dataCount; // the num of source data.
	/**
	 * Number of points drawn, one per pixel column: the surface width minus both margins, or
	 * dataCount when there are fewer points.
	 */
	private int visibleCount;
	/**
	 * Source index of the leftmost plotted column, kept within 0 to dataCount - visibleCount.
	 */
	private int firstIndex = 0;
	private int scrollStep = 5;
	private int currentIndex; // the index of the source data.
	
	private float maxSpeed = 0F;
	/**
	 * Pixels per speed unit (plotHeight / maxSpeed); stays 1 while maxSpeed is 0.
	 */
	private float speedScale = 1F;
	private float maxValue = 0F;
	private float minValue = 0F;
	private float valueScale = 1F;
	
	private int blueColor;
	private int blackColor;
	private int redColor;
	private int aquaColor;
	
	private Canvas canvas;
	
	private List<GpxDetailParser.TrackPoint> srcTrackDatas;
	
	/**
	 * Screen x of the cursor line, set from touch or by single steps and clamped in updateIndices
	 * before use.
	 */
	private int cursorX = 0;
	
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		System.out.println( "surfaceChanged" );
		// computeLayout reads the list size, so layout and drawing wait until data is set; data
		// set afterwards needs an explicit computeLayout and refresh.
		if ( srcTrackDatas != null )
		{
			computeLayout();
			refresh();
		}
	}
	
	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
		
	}
	
	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
		
	}
	
	public void refresh()
	{
		drawToSurface();
	}
	
	public SurfaceViewSpeedChartHistory( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		// The surface is drawn above the window in a translucent format, so cleared pixels show
		// what lies beneath.
		this.setZOrderOnTop( true );
		holder = getHolder();
		holder.setFormat( PixelFormat.TRANSLUCENT );
		holder.addCallback( this );
		setFocusable( true );
		paint = new Paint();
		paint.setSubpixelText( true );
		paint.setDither( true );
		paint.setAntiAlias( true );
		paint.setFilterBitmap( true );
		
		// Adds anti-aliasing and bitmap filtering to every draw on the locked canvas.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		blueColor = getResources().getColor(R.color.blue);
		blackColor = getResources().getColor(R.color.black);
		redColor = getResources().getColor(R.color.red);
		aquaColor = getResources().getColor(R.color.aqua);
		
		setOnTouchListener( this );
		setFocusable(true);
		setClickable(true);
		setLongClickable(true);
	}
	
	/**
	 * to determine if the cursor is out of the visible area, if true, move the 
	 * visible area towards right or left.
	 */
	private void updateIndices()
	{
		if ( dataCount > visibleCount )
		{
			if ( cursorX > leftOffset + visibleCount - 1 )
			{
				// Example: dataCount 1000, visibleCount 300, firstIndex 698; the cursor passes the
				// right edge, firstIndex becomes 703, and because 703 + 300 > 1000 it is capped at
				// 700.
				firstIndex += scrollStep;
				if ( firstIndex + visibleCount > dataCount )
				{
					firstIndex = dataCount - visibleCount;
				}
			}
			else if ( cursorX < leftOffset )
			{
				firstIndex -= scrollStep;
				if ( firstIndex < 0 )
				{
					firstIndex = 0;
				}
			}
		}
		// keep the cursor within the visible area. The x of the cursor is a
		// screen position in [leftOffset, leftOffset + visibleCount - 1], while
		// currentIndex is firstIndex plus the cursor's offset from leftOffset.
		if ( cursorX < leftOffset )
		{
			cursorX = leftOffset;
		}
		else if ( cursorX > leftOffset + visibleCount - 1 )
		{
			cursorX = leftOffset + visibleCount - 1;
		}
		
		// Example: firstIndex 100, leftOffset 0, cursorX 40 gives index 140.
		currentIndex = firstIndex + cursorX - leftOffset;
		if ( currentIndex > dataCount - 1 )
		{
			currentIndex = dataCount - 1;
		}
	}
	
	private void drawChart()
	{
		updateIndices();
		
		// draw filled speed area
		Path path = new Path();
		// Speeds are scaled to pixels and capped at plotHeight, so values above maxSpeed sit on
		// the top edge; y grows downward, hence bottomEdge - speed.
		float speed = srcTrackDatas.get(firstIndex + 0).speed * speedScale;
		speed = speed > plotHeight ? plotHeight : speed;
		path.moveTo( leftEdge + 0, bottomEdge - speed );
		int i;
		for ( i = 1; i < visibleCount; i++ )
		{
			speed = srcTrackDatas.get(firstIndex + i).speed * speedScale;
			speed = speed > plotHeight ? plotHeight : speed;
			path.lineTo( leftEdge + i, bottomEdge - speed );
		}
		// The outline is stroked before the path is closed along the baseline, so only the curve
		// and its right drop are outlined; the closed shape is then filled in translucent blue.
		path.lineTo( leftEdge + i - 1, bottomEdge );
		paint.setColor( blueColor );
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawPath( path, paint );
		path.lineTo( leftEdge + 0, bottomEdge );
		path.close();
		paint.setStyle(Style.FILL);
		paint.setAlpha(80);
		canvas.drawPath( path, paint );
		
		// draw elevation curve
		paint.setColor(blackColor);
		paint.setAlpha(255);
		paint.setStyle(Style.STROKE);
		path.reset();
		
		// The elevation is offset by minValue, so the range from minValue to maxValue spans the
		// plot height.
		float elevation = (srcTrackDatas.get(firstIndex + 0).elevation - minValue) * valueScale;
		elevation = elevation > plotHeight ? plotHeight : elevation;
		path.moveTo( leftEdge + 0, bottomEdge - elevation );
		for ( i = 1; i < visibleCount; i++ )
		{
			elevation = (srcTrackDatas.get(firstIndex + i).elevation - minValue) * valueScale;
			elevation = elevation > plotHeight ? plotHeight : elevation;
			path.lineTo( leftEdge + i, bottomEdge - elevation );
		}
		canvas.drawPath(path, paint);
		
		// draw cursor. cursorX is kept in the range
		// [leftOffset, leftOffset + visibleCount - 1], so the data under the
		// cursor is at index firstIndex + cursorX - leftOffset.
		paint.setAlpha(255);
		paint.setStrokeWidth(0);
		paint.setStyle(Style.FILL);
		paint.setColor(redColor);
		canvas.drawLine( cursorX, bottomEdge, cursorX, topEdge, paint );
		speed = srcTrackDatas.get(firstIndex + cursorX - leftOffset).speed * speedScale;
		speed = speed > plotHeight ? plotHeight : speed;
		canvas.drawLine( leftEdge, bottomEdge - speed, rightEdge, bottomEdge - speed, paint );
		paint.setColor(aquaColor);
		elevation = (srcTrackDatas.get(firstIndex + cursorX - leftOffset).elevation - minValue)* valueScale;
		elevation = elevation > plotHeight ? plotHeight : elevation;
		canvas.drawLine( leftEdge, bottomEdge - elevation, rightEdge, bottomEdge - elevation, paint );
		
		if ( drawListener != null )
		{
			// Notified only after all drawing succeeds; an exception earlier skips this call.
			drawListener.onIndexChanged( currentIndex );
		}
	}
	
	public void computeLayout()
	{
		// One pixel column per data point.
		visibleCount = surfaceWidth - leftOffset * 2;
		dataCount = srcTrackDatas.size();
		if ( dataCount > visibleCount )
		{
			// Keeps the window within the data after a resize or a data change.
			if ( firstIndex + visibleCount > dataCount )
			{
				firstIndex = dataCount - visibleCount;
			}
		}
		else
		{
			visibleCount = dataCount;
			firstIndex = 0;
		}
		leftEdge = leftOffset;
		// The top margin reuses the left margin.
		topEdge = leftEdge;
		rightEdge = surfaceWidth - leftOffset - 1;
		bottomEdge = surfaceHeight - leftOffset - 1;
		// Example: height 400 and offset 0 give bottomEdge 399 and plotHeight 399; with maxSpeed
		// 133, speedScale is 3.
		plotHeight = bottomEdge - topEdge;
		if ( maxSpeed != 0 )
		{
			speedScale = plotHeight / maxSpeed;
		}
		if ( maxValue - minValue != 0 )
		{
			valueScale = plotHeight / ( maxValue - minValue );
		}
	}
	
	public void moveCursorRight()
	{
		cursorX++;
		refresh();
	}
	
	public void moveCursorLeft()
	{
		cursorX--;
		refresh();
	}
	
	public int getSurfaceWidth()
	{
		return surfaceWidth;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		int action = event.getAction();
		
		if ( action == MotionEvent.ACTION_MOVE )
		{
			// The raw touch x is stored as-is and clamped to the plot on the next draw.
			cursorX = (int)event.getX();
			refresh();
		}
		// Returning false leaves the event to the view's own click and long-click handling.
		return false;
	}
	
	public void setDrawListener( DrawListener listener )
	{
		this.drawListener = listener;
	}
	
	public void setMaxSpeed( float maxSpeed )
	{
		this.maxSpeed = maxSpeed;
	}
	
	public void setValueRange( float max, float min )
	{
		this.maxValue = max;
		this.minValue = min;
	}
	
	public void setSrcTrackDatas( List<GpxDetailParser.TrackPoint> data )
	{
		this.srcTrackDatas = data;
	}
	
	public void drawToSurface()
	{
		// Locking on the holder serializes redraws coming from touch, cursor moves and surface
		// changes.
		synchronized ( holder )
		{
			try
			{
				canvas = holder.lockCanvas();
				canvas.setDrawFilter( drawFilter );
				// Clears to fully transparent so the previous frame does not remain under the new
				// one.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				drawChart();
			}
			catch (Exception e)
			{
				// drawing errors are ignored; the canvas is still posted below
			}
			finally
			{
				if (canvas != null && holder != null )
					holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
}
