/*
 * Looks up whether a feature, named by a string, is enabled.
 */
package navigation;

public interface FeatureFlagDataSource {
    Boolean isFeatureEnabled(String str);
}
