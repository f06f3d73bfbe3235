/*
 * Decides whether a navigation tab is shown for a feature by matching the feature's id against
 * known feature kinds. The two suspend extensions, one for app features and one for module
 * features, carry the same table. Chat, content stream and app directory return true outright, the
 * other listed kinds ask the given FavoritesFeature for a matching flag, and any other id returns
 * false. Each lookup runs inside withContext on the supplied context, which defaults to
 * Dispatchers.IO. An edit to the table belongs in both functions to keep them in agreement.
 */
package app.navigation5

import navigation.FavoritesFeature
import navigation.FeatureFlag
import app.feature2.Feature
import app.feature2.FeatureKind
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Chat, content stream and app directory tabs are always shown; the other known tabs
 * depend on their feature flag, unknown ones are hidden.
 */
suspend fun Feature.AppFeature.isTabEnabled(
    favoritesFeature: FavoritesFeature,
    context: CoroutineContext = Dispatchers.IO
): Boolean = withContext(context) {
    // Branches are checked in order with equality on the id, and the first match wins, so a
    // duplicate id would silently shadow a later branch; for example, an id equal to
    // FeatureKind.HISTORY.id returns whatever isEnabled(FeatureFlag.HISTORY) reports.
    when (this@isTabEnabled.id) {
        FeatureKind.CHAT.id        ->
            true
        FeatureKind.CONTENT_STREAM.id ->
            true
        // The flag names do not always match the kind names: COMMUNITIES maps to COMMUNITY.
        FeatureKind.COMMUNITIES.id ->
            favoritesFeature.isEnabled(FeatureFlag.COMMUNITY)
        FeatureKind.APP_DIRECTORY.id ->
            true
        FeatureKind.HISTORY.id         ->
            favoritesFeature.isEnabled(FeatureFlag.HISTORY)
        // This kind maps to the INVITE_MY_COWORKER flag, not a flag named after the kind.
        FeatureKind.INVITE_MY_COLLEAGUES.id ->
            favoritesFeature.isEnabled(FeatureFlag.INVITE_MY_COWORKER)
        FeatureKind.JOURNEYS.id    ->
            favoritesFeature.isEnabled(FeatureFlag.JOURNEYS)
        FeatureKind.LEARNING.id    ->
            favoritesFeature.isEnabled(FeatureFlag.LEARNING_FEED)
        FeatureKind.USER_DIRECTORY.id ->
            favoritesFeature.isEnabled(FeatureFlag.USER_DIRECTORY)
        FeatureKind.PERSONAL_FEED.id ->
            favoritesFeature.isEnabled(FeatureFlag.PERSONAL_FEED)
        FeatureKind.SAVED_ITEMS.id ->
            favoritesFeature.isEnabled(FeatureFlag.SAVED_ITEMS)
        FeatureKind.SOCIAL_ADVOCACY.id ->
            favoritesFeature.isEnabled(FeatureFlag.SOCIAL_ADVOCACY)
        // A new FeatureKind not added here falls to the else branch and stays hidden.
        FeatureKind.VIDEO.id       ->
            favoritesFeature.isEnabled(FeatureFlag.VIDEO_GALLERY)
        else                       -> false
    }
}

/**
 * Same check for a module feature.
 */
suspend fun Feature.ModuleFeature.isTabEnabledForCollection(
    favoritesFeature: FavoritesFeature,
    context: CoroutineContext = Dispatchers.IO
): Boolean = withContext(context) {
    // Mirrors the app-feature table branch for branch, including the renamed flags.
    when (this@isTabEnabledForCollection.id) {
        FeatureKind.CHAT.id        ->
            true
        FeatureKind.CONTENT_STREAM.id ->
            true
        FeatureKind.COMMUNITIES.id ->
            favoritesFeature.isEnabled(FeatureFlag.COMMUNITY)
        FeatureKind.APP_DIRECTORY.id ->
            true
        FeatureKind.HISTORY.id         ->
            favoritesFeature.isEnabled(FeatureFlag.HISTORY)
        FeatureKind.INVITE_MY_COLLEAGUES.id ->
            favoritesFeature.isEnabled(FeatureFlag.INVITE_MY_COWORKER)
        FeatureKind.JOURNEYS.id    ->
            favoritesFeature.isEnabled(FeatureFlag.JOURNEYS)
        FeatureKind.LEARNING.id    ->
            favoritesFeature.isEnabled(FeatureFlag.LEARNING_FEED)
        FeatureKind.USER_DIRECTORY.id ->
            favoritesFeature.isEnabled(FeatureFlag.USER_DIRECTORY)
        FeatureKind.PERSONAL_FEED.id ->
            favoritesFeature.isEnabled(FeatureFlag.PERSONAL_FEED)
        FeatureKind.SAVED_ITEMS.id ->
            favoritesFeature.isEnabled(FeatureFlag.SAVED_ITEMS)
        FeatureKind.SOCIAL_ADVOCACY.id ->
            favoritesFeature.isEnabled(FeatureFlag.SOCIAL_ADVOCACY)
        FeatureKind.VIDEO.id       ->
            favoritesFeature.isEnabled(FeatureFlag.VIDEO_GALLERY)
        else                       -> false
    }
}
