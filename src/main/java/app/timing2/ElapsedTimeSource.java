/*
 * Single-method contract that returns a time span as whole milliseconds in a long.
 */
package app.timing2;

public interface ElapsedTimeSource {
   long getElapsedMillis();
}
