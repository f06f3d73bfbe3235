/*
 * Calls SkeletonKt.ShimmerNavigationItemEntry from Compose's boxed three-argument lambda call, can
 * skip it when the long argument is unchanged, and traces under the key SkeletonComposables
 * registers.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda1 implements Function3 {
    public static final SkeletonLambda1 INSTANCE = new SkeletonLambda1();

    SkeletonLambda1() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The long is what w() returns on the first argument.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // 4 marks a changed value, 2 an unchanged one.
            i |= composer.changed(j) ? 4 : 2;
        }
        // For example, i=16 with an unchanged value becomes 18, and 18 & 19 = 18 skips; a changed
        // value gives 20, and 20 & 19 = 16, so the body runs.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-767248491, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-1.<anonymous> (Skeleton.kt:60)");
        }
        SkeletonKt.ShimmerNavigationItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
