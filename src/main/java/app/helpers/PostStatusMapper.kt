package app.helpers

import app.chat.model.Draft
import functional.BatchOperation

/**
 * Maps a community's post statuses to the rows of the status dialog. The rows resolve each label
 * through the same language provider, so a status passes as it stands.
 */
class PostStatusMapper(languageProvider: LanguageProvider) : BatchOperation<Draft, Draft> {
    override fun apply(value: Draft): Draft = value
}
