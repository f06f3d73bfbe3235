/*
 * Has one abstract method, so a lambda can implement it.
 */
package text.expansion;

public interface StringTransformer {
    String transform(String str);
}
