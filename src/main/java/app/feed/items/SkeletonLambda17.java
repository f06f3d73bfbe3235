/*
 * Lets recomposition skip ShimmerGarmeMexPreviewEntry when the long argument is unchanged, and
 * brackets the call with trace events keyed like its entry in SkeletonComposables.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Adapter forwarding to ShimmerGarmeMexPreviewEntry, with the same change-flag protocol.
 */
final class SkeletonLambda17 implements Function3 {
    public static final SkeletonLambda17 INSTANCE = new SkeletonLambda17();

    SkeletonLambda17() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The long is w() on the first argument; the flags arrive boxed as a Number.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            i |= composer.changed(j) ? 4 : 2;
        }
        // Mask 19 checks bits 0, 1 and 4 together, and 18 means bit 0 is clear, the value is
        // unchanged and bit 4 is set; a changed value gives 20 & 19 = 16, so the body runs.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1604560514, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-17.<anonymous> (Skeleton.kt:187)");
        }
        SkeletonKt.ShimmerGarmeMexPreviewEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
