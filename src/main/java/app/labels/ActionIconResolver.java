package app.labels;

import app.icon.Icon;

public abstract class ActionIconResolver implements hu0.d_2 {
    /**
     * Takes the icon from the theme of the given label resources.
     */
    public static Icon resolveIcon(LabelResources whichResources) {
        Icon res = whichResources.getTheme();
        return (Icon) hu0.c_2.c(res);
    }
}
