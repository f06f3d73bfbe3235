package app.helpers

import app.chat.model.CommunityTag
import functional.BatchOperation

/**
 * Maps a community's tags to the rows of the tag dialog. The rows resolve each tag's name through
 * the same language provider, so a tag passes as it stands.
 */
class TagNameMapper(languageProvider: LanguageProvider) : BatchOperation<CommunityTag?, CommunityTag?> {
    override fun apply(value: CommunityTag?): CommunityTag? = value
}
