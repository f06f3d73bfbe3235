/*
 * Provides the secondary label of a LabelResources for the given Context. Dagger's
 * checkNotNullFromProvides throws rather than handing a null label to dependents.
 */
package app.labels;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SubtitleResolver implements Factory {
    public static String resolveText(LabelResources whichResources, Context aContext) {
        String text = whichResources.getSecondaryLabel(aContext);
        return Preconditions.checkNotNullFromProvides(text);
    }
}
