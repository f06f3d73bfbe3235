/*
 * Calls SkeletonKt.ShimmerLearningPreviewEntry from Compose's boxed lambda call and can skip it
 * during recomposition when the long argument is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda15 implements Function3 {
    public static final SkeletonLambda15 INSTANCE = new SkeletonLambda15();

    SkeletonLambda15() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // The verdict lands in bits 1 and 2, 4 for changed and 2 for unchanged; a value the
            // caller already set is kept as given.
            i |= composer.changed(j) ? 4 : 2;
        }
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2075916864, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-15.<anonymous> (Skeleton.kt:177)");
        }
        // i & 14 hands on only the argument's three bits, so 20 & 14 = 4.
        SkeletonKt.ShimmerLearningPreviewEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
