/*
 * Calls SkeletonKt.ShimmerPlaylistInfoItemEntry from Compose's boxed lambda call, can skip it when
 * the long argument is unchanged, and traces under its SkeletonComposables key.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda7 implements Function3 {
    public static final SkeletonLambda7 INSTANCE = new SkeletonLambda7();

    SkeletonLambda7() {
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
            i |= composer.changed(j) ? 4 : 2;
        }
        // Needs bit 0 clear and bits 1 and 4 set: 18 skips, and 20 runs because 20 & 19 = 16.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2070204629, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-7.<anonymous> (Skeleton.kt:128)");
        }
        // Passes bits 1 to 3 only, so 20 & 14 = 4.
        SkeletonKt.ShimmerPlaylistInfoItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
