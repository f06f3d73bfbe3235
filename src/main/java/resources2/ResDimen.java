/*
 * Holds dimension resource IDs as non-final static ints, each named after its hexadecimal value;
 * the values are not contiguous, for example nothing lies between 0x7f07000a and 0x7f070016.
 */
package resources2;

public abstract class ResDimen {

    public static int dimen7f070009 = 0x7f070009;
    public static int dimen7f07000a = 0x7f07000a;
    public static int dimen7f070016 = 0x7f070016;
    public static int dimen7f070017 = 0x7f070017;
    public static int dimen7f070029 = 0x7f070029;
    public static int dimen7f07002a = 0x7f07002a;
    public static int dimen7f070036 = 0x7f070036;
    public static int dimen7f070037 = 0x7f070037;
    public static int dimen7f07003b = 0x7f07003b;
    public static int dimen7f07003c = 0x7f07003c;
    public static int dimen7f07003d = 0x7f07003d;
}
