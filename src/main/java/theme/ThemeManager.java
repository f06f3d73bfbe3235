package theme;

/**
 * Bound in the application component to the process's one {@link ThemeHolder} and handed to the classes
 * that take it; no caller uses a member of it yet.
 */
public interface ThemeManager {
}
