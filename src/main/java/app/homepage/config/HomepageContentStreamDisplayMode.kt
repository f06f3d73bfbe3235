/*
 * Serializable display mode, SPOTLIGHT or LIST, encoded under a fixed serial name.
 */
package app.homepage.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.configuration.DbHomepageContentStreamDisplayMode")
public enum class DbHomepageContentStreamDisplayMode {
  SPOTLIGHT, LIST;
}
