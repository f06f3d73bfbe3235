/*
 * Empty abstract base class with no members or behavior.
 */
package auth;

public abstract class BaseSink {}
