/*
 * Holds ID resources as non-final public static ints in an abstract class, each field named after
 * the hexadecimal value it holds. Lookups go by field name, and because no value is computed from
 * another, adding or removing one field touches no other field.
 */
package resources2;

public abstract class ResId {

    /**
     * The higher-numbered group comes first; its values rise to 0x7f0a0603 before the list
     * restarts lower.
     */
    public static int id7f0a050c = 0x7f0a050c;
    public static int id7f0a050d = 0x7f0a050d;
    public static int id7f0a0514 = 0x7f0a0514;
    public static int id7f0a0516 = 0x7f0a0516;
    public static int id7f0a0517 = 0x7f0a0517;
    public static int id7f0a051b = 0x7f0a051b;
    public static int id7f0a051d = 0x7f0a051d;
    public static int id7f0a051f = 0x7f0a051f;
    public static int id7f0a0522 = 0x7f0a0522;
    public static int id7f0a052a = 0x7f0a052a;
    public static int id7f0a0553 = 0x7f0a0553;
    public static int id7f0a0587 = 0x7f0a0587;
    public static int id7f0a058b = 0x7f0a058b;
    public static int id7f0a05af = 0x7f0a05af;
    public static int id7f0a05b0 = 0x7f0a05b0;
    public static int id7f0a05de = 0x7f0a05de;
    public static int id7f0a05df = 0x7f0a05df;
    public static int id7f0a05f6 = 0x7f0a05f6;
    public static int id7f0a05f7 = 0x7f0a05f7;
    public static int id7f0a05f8 = 0x7f0a05f8;
    public static int id7f0a0603 = 0x7f0a0603;

    /**
     * The lower-numbered group follows and ends at 0x7f0a050b, so only when all fields are sorted
     * by value does that last field sit directly before 0x7f0a050c at the top of the first group.
     */
    public static int id7f0a0038 = 0x7f0a0038;
    public static int id7f0a0039 = 0x7f0a0039;
    public static int id7f0a003a = 0x7f0a003a;
    public static int id7f0a003d = 0x7f0a003d;
    public static int id7f0a003e = 0x7f0a003e;
    public static int id7f0a0041 = 0x7f0a0041;
    public static int id7f0a0049 = 0x7f0a0049;
    public static int id7f0a004c = 0x7f0a004c;
    public static int id7f0a004d = 0x7f0a004d;
    public static int id7f0a0059 = 0x7f0a0059;
    public static int id7f0a0069 = 0x7f0a0069;
    public static int id7f0a00bb = 0x7f0a00bb;
    public static int id7f0a0155 = 0x7f0a0155;
    public static int id7f0a0156 = 0x7f0a0156;
    public static int id7f0a018c = 0x7f0a018c;
    public static int id7f0a018d = 0x7f0a018d;
    public static int id7f0a0194 = 0x7f0a0194;
    public static int id7f0a0195 = 0x7f0a0195;
    public static int id7f0a01c6 = 0x7f0a01c6;
    public static int id7f0a0218 = 0x7f0a0218;
    public static int id7f0a0291 = 0x7f0a0291;
    public static int id7f0a02a7 = 0x7f0a02a7;
    public static int id7f0a02b1 = 0x7f0a02b1;
    public static int id7f0a0357 = 0x7f0a0357;
    public static int id7f0a0443 = 0x7f0a0443;
    public static int id7f0a050b = 0x7f0a050b;

}
