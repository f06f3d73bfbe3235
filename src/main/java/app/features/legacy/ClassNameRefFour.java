/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefThree holds
 * identical text.
 */
package app.features.legacy;

public abstract class ClassNameRefFour {
    public static String className = "nr.l1";
}
