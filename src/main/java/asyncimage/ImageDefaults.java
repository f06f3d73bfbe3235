/*
 * Owns the composition local from which image rendering reads its loader.
 */
package asyncimage;

import m0.j2_2;

public abstract class ImageDefaults {
    private static final j2_2 defaultLocal = Utils.createLocal(null, 1, null);

    public static final j2_2 getDefaultLocal() {
        return defaultLocal;
    }
}
