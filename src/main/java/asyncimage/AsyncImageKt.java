/*
 * Fills in defaults for an image composable's arguments and forwards them to
 * AsyncImageContent.renderWithLoader. Each argument is picked from a bitmask, and a loader is read
 * from the composition local held by ImageDefaults. The two change-flag words are repacked before
 * the call.
 */
package asyncimage;

import app.coroutines.latest.e_2;

import androidx.compose.ui.d_2;
import androidx.compose.ui.layout.ContentScale;

import h1.p1_2;

import app.core.fn.l_2;

public abstract class AsyncImageKt {

    public static final void asyncImage(Object data, String contentDescription, d_2 modifier, l1.d_2 placeholder, l1.d_2 error, l1.d_2 fallback, l_2 onLoading, l_2 onSuccess, l_2 onError, e_2 alignment, ContentScale contentScale, float alpha, p1_2 colorFilter, int filterQuality, boolean clip, ItemDiffer itemDiffer, m0.l_2 composer, int changed, int changed2, int mask) {
        // Every path through this method makes this call first and composer.U() last, around all
        // argument resolution and rendering.
        composer.A(1693837359);

        // Each bit of mask marks an argument that is left at its default value.
        d_2 modifierValue = (mask & 4) != 0 ? d_2.a_5 : modifier;
        l1.d_2 placeholderValue = (mask & 8) != 0 ? null : placeholder;
        l1.d_2 errorValue;
        if ((mask & 0x10) != 0) {
            errorValue = null;
        } else {
            errorValue = error;
        }
        // Unlike the other painters, a defaulted fallback takes the resolved error painter rather
        // than null. For example, with 0x20 set and 0x10 clear, fallback becomes the caller's
        // error painter. With both bits set, fallback is null.
        l1.d_2 fallbackValue = (mask & 0x20) != 0 ? errorValue : fallback;
        l_2 onLoadingValue = (mask & 0x40) != 0 ? null : onLoading;
        l_2 onSuccessValue = (mask & 0x80) != 0 ? null : onSuccess;
        l_2 onErrorValue = (mask & 0x100) != 0 ? null : onError;
        e_2 alignmentValue = (mask & 0x200) != 0 ? e_2.a.e() : alignment;
        ContentScale contentScaleValue = (mask & 0x400) != 0 ? ContentScale.Companion_2.getFit() : contentScale;
        float alphaValue = (mask & 0x800) != 0 ? 1.0F : alpha;
        p1_2 colorFilterValue = (mask & 0x1000) != 0 ? null : colorFilter;
        int filterQualityValue = (mask & 0x2000) != 0 ? j1.f_2.q1.b() : filterQuality;
        boolean clipValue = (mask & 0x4000) != 0 ? true : clip;
        ItemDiffer itemDifferValue = (mask & 0x8000) != 0 ? ItemDiffers.getDefault() : itemDiffer;

        // The loader is never passed in by the caller; it always comes from the shared default
        // local, read through the current composer.
        o9.h_2 loader = Utils.current(
                ImageDefaults.getDefaultLocal(), composer, 6);
        // Both flag words are shifted left three bits. Selected bit groups of them are then
        // masked, with constant bits ORed in, to build the two words the callee receives.
        int changedShifted = changed << 3;
        int changed2Shifted = changed2 << 3;

        AsyncImageContent.renderWithLoader(data, contentDescription, loader,
                modifierValue, placeholderValue, errorValue, fallbackValue,
                onLoadingValue, onSuccessValue, onErrorValue, alignmentValue,
                contentScaleValue, alphaValue, colorFilterValue, filterQualityValue, clipValue, itemDifferValue, composer,
                changed & 0x70 | 0x248208 | changedShifted & 0x1c00 | 0x1c00000 & changedShifted | 0xe000000 & changedShifted | changedShifted & 0x70000000,
                changed >> 27 & 0xe | changed2Shifted & 0x70 | changed2Shifted & 0x380 | changed2Shifted & 0x1c00 | 0xe000 & changed2Shifted | 0x70000 & changed2Shifted | changed2Shifted & 0x380000,
                0);

        composer.U();
    }


}
