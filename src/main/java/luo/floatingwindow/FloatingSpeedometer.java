/*
 * Shows a draggable speedometer overlay for FloatWindowService. At construction, a layout with a
 * speed number, a units label and a one-model arc gauge is added to the window manager. Once it is
 * laid out, it moves to a saved side and a saved vertical fraction. The service pushes values
 * through setSpeed, setSpeedUnits and updatePreferences, and hide removes the overlay. A short tap
 * toggles a temporary fade, while a drag moves the window, snaps it to the nearer side edge and
 * saves that edge and height fraction in FloatWindowPrefs. Window updates ignore
 * IllegalArgumentException, so updates to a view that is not attached are dropped.
 */
package luo.floatingwindow;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import devlight.io.library.ArcProgressStackView;

import app.gps.GeoUtils;

import java.util.ArrayList;

import luo.digitaldashboardgps_pro.huawei.R;

public class FloatingSpeedometer
{
    private static String TAG = "FloatingView";
    /**
     * Holds the screen width and height used for edge snapping and restoring. setScreenSize only
     * replaces it, so reposition must be called to apply the new size.
     */
    private Point screenSize;
    /**
     * This is the root view added to the window manager. Its layout params are
     * WindowManager.LayoutParams, which every cast in this class relies on.
     */
    private View floatingView;
    private RelativeLayout speedometerLayout;
    private TextView speedText;
    private TextView speedUnitsText;
    private ArcProgressStackView arcView;
    private WindowManager windowManager;
    private FloatWindowService service;

    public FloatingSpeedometer(FloatWindowService service, Point screenSize) {
        this.screenSize = screenSize;
        this.service = service;
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);

        // initViews must run before updatePreferences, because updatePreferences skips its work
        // while the views are still null.
        initViews();

        updatePreferences();
    }

    /**
     * The target edge is chosen by the view's center. With a screen width of 1080 and a view width
     * of 200, a view at x=500 has its center at 600, which is at least 540, so endX is 880. A view
     * at x=300 has its center at 400, so endX is 0.
     */
    private void animateToEdge(final Point screenSize) {
        final WindowManager.LayoutParams originalParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();

        final int middle = screenSize.x / 2;
        final int viewCenterX = originalParams.x + floatingView.getWidth() / 2;
        final int endX = viewCenterX >= middle ? screenSize.x - floatingView.getWidth() : 0;
        final int startX = originalParams.x;

        System.out.println(TAG+":screenSize="+screenSize.x+"x"+screenSize.y);
        System.out.println(TAG+":mFloatingView="+floatingView.getWidth()+"x"+floatingView.getHeight());
        System.out.println(TAG+":mSpeedometerView="+speedometerLayout.getWidth()+"x"+speedometerLayout.getHeight());
        System.out.println(TAG+":endX="+endX);
        // Only y is stored, as a fraction of the screen height, together with whether the left
        // edge was chosen. For example, y=960 on a height of 1920 saves 0.5 with left=true or
        // false.
        FloatWindowPrefs.savePosition(service, (float) originalParams.y / (float) screenSize.y, endX == 0);
        ValueAnimator animator = ValueAnimator.ofInt(startX, endX).setDuration(300);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        // Each frame reads the params back from the view and changes only x, so y stays where the
        // drag left it.
        animator.addUpdateListener(animation -> {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            params.x = (int) animation.getAnimatedValue();
            try {
                windowManager.updateViewLayout(floatingView, params);
            } catch (IllegalArgumentException e) {
            }
        });
        animator.start();
    }

    private void restorePosition(final Point screenSize) {
        if(null == floatingView) {
            return;
        }
        // Positioning waits for a global layout because getWidth() is 0 until the view is
        // measured, and the right-edge x depends on the width.
        floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams)floatingView.getLayoutParams();
                // Stored as "<left edge>,<y relative to screen height>"
                String LP_xy = FloatWindowPrefs.getPosition(service);
                // The stored string must hold two comma-separated parts. parseBoolean yields true
                // only for "true" (ignoring case), and anything else places the view on the right.
                String[] xyArray = LP_xy.split(",");
                boolean LP_x = Boolean.parseBoolean(xyArray[0]);
                float LP_y = Float.parseFloat(xyArray[1]);
                int lp_x = LP_x?0:screenSize.x-floatingView.getWidth();
                // Adding 0.5 before the cast rounds to the nearest pixel. For example,
                // "false,0.33" with a 1080x1920 screen and a 200-wide view gives x=880 and
                // y=(int)(633.6+0.5)=634.
                int lp_y = (int)(LP_y*screenSize.y+0.5f);
                params.x = lp_x;
                params.y = lp_y;
                try {
                    windowManager.updateViewLayout(floatingView, params);
                } catch (IllegalArgumentException e) {
                }
                // Visibility is set only after the saved position has been applied.
                floatingView.setVisibility(View.VISIBLE);
                // Before Jelly Bean only removeGlobalOnLayoutListener exists. Removing the
                // listener after its first run keeps later layouts from resetting a position the
                // user has dragged to.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    floatingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    floatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void initViews()
    {
        // The layout is inflated with no parent, so its root gets its window layout params only
        // from the addView call below.
        floatingView = LayoutInflater.from(service).inflate(R.layout.floating_us, null, false);
        speedometerLayout = (RelativeLayout) floatingView.findViewById(R.id.speedometer);
        arcView = (ArcProgressStackView) floatingView.findViewById(R.id.arcview);
        speedText = (TextView) floatingView.findViewById(R.id.speed);
        speedUnitsText = (TextView) floatingView.findViewById(R.id.speedUnits);
        Typeface tf = Typeface.createFromAsset(service.getAssets(), "fonts/customfontbold.ttf");
        speedText.setTypeface(tf);
        speedUnitsText.setTypeface(tf);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With top-start gravity, params.x and params.y are offsets from the top-left corner,
        // which the edge and restore calculations assume.
        params.gravity = Gravity.TOP | Gravity.START;
        // Opacity is stored as a percentage, so 80 becomes an alpha of 0.8.
        params.alpha = FloatWindowPrefs.getOpacity(service)/100f;
        if (null != windowManager) {
            try {
                // Any exception from addView is swallowed, and setup of the listener and restore
                // still continues.
                windowManager.addView(floatingView, params);
            } catch (Exception e) { }
        }
        // The listener is created after addView because its constructor reads the current window
        // alpha as the fade target.
        floatingView.setOnTouchListener(new DragTouchListener());
        restorePosition(screenSize);
        ArrayList<ArcProgressStackView.Model> models = new ArrayList<>();
        // A single model starts at zero progress. setSpeed and setTextColor both use model 0, so
        // this list must keep at least one entry.
        models.add(new ArcProgressStackView.Model("", 0, ContextCompat.getColor(service, R.color.colorPrimary), ContextCompat.getColor(service, R.color.colorAccent)));
        arcView.setTextColor(ContextCompat.getColor(service, android.R.color.transparent));
        arcView.setInterpolator(new FastOutSlowInInterpolator());
        arcView.setModels(models);
    }

    public void setScreenSize(Point screenSize) {
        this.screenSize = screenSize;
    }

    private void removeView(View view) {
        if (view != null && null != windowManager) {
            try {
                windowManager.removeView(view);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Re-reads opacity, text color and scale from the preferences. With a scale of 1.5, the gauge
     * becomes 120 dp square, the speed text 45 sp and the units text 22.5 sp.
     */
    public void updatePreferences() {
        System.out.println(TAG+":updatePrefs");

        if(null != floatingView) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams)floatingView.getLayoutParams();
            params.alpha = FloatWindowPrefs.getOpacity(service)/100f;
            try {
                windowManager.updateViewLayout(floatingView, params);
            } catch (IllegalArgumentException e) {
            }
        }
        if (null != speedometerLayout && null != speedText && null != speedUnitsText) {
            setTextColor(FloatWindowPrefs.getTextColor(service));
            float speedometerScale = FloatWindowPrefs.getSpeedometerScale(service);
            float speedometerSize = 80f * speedometerScale;
            speedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f * speedometerScale);
            speedUnitsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, speedometerScale * 15f);

            ViewGroup.LayoutParams layoutParams = speedometerLayout.getLayoutParams();
            layoutParams.width = WindowUtils.dpToPx(service, speedometerSize);
            layoutParams.height = WindowUtils.dpToPx(service, speedometerSize);
            // The width and height are set from the same value, so the gauge area stays square.
            speedometerLayout.setLayoutParams(layoutParams);
        }
    }

    public void reposition() {
        restorePosition(screenSize);
    }

    public void setSpeed(int speed, float progress) {
        if (null != speedText) {
            speedText.setText(Integer.toString(speed));
            // progress is passed to the arc model unchanged, while speed is shown as a whole
            // number.
            arcView.getModels().get(0).setProgress(progress);
            arcView.a();
        }
    }

    public void setTextColor(int color)
    {
        arcView.getModels().get(0).b(color);
        speedText.setTextColor(color);
        // The units label takes the color only on Jelly Bean and earlier; on newer versions it
        // keeps its existing color.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            speedUnitsText.setTextColor(color);
        }
    }

    public void hide() {
        // floatingView is not cleared here, so later updates still reach updateViewLayout, which
        // throws and is ignored.
        removeView(floatingView);
    }

    public void setSpeedUnits(int units) {
        speedUnitsText.setText(GeoUtils.getSpeedUnit(units));
    }

    /**
     * Tracks one gesture at a time: where it started, when it started and whether it still counts
     * as a tap.
     */
    private class DragTouchListener implements View.OnTouchListener
    {
        private int startX;
        private int startY;

        private float downX;
        private float downY;

        private long downTime;
        /**
         * true means the gesture may still be a tap. It is set on down and cleared once the finger
         * moves more than 10 px or the long-press timeout passes; while it is true the window does
         * not move.
         */
        private boolean longPressed;

        private ValueAnimator fadeOut;
        private ValueAnimator fadeIn;
        private AnimatorSet fadeAnimatorSet;
        /**
         * Stores the alpha from before a fade so that a second tap can restore it.
         */
        private float savedAlpha;

        public DragTouchListener() {
            super();
            final WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            // The fade endpoints are taken once, from the alpha at construction; later changes to
            // the opacity preference do not change them.
            fadeOut = ValueAnimator.ofFloat(params.alpha, 0.1f);
            fadeOut.setInterpolator(new FastOutSlowInInterpolator());
            fadeOut.setDuration(100);
            fadeOut.addUpdateListener(animation -> {
                params.alpha = (float) animation.getAnimatedValue();
                try {
                    windowManager.updateViewLayout(floatingView, params);
                } catch (IllegalArgumentException e) {
                }
            });
            // The clone shares the update listener and interpolator. It runs from 0.1 back to the
            // starting alpha after a 5 s delay.
            fadeIn = fadeOut.clone();
            fadeIn.setFloatValues(0.1f, params.alpha);
            fadeIn.setStartDelay(5000);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();

            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    startX = params.x;
                    startY = params.y;
                    downTime = System.currentTimeMillis();
                    longPressed = true;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float deltaX = motionEvent.getRawX() - downX;
                    float deltaY = motionEvent.getRawY() - downY;

                    // A move beyond 10 px on either axis counts; a delta of (12,3) qualifies.
                    boolean untouched = (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10);
                    boolean timeUp = (System.currentTimeMillis() - downTime) > ViewConfiguration.getLongPressTimeout();

                    // Once cleared, the flag stays false until the next down event, so the drag
                    // continues even if the finger comes back near the start.
                    if ((longPressed && untouched) || timeUp)
                    {
                        longPressed = false;
                    }

                    if (!longPressed)
                    {
                        // The new position is the start plus the delta: dragging by (50,-20) from
                        // (0,300) gives (50,280).
                        params.x = (int) (deltaX + startX);
                        params.y = (int) (deltaY + startY);
                        try {
                            windowManager.updateViewLayout(floatingView, params);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    // A short tap toggles the fade animation; otherwise the view snaps to the nearest edge
                    if (longPressed && (System.currentTimeMillis() - downTime) <= ViewConfiguration.getLongPressTimeout())
                    {
                        // A tap during a running fade cancels it and restores the saved alpha at
                        // once.
                        if (null != fadeAnimatorSet && fadeAnimatorSet.isStarted())
                        {
                            fadeAnimatorSet.cancel();
                            params.alpha = savedAlpha;

                            try {
                                windowManager.updateViewLayout(floatingView, params);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                        else
                        {
                            savedAlpha = params.alpha;
                            fadeAnimatorSet = new AnimatorSet();
                            // One cycle takes about 100 ms to fade out, waits 5 s, then takes 100
                            // ms to fade back in.
                            fadeAnimatorSet.play(fadeOut).before(fadeIn);
                            fadeAnimatorSet.start();
                        }
                    }
                    else
                    {
                        // Any drag, or a hold past the timeout, ends with a snap to the nearer
                        // edge and a save of the position.
                        animateToEdge(screenSize);
                    }

                    return true;
                default:
                    // Other actions are not consumed.
                    return false;
            }
        }
    }
}
