/*
 * A Runnable whose run does nothing, usable where a Runnable is required but no action is wanted.
 */
package app.util2;

public final class EmptyRunnable implements Runnable {

    @Override
    public void run() {}

}
