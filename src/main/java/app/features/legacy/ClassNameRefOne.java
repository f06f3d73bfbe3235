/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefTwo holds identical
 * text.
 */
package app.features.legacy;

public abstract class ClassNameRefOne {
    public static String className = "nr.d1";
}
