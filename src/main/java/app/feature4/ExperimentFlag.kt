/*
 * Experiment flags, read from remote config by their key as is; both entries default to off.
 */
package app.feature4

enum class ExperimentFlag(val key: String, val enabledByDefault: Boolean = false) {
    USER_PROFILE_EDITION("hybrid_user_profile_edition"),
    IMAGE_RATIO_EXPERIMENTAL("image_ratio_experimental"),
}
