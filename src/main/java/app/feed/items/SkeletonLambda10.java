/*
 * Calls SkeletonKt.ShimmerPinnedBlockItemEntry from Compose's boxed lambda call, passing the long
 * as its second argument, and can skip the call when that long is unchanged.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda10 implements Function3 {
    public static final SkeletonLambda10 INSTANCE = new SkeletonLambda10();

    SkeletonLambda10() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke(((o1_2) obj).w(), (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long j, Composer composer, int i) {
        // Compose change tracking: skip when the argument is unchanged
        if ((i & 6) == 0) {
            // 4 marks a changed value, 2 an unchanged one.
            i |= composer.changed(j) ? 4 : 2;
        }
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1834526454, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-10.<anonymous> (Skeleton.kt:149)");
        }
        // The argument's flags move three bits up into the callee's second slot, so i=20 gives 160
        // & 112 = 32; null fills the first parameter and 1 is passed last.
        SkeletonKt.ShimmerPinnedBlockItemEntry(null, j, composer, (i << 3) & 112, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
