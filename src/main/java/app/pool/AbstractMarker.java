/*
 * Declares an empty abstract class in app.pool with no members.
 */
package app.pool;

public abstract class AbstractMarker {
}
