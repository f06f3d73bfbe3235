/*
 * Toggle styling contract: a colour from a float and a packed long, content padding, and a
 * float-to-pixels conversion.
 */
package toggle;

import graphics.Shade;

import layout.Padding;

public interface ToggleDefaults {
    /**
     * DEFAULT always points at the single DefaultHolder, which has no members.
     */
    public static final DefaultHolder DEFAULT = DefaultHolder.INSTANCE;

    Shade createColor(float start, long color);

    Padding getContentPadding();

    float toPixels(float value);

    final class DefaultHolder {
        static final DefaultHolder INSTANCE = new DefaultHolder();

        private DefaultHolder() {
        }
    }
}
