/*
 * Returns the g1_2 that i1_2.a derives from a View, where the View is read from the composer
 * through the composition local that AndroidCompositionLocals_androidKt.k() supplies.
 */
package app.compose.viewmodel;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.g1_2;
import androidx.lifecycle.i1_2;

import m0.l_2;
import m0.o_2;

public abstract class ComposeViewModelKt {
    public static final g1_2 findViewTreeViewModelStoreOwner(l_2 composer, int $changed) {
        composer.A(1382572291);
        // The o_2.P and o_2.O calls run only when o_2.H() is true, and they bracket the lookup.
        if (o_2.H()) {
            o_2.P(1382572291, $changed, -1, "androidx.lifecycle.viewmodel.compose.findViewTreeViewModelStoreOwner (LocalViewModelStoreOwner.android.kt:25)");
        }
        View view = (View) composer.M(AndroidCompositionLocals_androidKt.k());
        g1_2 viewTreeViewModelStoreOwner = i1_2.a(view);

        if (o_2.H()) {
            o_2.O();
        }
        composer.U();
        return viewTreeViewModelStoreOwner;
    }
}
