/*
 * Image view that draws its drawable as a circle inside a stroked ring. onDraw turns a bitmap or
 * colour drawable into a bitmap and scales a BitmapShader over it to fill the inner diameter. It
 * then paints the ring and then the image circle; other drawable types fall back to normal image
 * view drawing. The shader is kept between draws and rebuilt only when the bitmap changes.
 */
package luo.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import luo.digitaldashboardgps_pro.huawei.R;

public class CircleImageView extends AppCompatImageView {

	private Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap bitmap;
	private BitmapShader shader;
	private Matrix matrix = new Matrix();

	/**
	 * The constructor overwrites this default, and a missing attribute there yields 0.
	 */
	private float borderWidth = dpToPx(15);
	private int borderColor = 0xff0080ff;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// attribute 0: border color, attribute 1: border width
		this.borderColor = ta.getColor(0, 0);
		this.borderWidth = ta.getDimensionPixelSize(1, dpToPx(0));
		ta.recycle();
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			return bd.getBitmap();
		} else if (drawable instanceof ColorDrawable) {
			Rect bounds = drawable.getBounds();
			int width = bounds.right - bounds.left;
			int height = bounds.bottom - bounds.top;
			int color = ((ColorDrawable) drawable).getColor();
			// A colour drawable has no bitmap of its own, so its colour is painted into a new
			// bitmap the size of its bounds.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
			return bitmap;
		}

		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap != null) {
			float size = Math.min(getWidth(), getHeight());
			// Reusing the shader avoids creating a new BitmapShader on every frame when the same
			// bitmap is drawn again.
			if (shader == null || !bitmap.equals(this.bitmap)) {
				this.bitmap = bitmap;
				this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			}
			if (shader != null) {
				// Scales each axis separately so the bitmap exactly covers the inner square; with
				// size 200, border 10 and a 90x60 bitmap the factors are 2 and 3, so the aspect
				// ratio is not kept.
				matrix.setScale((size - borderWidth * 2) / bitmap.getWidth(),
						(size - borderWidth * 2) / bitmap.getHeight());
				shader.setLocalMatrix(matrix);
			}
			imagePaint.setShader(shader);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			// The stroke is centred on the path, so radius size/2 - borderWidth/2 puts the ring's
			// outer edge on the edge of the size square.
			canvas.drawCircle(size / 2, size / 2, size / 2 - borderWidth / 2, borderPaint);
			// Moving the origin by the border width lines up the shader's (0,0) with the inner
			// square's corner, and the image circle is drawn in these shifted coordinates.
			canvas.translate(borderWidth, borderWidth);
			canvas.drawCircle(size / 2 - borderWidth, size / 2 - borderWidth, size / 2 - borderWidth, imagePaint);
		} else {
			super.onDraw(canvas);
		}
	}

	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 + 0.5, giving 23
		// px.
		return (int) (dp * density + 0.5f);
	}
}
