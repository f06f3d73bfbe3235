/*
 * Exposes theme values to composable code through singletons: ColorSystem for colors, the outer
 * object for dimensions, typography and a boolean flag, and Placeholders for a tinted default
 * drawable. Every getter follows one shape. When o_2.H() is true, it calls o_2.P with a fixed key,
 * the caller's int, -1 and a label before the read, and calls o_2.O after it. It then returns the
 * value obtained by passing a DesignSystemThemeKt key to composer.M, cast to the expected type.
 * Placeholders builds on ColorSystem, so both need the same composer.
 */
package ui.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.text.ColorSet;
import app.text.StaticColors;

import app.ui.modifiers.TintedDrawableKt;

import h1.q1_2;

import m0.l_2;
import m0.o_2;

/**
 * Holds no state of its own. The private constructor leaves instance as the only object, and every
 * value comes from the composer passed in.
 */
public final class DesignSystemTheme {
    public static final int stable = 0;
    public static final DesignSystemTheme instance = new DesignSystemTheme();

    public static final class ColorSystem {
        public static final int stable = 0;
        public static final ColorSystem instance = new ColorSystem();

        private ColorSystem() {
        }

        /**
         * Returns a single long rather than a ColorSet, as getGrey also does.
         */
        public final long getBackground(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(-2078869872, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-background> (DesignSystemTheme.kt:24)");
            }
            // The key is DesignSystemThemeKt.getTypography() and the result is cast to
            // StaticColors. That key feeds every ColorSystem getter except getCustomer, so
            // whatever it holds decides all of those colors at once.
            long background = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getBackground();
            if (o_2.H()) {
                o_2.O();
            }
            return background;
        }

        public final ColorSet getBlue(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(-579397267, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-blue> (DesignSystemTheme.kt:59)");
            }
            ColorSet blue = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getBlue();
            if (o_2.H()) {
                o_2.O();
            }
            return blue;
        }

        public final ColorSet getCustomer(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(284856941, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-customer> (DesignSystemTheme.kt:64)");
            }
            // Reads the DesignSystemThemeKt.getColors() key and casts it straight to ColorSet,
            // with no StaticColors step. Placeholders.getDefault depends on this value.
            ColorSet customer = (ColorSet) composer.M(DesignSystemThemeKt.getColors());
            if (o_2.H()) {
                o_2.O();
            }
            return customer;
        }

        public final ColorSet getDark(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(-222880019, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-dark> (DesignSystemTheme.kt:34)");
            }
            ColorSet dark = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getDark();
            if (o_2.H()) {
                o_2.O();
            }
            return dark;
        }

        public final ColorSet getGreen(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(-1144499091, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-green> (DesignSystemTheme.kt:54)");
            }
            ColorSet green = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getGreen();
            if (o_2.H()) {
                o_2.O();
            }
            return green;
        }

        public final long getGrey(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(2089501104, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-grey> (DesignSystemTheme.kt:29)");
            }
            // Like the background, grey is read as one long field of the shared StaticColors
            // object.
            long grey = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getGrey();
            if (o_2.H()) {
                o_2.O();
            }
            return grey;
        }

        public final ColorSet getLight(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(863888595, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-light> (DesignSystemTheme.kt:39)");
            }
            ColorSet light = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getLight();
            if (o_2.H()) {
                o_2.O();
            }
            return light;
        }

        public final ColorSet getRed(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(-1626075383, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-red> (DesignSystemTheme.kt:49)");
            }
            ColorSet red = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getRed();
            if (o_2.H()) {
                o_2.O();
            }
            return red;
        }

        public final ColorSet getYellow(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(-106444179, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.ColorSystem.<get-yellow> (DesignSystemTheme.kt:44)");
            }
            ColorSet yellow = ((StaticColors) composer.M(DesignSystemThemeKt.getTypography())).getYellow();
            if (o_2.H()) {
                o_2.O();
            }
            return yellow;
        }
    }

    private DesignSystemTheme() {
    }

    public final Dimensions getDimensions(l_2 composer, int i) {
        if (o_2.H()) {
            o_2.P(-905513118, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.<get-dimensions> (DesignSystemTheme.kt:86)");
        }
        // Dimensions come from their own key, DesignSystemThemeKt.getDimensions(), and are cast to
        // Dimensions.
        Dimensions dimensions = (Dimensions) composer.M(DesignSystemThemeKt.getDimensions());
        if (o_2.H()) {
            o_2.O();
        }
        return dimensions;
    }

    public final boolean getHasPrimaryAsBackground(l_2 composer, int i) {
        if (o_2.H()) {
            o_2.P(218076797, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.<get-hasPrimaryAsBackground> (DesignSystemTheme.kt:91)");
        }
        // The key is DesignSystemThemeKt.getEnabled(). The value is cast to Boolean and unboxed,
        // so a null stored there throws NullPointerException.
        boolean booleanValue = ((Boolean) composer.M(DesignSystemThemeKt.getEnabled())).booleanValue();
        if (o_2.H()) {
            o_2.O();
        }
        return booleanValue;
    }

    public final ApiFields getTypography(l_2 composer, int i) {
        if (o_2.H()) {
            o_2.P(-2043405180, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.<get-typography> (DesignSystemTheme.kt:81)");
        }
        // Reads the DesignSystemThemeKt.getShapes() key, not the getTypography() key that
        // ColorSystem uses, and casts the value to ApiFields.
        ApiFields apiFields = (ApiFields) composer.M(DesignSystemThemeKt.getShapes());
        if (o_2.H()) {
            o_2.O();
        }
        return apiFields;
    }

    /**
     * Has no state; the private constructor keeps instance as the only object.
     */
    public static final class Placeholders {
        public static final int stable = 0;
        public static final Placeholders instance = new Placeholders();

        private Placeholders() {
        }

        public final Drawable getDefault(l_2 composer, int i) {
            if (o_2.H()) {
                o_2.P(-712867359, i, -1, "com.example.android.ui_design_system.ui.theme.DesignSystemTheme.Placeholders.<get-default> (DesignSystemTheme.kt:72)");
            }
            // Reads the Context through the AndroidCompositionLocals_androidKt.g() key, takes
            // color9 of the customer ColorSet and passes it through q1_2.k. Both then go to
            // TintedDrawableKt.getTintedDrawable. getCustomer is called with 6 instead of this
            // method's i, so its o_2.P call receives 6 whatever the caller passed.
            Drawable drawable = TintedDrawableKt.getTintedDrawable((Context) composer.M(AndroidCompositionLocals_androidKt.g()), q1_2.k(DesignSystemTheme.ColorSystem.instance.getCustomer(composer, 6).getColor9()));
            if (o_2.H()) {
                o_2.O();
            }
            return drawable;
        }
    }
}
