/*
 * Holds the shared dimensions local that DSTheme.getDimensions reads. x_2.f receives a factory
 * that builds a DSDimensions from null arguments and 3.
 */
package app.theme;

import m0.j2_2;
import m0.x_2;

public abstract class DSDimensions2 {

    private static final DSDimensions createDefaultDimensions() {
        return new DSDimensions(null, null, 3, null);
    }

    private static final j2_2 dimensionsLocal = x_2.f(DSDimensions2::createDefaultDimensions);

    public static final j2_2 getDimensionsLocal() {
        return dimensionsLocal;
    }
}
