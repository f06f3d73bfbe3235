package app.featurecheck

import app.store3.Action2

/**
 * Asks whether micro apps open natively: FeatureCheckMiddleware checks the MICRO_APP_NATIVE flag
 * and answers with a [FeatureCheckResult].
 */
data object FeatureCheckAction : Action2

/**
 * The answer to a [FeatureCheckAction]: whether the MICRO_APP_NATIVE flag is on.
 */
data class FeatureCheckResult(val isEnabled: Boolean) : Action2
