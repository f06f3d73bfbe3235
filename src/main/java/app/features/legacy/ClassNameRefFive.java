/*
 * Public, reassignable static field holding one dotted class name; ClassNameRefSix holds identical
 * text.
 */
package app.features.legacy;

public abstract class ClassNameRefFive {
    public static String className = "com.calvinor.android.features.contentlegacy.i0";
}
