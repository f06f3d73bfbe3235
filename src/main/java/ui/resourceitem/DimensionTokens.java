/*
 * Singleton of fixed layout measures, each made once by Dimension.dp during static initialization
 * and read through getters; nested SizeTokens does the same for two widths.
 */
package ui.resourceitem;

import compose.unit.Dimension;

public final class DimensionTokens {
    public static final DimensionTokens INSTANCE = new DimensionTokens();
    private static final float spacingA;
    private static final float spacingB;
    private static final float spacingC;
    private static final float spacingD;
    private static final float spacingSmall;
    private static final float spacingMedium;

    static {
        // Spacings A to D share this base of 16, so their getters return equal values; small uses
        // 1 and medium 4.
        float base = 16;
        spacingA = Dimension.dp(base);
        spacingB = Dimension.dp(base);
        spacingC = Dimension.dp(base);
        spacingD = Dimension.dp(base);
        spacingSmall = Dimension.dp(1);
        spacingMedium = Dimension.dp(4);
    }

    private DimensionTokens() {
    }

    public final float getSpacingSmall() {
        return DimensionTokens.spacingSmall;
    }

    public final float getSpacingMedium() {
        return DimensionTokens.spacingMedium;
    }

    public final float getSpacingB() {
        return DimensionTokens.spacingB;
    }

    public final float getSpacingC() {
        return DimensionTokens.spacingC;
    }

    public final float getSpacingD() {
        return DimensionTokens.spacingD;
    }

    public final float getSpacingA() {
        return DimensionTokens.spacingA;
    }

    public static final class SizeTokens {
        public static final SizeTokens INSTANCE = new SizeTokens();
        /**
         * Wide is built from 280 and narrow from 230, both when SizeTokens loads.
         */
        private static final float widthWide = Dimension.dp(280);
        private static final float widthNarrow = Dimension.dp(230);

        private SizeTokens() {
        }

        public final float getWidthNarrow() {
            return SizeTokens.widthNarrow;
        }

        public final float getWidthWide() {
            return SizeTokens.widthWide;
        }
    }
}
