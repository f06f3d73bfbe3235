/*
 * Calls SkeletonKt.ShimmerSpacePostItemEntry from Compose's boxed lambda call and can skip it when
 * the long argument is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda9 implements Function3 {
    public static final SkeletonLambda9 INSTANCE = new SkeletonLambda9();

    SkeletonLambda9() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Returns Unit.INSTANCE after the typed overload does the work; the long is w() on the
        // first argument.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            i |= composer.changed(j) ? 4 : 2;
        }
        // Skips only when i & 19 is 18, as with 16 plus an unchanged value; 20 & 19 = 16 runs the
        // body.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1619697301, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-9.<anonymous> (Skeleton.kt:143)");
        }
        // i & 14 keeps the argument's three bits, so 18 gives 2.
        SkeletonKt.ShimmerSpacePostItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
