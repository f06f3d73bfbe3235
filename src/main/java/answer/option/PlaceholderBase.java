/*
 * Declares an empty abstract class, PlaceholderBase, with no fields or methods.
 */
package answer.option;

public abstract class PlaceholderBase {
}
