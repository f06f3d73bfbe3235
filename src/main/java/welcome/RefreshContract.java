package welcome;

/**
 * Marker subtype of WelcomeAction that declares no members of its own.
 */
public interface RefreshContract extends WelcomeAction {
}
