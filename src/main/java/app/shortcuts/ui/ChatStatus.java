/*
 * Exposes two int counts, a boxed Integer last index and an enabled flag.
 */
package app.shortcuts.ui;

public interface ChatStatus {

    int count();

    int size();

    Integer lastIndex();

    boolean isEnabled();
}
