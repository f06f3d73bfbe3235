/*
 * Skeleton corner radii and widths, each computed once at class load by Dimension.dp and read
 * through INSTANCE getters; a nested holder keeps a wide width and a narrow one.
 */
package app.feed.items;

import compose.unit.Dimension;

public final class SkeletonShapeTokens {
    public static final SkeletonShapeTokens INSTANCE = new SkeletonShapeTokens();
    /**
     * All four radii pass 16, so the four getters return equal values; each one can be changed
     * alone.
     */
    private static final float radius1 = Dimension.dp(16);
    private static final float radius2 = Dimension.dp(16);
    private static final float radius3 = Dimension.dp(16);
    private static final float radius4 = Dimension.dp(16);

    private SkeletonShapeTokens() {
    }

    public final float getRadius2() {
        return radius2;
    }

    public final float getRadius3() {
        return radius3;
    }

    public final float getRadius4() {
        return radius4;
    }

    public final float getRadius1() {
        return radius1;
    }

    public static final class SkeletonWidths {
        public static final SkeletonWidths INSTANCE = new SkeletonWidths();
        /**
         * Wide passes 280 and narrow 230, a gap of 50.
         */
        private static final float wideWidth = Dimension.dp(280);
        private static final float narrowWidth = Dimension.dp(230);

        private SkeletonWidths() {
        }

        public final float getNarrowWidth() {
            return narrowWidth;
        }

        public final float getWideWidth() {
            return wideWidth;
        }
    }
}
