/*
 * Builds one ContentItemsLoader per content id, handing each the same repositories, language and
 * time providers and refreshResolver. Refresh timestamps are therefore shared between loaders,
 * kept apart only by the contentId hashed into each block key.
 */
package app.features.legacy

import app.content9.ContentRepository
import app.feature3.SocialSharingRepository
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.sync2.RefreshResolver

class ContentItemsLoaderFactory constructor(
    private val contentUseCase: ContentRepository,
    private val languageProvider: LanguageProvider,
    private val refreshResolver: RefreshResolver,
    private val timeProvider: TimeProvider,
    private val userUseCase: SocialSharingRepository
) {

    fun create(contentId: String): ContentItemsLoader = ContentItemsLoader(
        contentId,
        contentUseCase,
        languageProvider,
        refreshResolver,
        timeProvider,
        userUseCase
    )
}
