/*
 * Provides the Theme of a LabelResources to dependency injection. Dagger's
 * checkNotNullFromProvides throws if getTheme returns null.
 */
package app.labels;

import app.theme.Theme;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ActionIconResolver implements Factory {
    public static Theme resolveIcon(LabelResources whichResources) {
        Theme res = whichResources.getTheme();
        return Preconditions.checkNotNullFromProvides(res);
    }
}
