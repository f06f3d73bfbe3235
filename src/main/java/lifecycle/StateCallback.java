package lifecycle;

/**
 * Callback paired with a StateSource through attach and detach.
 */
public interface StateCallback {

    /**
     * @apiNote Attach to the StateSource.
     */
    void attach(final StateSource isOn);

    /**
     * @apiNote Detach from the StateSource.
     */
    void detach();

}
