/*
 * Public static fields exposing two styleable arrays and two integer defaults. defaultAttribute is
 * left at Java's default of 0.
 */
package app.res2;

public abstract class AttributeIds {
    public static int defaultAttribute;
    public static int defaultValue = 1;

    public static int[] attrsFirst = R.styleable.first_attrs;
    public static int[] attrsSecond = R.styleable.second_attrs;
}
