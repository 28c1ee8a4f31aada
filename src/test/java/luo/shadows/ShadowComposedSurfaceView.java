/*
 * A Robolectric shadow that gives every SurfaceView a holder backed by an ARGB bitmap, which a
 * runner composes into a picture of the window. create() allocates the bitmap and tells each
 * callback surfaceCreated, then surfaceChanged. Drawing code locks the canvas, draws and posts,
 * while compose() copies the bitmap under the same lock. lockCanvas returns null until create()
 * has run.
 */
package luo.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's compositor for the StartApp runner: each SurfaceView draws into a bitmap of its own
 * size, which the runner lays over the window picture. The runner creates and destroys the
 * surfaces, as the window manager would.
 */
@Implements(SurfaceView.class)
public class ShadowComposedSurfaceView extends ShadowSurfaceView {

    /**
     * One holder per shadowed view, returned on every call, so callbacks added by the view all
     * land on the same instance.
     */
    private final BitmapHolder holder = new BitmapHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static class BitmapHolder implements SurfaceHolder {
        private final List<Callback> callbacks = new ArrayList<>();
        /**
         * Held from lockCanvas until unlockCanvasAndPost, so compose() waits rather than copying a
         * half-drawn frame.
         */
        private final ReentrantLock lock = new ReentrantLock();
        private Bitmap bitmap;

        public void create(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Iterates over a copy so that a callback adding or removing callbacks cannot raise
            // ConcurrentModificationException. Calling create again replaces the bitmap with a new
            // one.
            for (Callback c : new ArrayList<>(callbacks)) {
                c.surfaceCreated(this);
                c.surfaceChanged(this, android.graphics.PixelFormat.RGBA_8888, width, height);
            }
        }

        public void destroy() {
            // The bitmap is kept, so compose() still draws the last frame after the surface is
            // destroyed.
            for (Callback c : new ArrayList<>(callbacks)) {
                c.surfaceDestroyed(this);
            }
        }

        /** Draws the last posted frame onto canvas at (x, y). */
        public void compose(Canvas canvas, int x, int y) {
            lock.lock();
            try {
                canvas.drawBitmap(bitmap, x, y, null);
            } finally {
                lock.unlock();
            }
        }

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return lockCanvas(null); }
        /**
         * With no bitmap yet it returns null, as SurfaceHolder allows when no surface exists.
         * Otherwise it leaves the lock held on return.
         */
        @Override public Canvas lockCanvas(Rect dirty) {
            if (bitmap == null) {
                return null;
            }
            lock.lock();
            return new Canvas(bitmap);
        }
        @Override public void unlockCanvasAndPost(Canvas canvas) {
            // Unlocks only when this thread holds the lock, so a post without a matching lock does
            // not throw IllegalMonitorStateException.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        /**
         * An empty Rect before create(); afterwards, the bitmap's full size.
         */
        @Override public Rect getSurfaceFrame() {
            return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        @Override public Surface getSurface() { return null; }
    }
}
