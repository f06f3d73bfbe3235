package app.featureflag

import navigation.FeatureFlagDataSource

/**
 * Checks if a feature is enabled or not using a RemoteConfig
 */
public class FeatureFlagChecker(private val technicalFeatureFlagRemoteDataSource: RemoteConfig) :
  FeatureFlagDataSource {
  /**
   * The lookup result decides the flag, null when the key has no remote value; this class adds no
   * default or caching.
   */
  override fun isFeatureEnabled(key: String): Boolean? =
    technicalFeatureFlagRemoteDataSource[key].isEnabled()
}
