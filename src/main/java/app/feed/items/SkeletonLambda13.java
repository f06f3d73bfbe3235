/*
 * Calls SkeletonKt.ShimmerSpaceDetailItemEntry from Compose's boxed lambda call and can skip it
 * when the long argument has not changed since the last composition.
 */
package app.feed.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import h1.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SkeletonLambda13 implements Function3 {
    public static final SkeletonLambda13 INSTANCE = new SkeletonLambda13();

    SkeletonLambda13() {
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
        // A caller passing 16 with an unchanged value reaches 18, which matches and skips if the
        // composer is skipping; 20 falls through.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // Runs only under tracing and is closed by the traceEventEnd below.
            ComposerKt.traceEventStart(1747694082, i, -1, "com.calvinor.android.ui_design_system.component.skeleton.ComposableSingletons$SkeletonKt.lambda-13.<anonymous> (Skeleton.kt:167)");
        }
        SkeletonKt.ShimmerSpaceDetailItemEntry(j, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
