/*
 * Empty abstract base type with no members or behavior of its own.
 */
package app.content.model;

public abstract class ContentState {
}
