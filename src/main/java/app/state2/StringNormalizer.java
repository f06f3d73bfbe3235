/*
 * Single-method contract that maps one string to another string.
 */
package app.state2;

public interface StringNormalizer {
    String transform(String value);
}
