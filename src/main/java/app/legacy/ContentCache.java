package app.legacy;

/**
 * Bound in the application component and handed to the classes that take it; no caller uses a member of it yet.
 * The content cache of the offline sync, {@link app.offline.sync.ContentCache}, implements it.
 */
public interface ContentCache {
}
