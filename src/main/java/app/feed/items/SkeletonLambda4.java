/*
 * Calls SkeletonKt.ShimmerUserListItemEntry from Compose's boxed lambda call, can skip it when the
 * long argument is unchanged, and traces under the key SkeletonComposables registers.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda4 implements Function3 {
    public static final SkeletonLambda4 INSTANCE = new SkeletonLambda4();

    SkeletonLambda4() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // A verdict set by the caller is kept; otherwise 4 means changed and 2 unchanged.
            i |= composer.changed(j) ? 4 : 2;
        }
        // 16 plus an unchanged value gives 18, which skips while the composer is skipping.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(894550786, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-4.<anonymous> (Skeleton.kt:106)");
        }
        // 20 & 14 = 4 reaches the callee.
        SkeletonKt.ShimmerUserListItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
