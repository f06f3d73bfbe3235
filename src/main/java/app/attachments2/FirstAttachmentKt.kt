package app.attachments2

import app.customer.ExploreFeature
import app.customer.MobileConfiguration

/**
 * To know which ChatFeature is used.
 * Main features take priority over secondary modules.
 */
fun MobileConfiguration.findFirstAttachment(): ExploreFeature.ChatFeature? {
    val mainFeature: ExploreFeature.ChatFeature? = this.mainFeatures.mapNotNull {
        it as? ExploreFeature.ChatFeature
    }.firstOrNull()
    if (mainFeature != null) {
        return mainFeature
    }

    return exploreFeature?.secondaryModules?.mapNotNull {
        it as? ExploreFeature.ChatFeature
    }
        ?.firstOrNull()
}
