/*
 * Converts feed items into homepage sections: the list extension runs each item through the
 * single-item mapper and drops every null result. Each feed variant copies its fields into the
 * matching section type. The learning-training variant yields a section only while its feature
 * toggle is enabled.
 */
package app.homepage.mapper

import app.calltoaction.section.CallToActionData
import app.feature4.FeatureToggle
import app.home2.FeedItem
import homepage.HomepageSection

/**
 * Stateless mapping of feed items to homepage sections
 */
internal fun List<FeedItem>.mapToFeatureItems(): List<HomepageSection> = mapNotNull {
    it.mapToFeatureItem()
}

internal fun FeedItem.mapToFeatureItem(): HomepageSection? = when (val item = this) {
    is FeedItem.Alert -> HomepageSection.AlertInfo(item.id, item.typeId)
    is FeedItem.ContentStream -> HomepageSection.ContentStream(
        item.id,
        item.streamId,
        item.displayMode,
    )

    is FeedItem.DirectoryShortcut -> HomepageSection.DirectoryShortcut(
        item.id,
        item.directoryId,
    )

    is FeedItem.ValdeNor -> HomepageSection.ValdeNor(item.id)
    is FeedItem.Welcome -> HomepageSection.Welcome(item.id)
    is FeedItem.CallToAction -> {
        HomepageSection.CallToAction(
            item.id,
            CallToActionData(
                item.title, item.description, item.url, item.backgroundColor,
                item.textColor, item.image,
            ),
        )
    }

    is FeedItem.LearningCurrentTraining -> {
        // The toggle is read on every mapping, so the same item can map to a section on one call
        // and be dropped on the next if the toggle changes.
        if (FeatureToggle.LEARNING_HOMEPAGE_SECTION.isEnabled()) {
            HomepageSection.LearningCurrentTraining(item.id)
        } else {
            null
        }
    }
}
