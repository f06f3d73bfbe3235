package repository;

/**
 * The settings repository that the component hands to the media module's widget binding; no caller
 * in the tree calls a member of it.
 */
public interface SettingsRepository {
}
