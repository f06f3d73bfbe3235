/*
 * Calls SkeletonKt.ShimmerVideoInfoItemEntry from Compose's boxed lambda call and can skip it when
 * the long argument is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda5 implements Function3 {
    public static final SkeletonLambda5 INSTANCE = new SkeletonLambda5();

    SkeletonLambda5() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The long is w() on the first argument; the Composer and the int flags follow.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            i |= composer.changed(j) ? 4 : 2;
        }
        // Skips only when i & 19 is exactly 18, as with 16 plus an unchanged value; 20 gives 16
        // and runs the body.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // Closed by the traceEventEnd below, and runs only while tracing is active.
            ComposerKt.traceEventStart(-396379805, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-5.<anonymous> (Skeleton.kt:116)");
        }
        SkeletonKt.ShimmerVideoInfoItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
