/*
 * Stateless singleton that draws the custom-message icon from Drawables, with a padding of 16 and
 * the theme's icon color.
 */
package app.chat.ui2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.Modifier;

import app.resources.Drawables;
import app.theme.AppTheme;

import app.core.fn.p_2;

import m0.l_2;

import s41.h0_2;

final class CustomMessagesLambda implements p_2 {
    public static final CustomMessagesLambda INSTANCE = new CustomMessagesLambda();

    public final void render(l_2 $composer, int $changed) {
        // When the low two bits of $changed equal 2 (for example $changed 6, since 6 & 3 = 2) and
        // $composer.i() holds, this branch calls K and draws nothing.
        if ((($changed & 3) == 2) && $composer.i()) {
            $composer.K();
        } else {
            // The trace start and the trace end are each behind the same H() check, so P and O
            // stay paired.
            if (m0.o_2.H()) {
                m0.o_2.P(
                        -1931530593,
                        $changed,
                        -1,
                        "com.calvinor.android.features.chat.ui.channel.details.component.ComposableSingletons$CustomMessagesKt.lambda-1.<anonymous> (CustomMessages.kt:124)");
            }

            Modifier modifier = PaddingKt.padding_3ABfNKs(
                    Modifier.Companion,
                    y2.h_2.g(16));

            e0.f1_2.a(
                    c2.d_2.c(Drawables.customMessageIcon, $composer, 0),
                    null,
                    modifier,
                    AppTheme.INSTANCE.getColors($composer, AppTheme.$stable).getIconColor(),
                    $composer, 432, 0);

            if (m0.o_2.H()) {
                m0.o_2.O();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object value)
    {
        // value may be any Number; it is narrowed to int, and the fixed h0_2.a is returned.
        render((l_2) composer, ((Number) value).intValue());
        return h0_2.a;
    }


}
