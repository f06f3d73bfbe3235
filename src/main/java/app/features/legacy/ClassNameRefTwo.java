/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefOne holds identical
 * text.
 */
package app.features.legacy;

public abstract class ClassNameRefTwo {
    public static String className = "nr.d1";
}
