package app.events;

/**
 * The base of the app's listener interfaces (UpdateListener); it declares no callback of its own.
 */
public interface BaseListener {
}
