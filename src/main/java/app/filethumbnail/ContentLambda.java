/*
 * Draws a file icon for a preview as a composable lambda. PreviewContent wraps the single
 * INSTANCE, and invoke unboxes the change flags and calls Content.
 */
package app.filethumbnail;

import composition.ComposerScope;

import core.NoValue;

import app.core.fn.Reducer;

import material.IconComponent;

import res.Drawables;
import res.Strings;

import resources.ImageResources;
import resources.TextResources;

import theme.AppTheme;

final class ContentLambda implements Reducer {
    public static final ContentLambda INSTANCE = new ContentLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument arrives boxed; intValue turns it back into the int change mask.
        Content((ComposerScope) obj, ((Number) obj2).intValue());
        return NoValue.INSTANCE;
    }

    public final void Content(ComposerScope composer, int changed) {
        // Skipping happens only when the two low bits of changed equal 2 and the composer allows
        // it. For example, changed=6 gives 6&3=2 and may skip, while changed=0 always draws the
        // icon.
        boolean unchanged = (changed & 3) == 2;
        if (unchanged && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            IconComponent.icon(ImageResources.painterResource(Drawables.ICON_FILE, composer, 0), TextResources.stringResource(Strings.ICON_CONTENT_DESCRIPTION, composer, 0), null, AppTheme.INSTANCE.getColors(composer, 6).getSurface(), composer, 0, 4);
        }
    }
}
