/*
 * Declares an empty abstract base type with no members or behavior of its own.
 */
package app.base3;

public abstract class BaseComponent {
}
