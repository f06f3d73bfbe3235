/*
 * Static view helpers. One hands out a Handler bound to the main Looper, kept in a static field.
 * The other folds a Drawable's intrinsic width and height into one long, falling back to another
 * value when either dimension is negative.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import app.geometry.l_2;

import s41.m_2;
import s41.n_2;
import s41.q_2;

public abstract class ViewUtils {
    /**
     * createMainHandler only binds to Looper.getMainLooper, so the Handler posts to the main
     * thread whichever thread first reads it.
     */
    private static final m_2 mainHandler = n_2.b(q_2.NONE, () -> createMainHandler());

    private static final Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static final long getDrawableSize(Drawable drawable) {
        return computeDrawableSize(drawable);
    }

    public static final Handler getMainHandler() {
        return getMainHandlerValue();
    }

    // Packed size of the drawable's intrinsic dimensions, or the unspecified size when either is negative
    private static final long computeDrawableSize(Drawable drawable) {
        // Android reports -1 when a drawable has no intrinsic width or height. A size of 0 passes
        // the check and is packed like any other value.
        return drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0
                ? g1.m_2.a(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) : l_2.b.a();
    }

    /**
     * The cast is needed because the field is typed as m_2, not Handler.
     */
    private static final Handler getMainHandlerValue() {
        return (Handler) mainHandler.getValue();
    }
}
