/*
 * Contract for disposing of something and for asking whether it is already disposed.
 */
package subscription;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
