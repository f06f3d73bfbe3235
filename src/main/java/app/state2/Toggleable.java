/*
 * Contract with paired start and stop methods that take no arguments.
 */
package app.state2;

public interface Toggleable {
    void start();

    void stop();
}
