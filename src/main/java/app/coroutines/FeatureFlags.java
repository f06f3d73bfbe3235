package app.coroutines;

/**
 * The app's feature flags (app.feature4.FeatureFlagChecker) as the application component hands them to the
 * classes that take them; no caller uses a member of it yet.
 */
public interface FeatureFlags {
}
