/*
 * Calls SkeletonKt.ShimmerDescriptionItemEntry from Compose's boxed lambda call and can skip it on
 * recomposition when the long argument is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda6 implements Function3 {
    public static final SkeletonLambda6 INSTANCE = new SkeletonLambda6();

    SkeletonLambda6() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxes the flags with intValue() and takes the long from w() on the first argument.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // 4 marks a changed value, 2 an unchanged one.
            i |= composer.changed(j) ? 4 : 2;
        }
        // 18 & 19 = 18 skips and 20 & 19 = 16 runs; a caller passing 0 never skips.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1855375476, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-6.<anonymous> (Skeleton.kt:122)");
        }
        SkeletonKt.ShimmerDescriptionItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
