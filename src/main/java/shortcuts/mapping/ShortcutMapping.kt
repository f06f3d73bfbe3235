package shortcuts.mapping

import app.di3.DrawableIds
import app.feature2.Feature
import app.feature2.FeatureKind
import app.text.ImageContent
import app.text.ResourceOrString
import com.calvinor.android.R
import iv.UiShortcut

/**
 * The homepage's shortcut for a feature: the app features (history, invite, journeys, saved items)
 * show their own label, the modules their configured title, the directories their name and
 * thumbnail. A feature without a kind has no shortcut (null), so the section drops it.
 */
fun Feature.toShortcut(onClick: () -> Unit): UiShortcut? = when (this) {
    is Feature.AppFeature -> type?.let { kind ->
        kind.toLabel()?.let { UiShortcut(id, ResourceOrString.ofResource(it), kind.toIcon(), onClick) }
    }
    is Feature.ModuleFeature -> type?.let { kind ->
        UiShortcut(id, ResourceOrString.ofText(title?.compute().orEmpty()), kind.toIcon(), onClick)
    }
    is Feature.Directory -> UiShortcut(
        id,
        ResourceOrString.ofText(name?.compute().orEmpty()),
        thumbnail?.let { ImageContent.WebImage(it) },
        onClick,
    )
}

/** Only the app features have a label of their own; the modules are named by the configuration. */
private fun FeatureKind.toLabel(): Int? = when (this) {
    FeatureKind.HISTORY -> R.string.info_item_history
    FeatureKind.INVITE_MY_COLLEAGUES -> R.string.info_item_invite_coworker
    FeatureKind.JOURNEYS -> R.string.info_item_journeys
    FeatureKind.SAVED_ITEMS -> R.string.info_item_saved_items
    else -> null
}

private fun FeatureKind.toIcon(): ImageContent = ImageContent.ResourceIcon(
    when (this) {
        FeatureKind.HISTORY -> R.drawable.p13_info_history
        FeatureKind.INVITE_MY_COLLEAGUES -> R.drawable.p13_info_invite
        FeatureKind.JOURNEYS -> R.drawable.p13_info_journeys
        FeatureKind.SAVED_ITEMS -> R.drawable.p13_info_saved_items
        FeatureKind.CHAT -> DrawableIds.ic_chat
        FeatureKind.CONTENT_STREAM -> DrawableIds.ic_news
        FeatureKind.COMMUNITIES -> DrawableIds.ic_communities
        FeatureKind.APP_DIRECTORY -> DrawableIds.ic_app_directories
        FeatureKind.LEARNING -> DrawableIds.ic_learning
        FeatureKind.USER_DIRECTORY -> DrawableIds.ic_user_directory
        FeatureKind.PERSONAL_FEED -> DrawableIds.ic_personal_feed
        FeatureKind.SOCIAL_ADVOCACY -> DrawableIds.ic_social_advocacy
        FeatureKind.VIDEO -> DrawableIds.ic_video_gallery
    }
)
