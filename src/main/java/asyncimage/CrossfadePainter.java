/*
 * Draws a timed crossfade from one painter to another. The progress comes from the uptime clock,
 * measured from the first draw. Alpha and colour filter set on this painter are kept in state
 * objects and applied to both inner painters. Each unfinished draw bumps a frame counter; once the
 * duration has passed, only the end painter is drawn and the start painter is dropped. The
 * reported size combines both painters' sizes.
 */
package asyncimage;

import android.os.SystemClock;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.ScaleFactorKt;

import app.geometry.l_2;

import h1.p1_2;

import graphics.painter.d_2;

import m0.e2_2;
import m0.i3_2;
import m0.n1_2;
import m0.o1_2;
import m0.q1_2;
import m0.t3_2;

public final class CrossfadePainter extends d_2 {


    /**
     * Not final because it is set to null once the crossfade completes.
     */
    private d_2 startPainter;
    private final d_2 endPainter;
    private final ContentScale contentScale;
    private final int durationMillis;
    private final boolean fadeIn;
    private final boolean useOnlyOne;

    /**
     * Incremented after every draw that has not finished the animation; nothing else writes it.
     */
    private final o1_2 frameCount;
    private boolean crossfadeDone;
    /**
     * Stays at -1 until the first draw records the current uptime.
     */
    private long startTime;
    private final n1_2 alpha4;

    private final q1_2 colorFilter4;

    public CrossfadePainter(d_2 startPainter, d_2 endPainter, ContentScale contentScale, int durationMillis, boolean fadeIn, boolean useOnlyOne) {
        this.startPainter = startPainter;
        this.endPainter = endPainter;
        this.contentScale = contentScale;
        this.durationMillis = durationMillis;
        this.fadeIn = fadeIn;
        this.useOnlyOne = useOnlyOne;
        frameCount = i3_2.a(0);
        startTime = -1L;
        alpha4 = e2_2.a(1.0f);
        colorFilter4 = t3_2.i(null, null, 2, null);
    }

    /**
     * For example, a 100x50 start and an 80x120 end give 100x120. With only the start sized and
     * useOnlyOne true, its size is returned unchanged.
     */
    private long computeIntrinsicSizeForCrossfade() {
        long startSize = startPainter != null ? startPainter.h() : l_2.b.b();
        long endSize = endPainter != null ? endPainter.h() : l_2.b.b();
        // With both sizes known, take the larger of each dimension. With only one known,
        // use it if allowed; otherwise the size stays unspecified.
        boolean startSized = startSize != l_2.b.a();
        boolean endSized = endSize != l_2.b.a();
        if (startSized && endSized) {
            return g1.m_2.a(Math.max(l_2.i(startSize),
                            l_2.i(endSize)),
                    Math.max(l_2.g(startSize),
                            l_2.g(endSize)));
        } else if (useOnlyOne) {
            if (startSized) {
                return startSize;
            }
            if (endSized) {
                return endSize;
            }
        }
        return l_2.b.a();
    }

    /**
     * If either size is unspecified or matches l_2.k, dstSize is returned as is. Otherwise the
     * source is multiplied by the content scale's factor for fitting it into dstSize.
     */
    private long scaleSize(long src, long dstSize) {
        if (src == l_2.b.a() || l_2.k(src)) {
            return dstSize;
        }
        if (dstSize == l_2.b.a() || l_2.k(dstSize)) {
            return dstSize;
        }
        long scale = contentScale.computeScaleFactor_H7hwNQA(src, dstSize);
        return ScaleFactorKt.times_UQTWf7w(src, scale);
    }

    /**
     * Painters that are null or fully transparent are skipped entirely.
     */
    private void drawPainter(j1.f_2 scope, d_2 painter, float alpha) {
        if (painter == null || alpha <= 0f) {
            return;
        }
        long dstSize = scope.a();
        long srcSize = painter.h();
        long scaledSize = scaleSize(srcSize, dstSize);

        if (dstSize == l_2.b.a() || l_2.k(dstSize)) {
            painter.g(scope, scaledSize, alpha, getCurrentColorFilter());
            return;
        }

        // Offsets that centre the scaled image. For example, a 200x100 area with a 100x100 image
        // gives dx 50 and dy 0.
        float dx = (l_2.i(dstSize) - l_2.i(scaledSize)) / 2f;
        float dy = (l_2.g(dstSize) - l_2.g(scaledSize)) / 2f;

        // The same call with negated offsets afterwards undoes this adjustment, so draws after
        // this one are not shifted.
        scope.w0().d().k(dx, dy, dx, dy);
        painter.g(scope, scaledSize, alpha, getCurrentColorFilter());
        scope.w0().d().k(-dx, -dy, -dx, -dy);
    }

    private int getFrameCount() {
        return frameCount.e();
    }

    private float getAlpha() {
        return alpha4.a();
    }

    private p1_2 getCurrentColorFilter() {
        return (p1_2) colorFilter4.getValue();
    }

    private void setColorFilter(p1_2 colorFilter) {
        colorFilter4.setValue(colorFilter);
    }

    private void setAlpha2(float alpha) {
        alpha4.u(alpha);
    }

    private void setFrameCount(int frameCount) {
        this.frameCount.h(frameCount);
    }

    @Override
    protected boolean a(float alpha) {
        setAlpha2(alpha);
        return true;
    }

    @Override
    protected boolean b(p1_2 colorFilter) {
        setColorFilter(colorFilter);
        return true;
    }

    @Override
    public long h() {
        return computeIntrinsicSizeForCrossfade();
    }

    @Override
    protected void j(j1.f_2 scope) {
        // After completion, only the end painter is drawn, at the painter's own alpha.
        if (crossfadeDone) {
            drawPainter(scope, endPainter, getAlpha());
            return;
        }

        long currentTime = android.os.SystemClock.uptimeMillis();
        if (startTime == -1L) {
            // This is the first frame.
            startTime = currentTime;
        }

        // Compute the animation progress.

        float progress = (float) (currentTime - startTime) / durationMillis;

        // Continuing the example with alpha 1, endAlpha is 0.5. With fadeIn the start painter gets
        // 0.5; without it, the start painter stays at full alpha underneath.
        float endAlpha = m51.m_2.n(progress, 0.0f, 1.0f) * getAlpha();
        float startAlpha = fadeIn
                ? getAlpha() - endAlpha
                : getAlpha();

        // Set before drawing, so the final frame still shows both painters, and later frames take
        // the early return.
        crossfadeDone = progress >= 1.0f;

        // Draw both painters with their current alpha.
        drawPainter(scope, startPainter, startAlpha);
        drawPainter(scope, endPainter, endAlpha);

        // Release the start painter as soon as the animation is done.
        if (crossfadeDone) {
            startPainter = null;
        } else {
            // Keep invalidating if the animation is not done.
            setFrameCount(getFrameCount() + 1);
        }
    }

}
