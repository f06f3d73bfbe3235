/*
 * Builds seventeen Function3 values once at class load and exposes them through getters on
 * INSTANCE. Each value wraps the singleton of the matching SkeletonLambda class through
 * composableLambdaInstance, with its own int key and false. Each key equals the one that lambda
 * passes to traceEventStart, so the two stay paired only if both are changed together. Every
 * getter returns the same object on each call, so all callers share one instance per lambda.
 */
package app.feed.items;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function3;

public final class SkeletonComposables {
    public static final SkeletonComposables INSTANCE = new SkeletonComposables();

    /**
     * Wraps SkeletonLambda1, which forwards its long argument to ShimmerNavigationItemEntry.
     */
    private static Function3 skeletonLambda1 = ComposableLambdaKt.composableLambdaInstance(-767248491, false, SkeletonLambda1.INSTANCE);

    /**
     * Its lambda forwards to ShimmerVideoListItemEntry.
     */
    private static Function3 skeletonLambda2 = ComposableLambdaKt.composableLambdaInstance(-48161914, false, SkeletonLambda2.INSTANCE);

    /**
     * Its lambda forwards to ShimmerSelectableItemEntry.
     */
    private static Function3 skeletonLambda3 = ComposableLambdaKt.composableLambdaInstance(187516261, false, SkeletonLambda3.INSTANCE);

    /**
     * Its lambda forwards to ShimmerUserListItemEntry.
     */
    private static Function3 skeletonLambda4 = ComposableLambdaKt.composableLambdaInstance(894550786, false, SkeletonLambda4.INSTANCE);

    /**
     * Its lambda forwards to ShimmerVideoInfoItemEntry.
     */
    private static Function3 skeletonLambda5 = ComposableLambdaKt.composableLambdaInstance(-396379805, false, SkeletonLambda5.INSTANCE);

    /**
     * Its lambda forwards to ShimmerDescriptionItemEntry.
     */
    private static Function3 skeletonLambda6 = ComposableLambdaKt.composableLambdaInstance(-1855375476, false, SkeletonLambda6.INSTANCE);

    /**
     * Its lambda forwards to ShimmerPlaylistInfoItemEntry.
     */
    private static Function3 skeletonLambda7 = ComposableLambdaKt.composableLambdaInstance(-2070204629, false, SkeletonLambda7.INSTANCE);

    /**
     * Its lambda forwards to ShimmerBlockItemEntry.
     */
    private static Function3 skeletonLambda8 = ComposableLambdaKt.composableLambdaInstance(-160701630, false, SkeletonLambda8.INSTANCE);

    /**
     * Its lambda forwards to ShimmerSpacePostItemEntry.
     */
    private static Function3 skeletonLambda9 = ComposableLambdaKt.composableLambdaInstance(-1619697301, false, SkeletonLambda9.INSTANCE);

    /**
     * Its lambda forwards to ShimmerPinnedBlockItemEntry, passing null as the first argument and
     * the long as the second.
     */
    private static Function3 skeletonLambda10 = ComposableLambdaKt.composableLambdaInstance(-1834526454, false, SkeletonLambda10.INSTANCE);

    /**
     * Its lambda forwards to ShimmerBlockPostDetailsEntry.
     */
    private static Function3 skeletonLambda11 = ComposableLambdaKt.composableLambdaInstance(-80931619, false, SkeletonLambda11.INSTANCE);

    /**
     * Its lambda forwards to ShimmerGarriVioItemEntry.
     */
    private static Function3 skeletonLambda12 = ComposableLambdaKt.composableLambdaInstance(1512015907, false, SkeletonLambda12.INSTANCE);

    /**
     * Its lambda forwards to ShimmerSpaceDetailItemEntry.
     */
    private static Function3 skeletonLambda13 = ComposableLambdaKt.composableLambdaInstance(1747694082, false, SkeletonLambda13.INSTANCE);

    /**
     * Its lambda forwards to ShimmerUserProfileExtensionItemEntry.
     */
    private static Function3 skeletonLambda14 = ComposableLambdaKt.composableLambdaInstance(1983372257, false, SkeletonLambda14.INSTANCE);

    /**
     * Its lambda forwards to ShimmerLearningPreviewEntry.
     */
    private static Function3 skeletonLambda15 = ComposableLambdaKt.composableLambdaInstance(-2075916864, false, SkeletonLambda15.INSTANCE);

    /**
     * Its lambda forwards to ShimmerLearningCategoryPreviewEntry.
     */
    private static Function3 skeletonLambda16 = ComposableLambdaKt.composableLambdaInstance(-1840238689, false, SkeletonLambda16.INSTANCE);

    /**
     * Its lambda forwards to ShimmerGarmeMexPreviewEntry.
     */
    private static Function3 skeletonLambda17 = ComposableLambdaKt.composableLambdaInstance(-1604560514, false, SkeletonLambda17.INSTANCE);

    public final Function3 getSkeletonLambda1() {
        return skeletonLambda1;
    }

    public final Function3 getSkeletonLambda2() {
        return skeletonLambda2;
    }

    public final Function3 getSkeletonLambda3() {
        return skeletonLambda3;
    }

    public final Function3 getSkeletonLambda4() {
        return skeletonLambda4;
    }

    public final Function3 getSkeletonLambda5() {
        return skeletonLambda5;
    }

    public final Function3 getSkeletonLambda6() {
        return skeletonLambda6;
    }

    public final Function3 getSkeletonLambda7() {
        return skeletonLambda7;
    }

    public final Function3 getSkeletonLambda8() {
        return skeletonLambda8;
    }

    public final Function3 getSkeletonLambda9() {
        return skeletonLambda9;
    }

    public final Function3 getSkeletonLambda10() {
        return skeletonLambda10;
    }

    public final Function3 getSkeletonLambda11() {
        return skeletonLambda11;
    }

    public final Function3 getSkeletonLambda12() {
        return skeletonLambda12;
    }

    public final Function3 getSkeletonLambda13() {
        return skeletonLambda13;
    }

    public final Function3 getSkeletonLambda14() {
        return skeletonLambda14;
    }

    public final Function3 getSkeletonLambda15() {
        return skeletonLambda15;
    }

    public final Function3 getSkeletonLambda16() {
        return skeletonLambda16;
    }

    public final Function3 getSkeletonLambda17() {
        return skeletonLambda17;
    }

}
