// Stand-in for devlight.io.library.ArcProgressStackView (ArcProgressStackView library, not served):
// an arc view drawing one background and one progress arc per Model; only the members the app calls,
// under the minified names it calls them by (a() = animate to the models' progress, Model.b = progress colour).
package devlight.io.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ArcProgressStackView extends View {
    private static final float START = 135f, SWEEP = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<Model> models = new ArrayList<>();
    private Interpolator interpolator;
    /**
     * The text colour is stored and triggers a redraw, but onDraw draws no text at all. The
     * library writes each model's title along its arc.
     */
    private int textColor;

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setModels(ArrayList<Model> models) {
        this.models = models;
        a();
    }

    public List<Model> getModels() {
        return models;
    }

    /** Animates every arc from its drawn progress to its model's progress. */
    public void a() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        if (interpolator != null) animator.setInterpolator(interpolator);
        final float[] from = new float[models.size()];
        for (int i = 0; i < from.length; i++) from[i] = models.get(i).drawn;
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            for (int i = 0; i < from.length && i < models.size(); i++) {
                Model m = models.get(i);
                m.drawn = from[i] + (m.progress - from[i]) * f;
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < models.size(); i++) {
            Model m = models.get(i);
            float inset = stroke * (i + 0.5f);
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setColor(m.bgColor);
            canvas.drawArc(oval, START, SWEEP, false, paint);
            paint.setColor(m.color);
            canvas.drawArc(oval, START, SWEEP * Math.max(0f, Math.min(100f, m.drawn)) / 100f, false, paint);
        }
    }

    public static class Model {
        private final String title;
        private float progress;
        private float drawn;
        private int color;
        private final int bgColor;

        public Model(String title, float progress, int color, int bgColor) {
            this.title = title;
            this.progress = progress;
            this.color = color;
            this.bgColor = bgColor;
        }

        /** Progress in percent (0-100). */
        public void setProgress(float progress) {
            this.progress = progress;
        }

        /** Sets the progress arc colour. */
        public void b(int color) {
            this.color = color;
        }
    }
}
