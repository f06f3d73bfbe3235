/*
 * Holds drawable resource IDs as non-final public static int fields in an abstract class, each
 * field named after the hexadecimal value it holds, so changing either the name or the value
 * breaks that match. Code reads them by field name, and no field is computed from another.
 */
package resources2;

public abstract class ResDrawable {
    public static int drawable7f080096 = 0x7f080096;
    public static int drawable7f080097 = 0x7f080097;
    public static int drawable7f080098 = 0x7f080098;
    public static int drawable7f080099 = 0x7f080099;
    public static int drawable7f08009a = 0x7f08009a;
    public static int drawable7f08009b = 0x7f08009b;
    public static int drawable7f08009c = 0x7f08009c;
    public static int drawable7f08009d = 0x7f08009d;
    public static int drawable7f08009e = 0x7f08009e;
    public static int drawable7f08009f = 0x7f08009f;
    /**
     * 0x7f0800a0 has no field, so a neighbouring ID cannot be reached by adding one to the
     * previous value: 0x7f08009f plus one is not present here.
     */
    public static int drawable7f0800a1 = 0x7f0800a1;
    public static int drawable7f0800a2 = 0x7f0800a2;
    public static int drawable7f0800a3 = 0x7f0800a3;
    public static int drawable7f0800a4 = 0x7f0800a4;
    public static int drawable7f0800a5 = 0x7f0800a5;
    public static int drawable7f0800a6 = 0x7f0800a6;
    public static int drawable7f0800a7 = 0x7f0800a7;
    public static int drawable7f0800a8 = 0x7f0800a8;
    public static int drawable7f0800a9 = 0x7f0800a9;

    /**
     * A second group with lower values follows, so the fields are not in ascending order overall,
     * and this group also skips values such as 0x7f08005d and 0x7f080061.
     */
    public static int drawable7f08005c = 0x7f08005c;
    public static int drawable7f08005e = 0x7f08005e;
    public static int drawable7f08005f = 0x7f08005f;
    public static int drawable7f080060 = 0x7f080060;
    public static int drawable7f080063 = 0x7f080063;
    public static int drawable7f080064 = 0x7f080064;
    public static int drawable7f080065 = 0x7f080065;
    public static int drawable7f080066 = 0x7f080066;
    public static int drawable7f08006b = 0x7f08006b;
    public static int drawable7f08006c = 0x7f08006c;
    public static int drawable7f08006d = 0x7f08006d;
    public static int drawable7f08006f = 0x7f08006f;
    public static int drawable7f080070 = 0x7f080070;
    public static int drawable7f080071 = 0x7f080071;
    public static int drawable7f080074 = 0x7f080074;
    public static int drawable7f080076 = 0x7f080076;
    public static int drawable7f080077 = 0x7f080077;
    public static int drawable7f080079 = 0x7f080079;
    public static int drawable7f08007a = 0x7f08007a;
    public static int drawable7f08007b = 0x7f08007b;
    public static int drawable7f080081 = 0x7f080081;
    public static int drawable7f08008c = 0x7f08008c;
    public static int drawable7f08008d = 0x7f08008d;
    public static int drawable7f08008e = 0x7f08008e;
    public static int drawable7f08008f = 0x7f08008f;
    public static int drawable7f080090 = 0x7f080090;
}
