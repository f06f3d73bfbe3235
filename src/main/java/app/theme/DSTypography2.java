/*
 * Holds the shared typography local that DSTheme.getTypography reads. Its factory maps
 * DSTypography.Companion through DSTypographyMapper.map.
 */
package app.theme;

import m0.j2_2;
import m0.x_2;

public abstract class DSTypography2 {

    private static final DSTypography createTypography() {
        return DSTypographyMapper.map(DSTypography.Companion);
    }

    private static final j2_2 typographyLocal = x_2.f(DSTypography2::createTypography);

    public static final j2_2 getTypographyLocal() {
        return typographyLocal;
    }
}
