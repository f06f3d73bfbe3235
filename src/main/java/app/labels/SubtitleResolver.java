package app.labels;

import android.content.Context;

public abstract class SubtitleResolver implements hu0.d_2 {
    /**
     * Reads the secondary label for the given context and passes it through the shared helper.
     */
    public static String resolveText(LabelResources whichResources, Context aContext) {
        String text = whichResources.getSecondaryLabel(aContext);
        return (String) hu0.c_2.c(text);
    }
}
