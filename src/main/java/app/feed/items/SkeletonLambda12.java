/*
 * Lets recomposition skip ShimmerGarriVioItemEntry when the long argument is unchanged, and wraps
 * the call in trace events keyed like its entry in SkeletonComposables.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Adapter forwarding to ShimmerGarriVioItemEntry, with the same change-flag protocol.
 */
final class SkeletonLambda12 implements Function3 {
    public static final SkeletonLambda12 INSTANCE = new SkeletonLambda12();

    SkeletonLambda12() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Returns Unit.INSTANCE because Function3 must return an Object; the typed overload does
        // the work.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // 4 marks a changed value and 2 an unchanged one; both fall inside mask 14.
            i |= composer.changed(j) ? 4 : 2;
        }
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1512015907, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-12.<anonymous> (Skeleton.kt:162)");
        }
        // Only bits 1 to 3 pass on, so i=18 gives 18 & 14 = 2.
        SkeletonKt.ShimmerGarriVioItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
