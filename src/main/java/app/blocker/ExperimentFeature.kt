/*
 * Lists experiment flags by remote key, each disabled unless set remotely.
 */
package app.blocker

enum class ExperimentFeature(
    val key: String,
    val defaultEnabled: Boolean = false,
) {
    USER_PROFILE_EDITION("hybrid_user_profile_edition"),
    IMAGE_RATIO_EXPERIMENTAL("image_ratio_experimental");
}
