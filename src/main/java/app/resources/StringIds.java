/*
 * Holds seven public static int identifiers with consecutive values; since they are not final,
 * each use reads the current value rather than an inlined constant.
 */
package app.resources;

public abstract class StringIds {
    public static int stringA = 2131951664;
    public static int stringB = 2131951665;
    public static int stringC = 2131951666;
    public static int stringD = 2131951667;
    public static int stringE = 2131951668;
    public static int stringF = 2131951669;
    public static int stringG = 2131951670;
}
