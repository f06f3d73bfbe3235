/*
 * Calls SkeletonKt.ShimmerVideoListItemEntry from Compose's boxed lambda call, can skip it when
 * the long argument is unchanged, and traces under its SkeletonComposables key.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda2 implements Function3 {
    public static final SkeletonLambda2 INSTANCE = new SkeletonLambda2();

    SkeletonLambda2() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The long is w() on the first argument.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // 4 marks a changed value, 2 an unchanged one.
            i |= composer.changed(j) ? 4 : 2;
        }
        // i=16 with an unchanged value becomes 18 and skips; a changed value makes 20, and 20 & 19
        // = 16, so the body runs.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-48161914, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-2.<anonymous> (Skeleton.kt:70)");
        }
        SkeletonKt.ShimmerVideoListItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
