package luo.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal swipe to show their right-hand buttons.
 * Each row is a left panel as wide as the list followed by a right panel getRightViewWidth() wide;
 * the row is scrolled by that width to show the right panel. Only one row is shown at a time.
 */
public class SwipeListView extends ListView {

	private final int rightViewWidth;
	private final int touchSlop;
	private float downX, downY;
	private boolean swiping = false;
	private View touchedRow = null;
	private View shownRow = null;
	private boolean isShown = false;
	private boolean isInAnimation = false;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rightViewWidth = (int) (240 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	public boolean getIsShown() {
		return isShown;
	}

	public boolean getIsInAnimation() {
		return isInAnimation;
	}

	/**
	 * Slides the shown row back.
	 */
	public void hideRightView() {
		if (shownRow != null) {
			slide(shownRow, 0);
		}
	}

	/**
	 * Puts every row back at once, without animation, e.g. after the list's data changed.
	 */
	public void resetSwipe() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).scrollTo(0, 0);
		}
		shownRow = null;
		isShown = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				int position = pointToPosition((int) downX, (int) downY);
				touchedRow = position < getHeaderViewsCount() ? null : getChildAt(position - getFirstVisiblePosition());
				// A touch anywhere else while a row is open only closes that row.
				if (isShown && touchedRow != shownRow) {
					hideRightView();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (startsSwipe(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * True once a move is mostly horizontal and longer than the touch slop.
	 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		swiping = touchedRow != null && !isInAnimation && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY);
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Rows that take no clicks leave the whole gesture to the list, so it starts here.
		if (!swiping && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		int start = touchedRow == shownRow ? rightViewWidth : 0;
		int scroll = Math.max(0, Math.min(rightViewWidth, start - (int) (ev.getX() - downX)));
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				touchedRow.scrollTo(scroll, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				slide(touchedRow, scroll > rightViewWidth / 2 ? rightViewWidth : 0);
				break;
		}
		return true;
	}

	private void slide(final View row, final int target) {
		isInAnimation = true;
		ValueAnimator animator = ValueAnimator.ofInt(row.getScrollX(), target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				row.scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				isInAnimation = false;
				isShown = target > 0;
				shownRow = isShown ? row : null;
			}
		});
		animator.start();
	}
}
