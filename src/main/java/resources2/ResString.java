/*
 * Holds string resource IDs as non-final static ints, each named after its hexadecimal value.
 */
package resources2;

public abstract class ResString {
    public static int string7f130001 = 0x7f130001;
    /**
     * 0x7f130002 and 0x7f130003 have no field, so the values are not contiguous from the first
     * field onward.
     */
    public static int string7f130004 = 0x7f130004;
    public static int string7f130006 = 0x7f130006;
    public static int string7f130007 = 0x7f130007;
    public static int string7f130008 = 0x7f130008;
    public static int string7f130009 = 0x7f130009;
    public static int string7f13000a = 0x7f13000a;
    public static int string7f13000b = 0x7f13000b;
    public static int string7f13000c = 0x7f13000c;
    public static int string7f13000d = 0x7f13000d;
    public static int string7f13000e = 0x7f13000e;
    public static int string7f13000f = 0x7f13000f;
    public static int string7f130010 = 0x7f130010;
    public static int string7f130011 = 0x7f130011;
    public static int string7f130015 = 0x7f130015;
}
