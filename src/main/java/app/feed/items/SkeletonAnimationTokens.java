/*
 * Shared skeleton animation settings, fixed once at class load: a 500 duration, a spec built by
 * e0_2.e() and the repeat mode.
 */
package app.feed.items;

import androidx.compose.animation.core.RepeatMode;
import v.c0_2;
import v.e0_2;

public final class SkeletonAnimationTokens {
    public static final SkeletonAnimationTokens INSTANCE = new SkeletonAnimationTokens();
    private static final int durationMillis = 500;
    private static final c0_2 animationSpec = e0_2.e();
    /**
     * Reverse alternates direction on each repeat instead of restarting from the start.
     */
    private static final RepeatMode direction = RepeatMode.Reverse;

    private SkeletonAnimationTokens() {
    }

    public final int getDurationMillis() {
        return durationMillis;
    }

    public final c0_2 getAnimationSpec() {
        return animationSpec;
    }

    public final RepeatMode getDirection() {
        return direction;
    }
}
