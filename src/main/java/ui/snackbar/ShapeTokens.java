/*
 * Singleton whose getShape always returns g2_2.Short, held in a static final field.
 */
package ui.snackbar;

import app.button.g2_2;

public final class ShapeTokens {

    public static final ShapeTokens instance = new ShapeTokens();
    private final static g2_2 shortShape = g2_2.Short;

    private ShapeTokens() {
    }

    public final g2_2 getShape() {
        return shortShape;
    }
}
