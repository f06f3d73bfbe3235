/*
 * Provides two static helpers: one packs a drawable's intrinsic size, and one returns a
 * main-looper Handler created lazily on first use and shared afterward.
 */
package app.cache2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import app.geometry.l_2;
import app.geometry.m_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public abstract class DrawableSizeUtils {
    /**
     * NONE mode takes no lock, so concurrent first calls from different threads may each construct
     * a Handler.
     */
    private static final Lazy mainHandler$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
        @Override
        public final Handler invoke() {
            return new Handler(Looper.getMainLooper());
        }
    });

    // Packed intrinsic size, or the unspecified size when the drawable has none.
    public static final long getDrawableSize(Drawable drawable) {
        // The check uses >= 0, so a 0 by 0 drawable still counts as sized; width 48 with height -1
        // yields the unspecified size.
        return drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0 ? m_2.a(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) : l_2.b.a();
    }

    public static final Handler getMainHandler() {
        return (Handler) mainHandler$delegate.getValue();
    }
}
