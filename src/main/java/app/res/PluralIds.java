/*
 * Five mutable public static int fields, pluralA through pluralE, each set from its own literal.
 */
package app.res;

public abstract class PluralIds {

    public static int pluralA = 2131820550;

    public static int pluralB = 2131820551;

    public static int pluralC = 2131820552;

    public static int pluralD = 2131820553;

    public static int pluralE = 2131820554;
}
