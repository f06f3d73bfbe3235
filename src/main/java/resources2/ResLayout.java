/*
 * Holds layout resource IDs as non-final static ints, each named after its hexadecimal value and
 * read by field name.
 */
package resources2;

public abstract class ResLayout {
    public static int layout7f0d0002 = 0x7f0d0002;
    public static int layout7f0d0004 = 0x7f0d0004;
    public static int layout7f0d0005 = 0x7f0d0005;
    public static int layout7f0d0007 = 0x7f0d0007;
    public static int layout7f0d0008 = 0x7f0d0008;
    public static int layout7f0d0009 = 0x7f0d0009;
    public static int layout7f0d000d = 0x7f0d000d;
    public static int layout7f0d000e = 0x7f0d000e;
    public static int layout7f0d000f = 0x7f0d000f;
    public static int layout7f0d0010 = 0x7f0d0010;
    public static int layout7f0d0011 = 0x7f0d0011;
    public static int layout7f0d0012 = 0x7f0d0012;
    public static int layout7f0d0013 = 0x7f0d0013;
    public static int layout7f0d0014 = 0x7f0d0014;
    public static int layout7f0d0015 = 0x7f0d0015;
    public static int layout7f0d0017 = 0x7f0d0017;
    public static int layout7f0d0018 = 0x7f0d0018;
    public static int layout7f0d0019 = 0x7f0d0019;
    public static int layout7f0d001a = 0x7f0d001a;
    public static int layout7f0d001b = 0x7f0d001b;
    /**
     * The values jump from 0x7f0d001b to 0x7f0d0179, so this field is not adjacent to the others
     * and the list cannot be treated as one contiguous range.
     */
    public static int layout7f0d0179 = 0x7f0d0179;
}
