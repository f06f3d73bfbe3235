package task;

/**
 * Bound in the application component and handed to the classes that take it; no caller uses a member of it yet.
 */
public interface TaskHandler {
}
