/*
 * Calls SkeletonKt.ShimmerBlockItemEntry from Compose's boxed lambda call and can skip it when the
 * long argument is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda8 implements Function3 {
    public static final SkeletonLambda8 INSTANCE = new SkeletonLambda8();

    SkeletonLambda8() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts fail unless the arguments are an o1_2, a Composer and a Number; the long is w() on
        // the first.
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // 4 marks a changed value, 2 an unchanged one.
            i |= composer.changed(j) ? 4 : 2;
        }
        // i=16 with an unchanged value gives 18 and skips; i=0 ends at 2 or 4 and never skips.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-160701630, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-8.<anonymous> (Skeleton.kt:137)");
        }
        SkeletonKt.ShimmerBlockItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
