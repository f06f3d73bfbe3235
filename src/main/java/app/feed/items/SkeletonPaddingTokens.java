/*
 * Holds skeleton size values fixed at class load: one padding float from h_2.g(4), and five nested
 * holders, each with one long that i_2.b builds from two h_2.g values. Each holder's name repeats
 * the numbers it passes. Only SkeletonSize114x64 passes two different numbers; the rest pass one
 * number twice.
 */
package app.feed.items;

import y2.h_2;
import y2.i_2;

public final class SkeletonPaddingTokens {
    public static final SkeletonPaddingTokens INSTANCE = new SkeletonPaddingTokens();
    private static final float padding = h_2.g(4);

    private SkeletonPaddingTokens() {
    }

    public final float getPadding() {
        return padding;
    }

    /**
     * Each nested holder is reached through its own INSTANCE and returns the same long on every
     * call.
     */
    public static final class SkeletonSize114x64 {
        public static final SkeletonSize114x64 INSTANCE = new SkeletonSize114x64();
        /**
         * 114 comes first and 64 second, in the same order as the class name.
         */
        private static final long size = i_2.b(h_2.g(114), h_2.g(64));

        private SkeletonSize114x64() {
        }

        public final long getSize() {
            return size;
        }
    }

    public static final class SkeletonSize12 {
        public static final SkeletonSize12 INSTANCE = new SkeletonSize12();
        /**
         * The same number is passed twice, as in the other square-named holders.
         */
        private static final long size = i_2.b(h_2.g(12), h_2.g(12));

        private SkeletonSize12() {
        }

        public final long getSize() {
            return size;
        }
    }

    public static final class SkeletonSize20 {
        public static final SkeletonSize20 INSTANCE = new SkeletonSize20();
        private static final long size = i_2.b(h_2.g(20), h_2.g(20));

        private SkeletonSize20() {
        }

        public final long getSize() {
            return size;
        }
    }

    public static final class SkeletonSize40 {
        public static final SkeletonSize40 INSTANCE = new SkeletonSize40();
        private static final long size = i_2.b(h_2.g(40), h_2.g(40));

        private SkeletonSize40() {
        }

        public final long getSize() {
            return size;
        }
    }

    public static final class SkeletonSize60 {
        public static final SkeletonSize60 INSTANCE = new SkeletonSize60();
        private static final long size = i_2.b(h_2.g(60), h_2.g(60));

        private SkeletonSize60() {
        }

        public final long getSize() {
            return size;
        }
    }
}
