/*
 * Two-constant enum; PENDING has ordinal 0 and SENT has ordinal 1.
 */
package app.action;

public enum SendStatus {
    PENDING,
    SENT
}
