/*
 * Turns each Feature variant into a NavigationItem, or into null when a needed kind, icon or label
 * is missing. mapItem picks the mapper for each variant, and the typed and section mappers use the
 * FeatureKind extensions for icons and labels. The openFeature callback is passed through
 * unchanged.
 */
package navigation.mapping2

import display.ImageSource
import display.ImageSource.WebImage
import display.TextSource
import app.feature2.Feature
import app.feature2.FeatureKind
import navigation.NavigationItem
import resources.Drawables
import resources.Strings

/**
 * The when has no else, so every FeatureKind needs a branch here, and a new kind will not compile
 * until one is added.
 */
fun FeatureKind.toIcon(): ImageSource = when (this) {
    FeatureKind.HISTORY -> ImageSource.ResourceImage(Drawables.history)
    FeatureKind.INVITE_MY_COLLEAGUES -> ImageSource.ResourceImage(Drawables.inviteMyColleagues)
    FeatureKind.JOURNEYS -> ImageSource.ResourceImage(Drawables.journeys)
    FeatureKind.SAVED_ITEMS -> ImageSource.ResourceImage(Drawables.savedItems)
    FeatureKind.CHAT -> ImageSource.ResourceImage(Drawables.chat)
    FeatureKind.CONTENT_STREAM -> ImageSource.ResourceImage(Drawables.contentStream)
    FeatureKind.COMMUNITIES -> ImageSource.ResourceImage(Drawables.communities)
    FeatureKind.APP_DIRECTORY -> ImageSource.ResourceImage(Drawables.appDirectory)
    FeatureKind.LEARNING -> ImageSource.ResourceImage(Drawables.learning)
    FeatureKind.USER_DIRECTORY -> ImageSource.ResourceImage(Drawables.userDirectory)
    FeatureKind.PERSONAL_FEED -> ImageSource.ResourceImage(Drawables.valdeNor)
    FeatureKind.SOCIAL_ADVOCACY -> ImageSource.ResourceImage(Drawables.garriLio)
    FeatureKind.VIDEO -> ImageSource.ResourceImage(Drawables.video)
}


/**
 * Only four kinds have a label; any other kind yields null, which makes mapTypedItem drop the
 * feature. For example, a Typed feature of kind CHAT maps to null.
 */
fun FeatureKind.toLabel(): TextSource? = when (this) {
    FeatureKind.HISTORY -> TextSource.ofResource(Strings.history)
    FeatureKind.INVITE_MY_COLLEAGUES -> TextSource.ofResource(Strings.inviteMyColleagues)
    FeatureKind.JOURNEYS -> TextSource.ofResource(Strings.journeys)
    FeatureKind.SAVED_ITEMS -> TextSource.ofResource(Strings.savedItems)
    else -> null
}


/**
 * Returns null when type is null or has no label. The early returns inside the argument list exit
 * before any NavigationItem is built.
 */
fun Feature.Typed.mapTypedItem(openFeature: (() -> Unit)?): NavigationItem? {
    return NavigationItem(
        id = id,
        text = (
            type
                ?: return null
        ).toLabel()
            ?: return null,
        icon = (
            type
                ?: return null
        ).toIcon(),
        openFeature = openFeature
    )
}

/**
 * Never returns null: a missing name becomes empty text, and a missing thumbnail leaves the icon
 * null.
 */
fun Feature.Link.mapLinkItem(openFeature: (() -> Unit)?): NavigationItem {
    return NavigationItem(
        id = id,
        text = TextSource.ofText(
            name
                ?.get()
                .orEmpty()
        ),
        icon = thumbnail
            ?.let { WebImage(it) },
        openFeature = openFeature
    )
}

/**
 * Only a null type drops a section; a missing title still yields an item with empty text.
 */
fun Feature.Section.mapSectionItem(openFeature: (() -> Unit)?): NavigationItem? {
    return NavigationItem(
        id = id,
        icon = (
            type
                ?: return null
        ).toIcon(),
        text = TextSource.ofText(
            title
                ?.get()
                .orEmpty()
        ),
        openFeature = openFeature
    )
}

/**
 * As an expression, this when compiles only while these three cases cover every Feature.
 */
fun Feature.mapItem(
    openFeature: (() -> Unit)?,
): NavigationItem? = when (this) {
    is Feature.Typed -> mapTypedItem(openFeature)
    is Feature.Link -> mapLinkItem(openFeature)
    is Feature.Section -> mapSectionItem(openFeature)
}
