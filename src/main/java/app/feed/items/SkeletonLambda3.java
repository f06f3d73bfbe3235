/*
 * Calls SkeletonKt.ShimmerSelectableItemEntry from Compose's boxed lambda call and lets
 * recomposition skip it when the long argument is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda3 implements Function3 {
    public static final SkeletonLambda3 INSTANCE = new SkeletonLambda3();

    SkeletonLambda3() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts fail unless the arguments are an o1_2, a Composer and a Number.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            i |= composer.changed(j) ? 4 : 2;
        }
        // Bit 0 must be clear and bits 1 and 4 set; a caller passing 0 reaches only 2 or 4 and
        // never skips.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(187516261, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-3.<anonymous> (Skeleton.kt:80)");
        }
        // Passes on only bits 1 to 3, so 18 & 14 = 2.
        SkeletonKt.ShimmerSelectableItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
