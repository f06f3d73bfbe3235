/*
 * Calls SkeletonKt.ShimmerLearningCategoryPreviewEntry from Compose's boxed lambda call, can skip
 * it when the long argument is unchanged, and traces under the key SkeletonComposables uses for
 * it.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda16 implements Function3 {
    public static final SkeletonLambda16 INSTANCE = new SkeletonLambda16();

    SkeletonLambda16() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxes the Number flags with intValue(); the long comes from w() on the first argument.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            i |= composer.changed(j) ? 4 : 2;
        }
        // i=16 plus an unchanged value gives 18 and skips; i=0 never skips, because it ends at 2
        // or 4.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1840238689, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-16.<anonymous> (Skeleton.kt:182)");
        }
        SkeletonKt.ShimmerLearningCategoryPreviewEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
