/*
 * Calls SkeletonKt.ShimmerBlockPostDetailsEntry from Compose's boxed lambda call, so recomposition
 * can skip it when its long argument is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda11 implements Function3 {
    public static final SkeletonLambda11 INSTANCE = new SkeletonLambda11();

    SkeletonLambda11() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxes the three arguments: the long is w() on the first, followed by the Composer and
        // the int flags.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            i |= composer.changed(j) ? 4 : 2;
        }
        // Skips only when bit 0 is clear and bits 1 and 4 are set; a caller passing 0 ends with 2
        // or 4 here and so never skips.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-80931619, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-11.<anonymous> (Skeleton.kt:156)");
        }
        SkeletonKt.ShimmerBlockPostDetailsEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
