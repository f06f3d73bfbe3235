/*
 * Supplies the current time as a long, in a unit that implementations define.
 */
package app.prefs;

public interface TimeSource {
    long now();
}
