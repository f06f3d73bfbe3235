/*
 * Captures every argument of an image render call so it can be replayed later as a two-argument
 * function. Invoking it passes the stored values, plus the composer and an integer supplied at
 * call time, to AsyncImageContent.render.
 */
package asyncimage;

import app.coroutines.latest.e_2;

import androidx.compose.ui.d_2;
import androidx.compose.ui.layout.ContentScale;

import h1.p1_2;

import app.core.fn.l_2;

public final class AsyncImageLambda implements h51.p_2 {

    public final ChatChannelGroupSettingsViewModel painter;
    public final String contentDescription;
    public final d_2 modifier;
    public final l_2 placeholder;
    public final l_2 error;
    public final e_2 alignment;
    public final ContentScale contentScale;
    public final float alpha;
    public final p1_2 colorFilter;
    public final int filterQuality;
    public final boolean clip;
    public final int changed;
    public final int changed2;

    /**
     * All fields are final, so every invocation replays exactly the values given here.
     */
    public AsyncImageLambda(ChatChannelGroupSettingsViewModel painter, String contentDescription, d_2 modifier, l_2 placeholder, l_2 error, e_2 alignment, ContentScale contentScale, float alpha, p1_2 colorFilter, int filterQuality, boolean clip, int changed, int changed2) {

        this.painter = painter;
        this.contentDescription = contentDescription;
        this.modifier = modifier;
        this.placeholder = placeholder;
        this.error = error;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.colorFilter = colorFilter;
        this.filterQuality = filterQuality;
        this.clip = clip;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be an m0.l_2 and p2 an Integer; any other types make the casts throw
        // ClassCastException before rendering begins.
        return AsyncImageContent.render(this.painter, this.contentDescription, this.modifier, this.placeholder, this.error, this.alignment, this.contentScale, this.alpha, this.colorFilter, this.filterQuality, this.clip, this.changed, this.changed2, (m0.l_2) p1, (Integer) p2);
    }
}
