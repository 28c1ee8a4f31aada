/*
 * Layout that times each touch gesture from down to up and calls a registered listener when the
 * gesture lasted more than 200 ms. The timing happens before the event is passed on. Every event,
 * timed or not, still goes to the children through the superclass.
 */
package luo.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MapContainerLayout extends RelativeLayout {

	private OnUserInteractionListener onUserInteractionListener;
	private long lastTouchTime = 0;

	public MapContainerLayout(Context context) {
		super(context);
	}

	public MapContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapContainerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// uptimeMillis is monotonic, so changes to the wall clock don't affect the interval.
			lastTouchTime = SystemClock.uptimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// 当前手势由 MotionEvent#ACTION_DOWN 开始，至 MotionEvent#ACTION_UP 时间差很短，认为是 click
			// event
			long currentTime = SystemClock.uptimeMillis();
			long interval = currentTime - lastTouchTime;
			// Gestures of 200 ms or less never reach the listener; e.g. down at 1000 and up at
			// 1150 gives 150.
			if (interval > 200) {
				if (null != onUserInteractionListener) {
					onUserInteractionListener.onUserInteraction();
				}
			}
			break;
		// Move, cancel and secondary-pointer actions land here and leave the timer unchanged.
		default:
			break;
		}
		// 将手势分发给实际的 View
		return super.dispatchTouchEvent(ev);
	}

	// Callback invoked when a touch gesture lasting longer than 200 ms ends,
	// before the event is dispatched to the child views.
	public interface OnUserInteractionListener {
		void onUserInteraction();
	}

	/**
	 * Passing null removes the listener, and the null check in dispatchTouchEvent then skips the
	 * callback.
	 */
	public void setUpdateMapAfterUserInterectionListener(OnUserInteractionListener onUserInteractionListener) {
		this.onUserInteractionListener = onUserInteractionListener;
	}
}
