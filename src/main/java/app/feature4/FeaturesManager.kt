package app.feature4

/** Decides whether a FeatureToggle is on; FeatureToggle reads the one assigned last. */
interface FeaturesManager {
    fun isFeatureEnabled(flags: FeatureToggle): Boolean
}
