/*
 * Holds five style resource IDs as non-final static ints named after their values.
 */
package resources2;

public abstract class ResStyle {
    public static int style7f1400de = 0x7f1400de;
    public static int style7f14020d = 0x7f14020d;
    public static int style7f14026e = 0x7f14026e;
    public static int style7f14027a = 0x7f14027a;
    public static int style7f14027b = 0x7f14027b;
}
