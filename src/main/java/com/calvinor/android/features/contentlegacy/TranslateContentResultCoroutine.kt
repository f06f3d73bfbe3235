/*
 * Stores a finished comment translation: a CommentTranslation for the comment id, with the locale
 * converted to a java.util.Locale and false as the last argument, is dispatched as
 * TranslationLoaded to commentTranslationStore.
 */
package com.calvinor.android.features.contentlegacy

import comment.CommentItem
import comment.CommentTranslation
import app.locale.TranslatedLocale
import localeutils.toJavaLocale

internal class TranslateContentResultCoroutine(
    private val viewModel: ContentDetailViewModel,
    private val comment: CommentItem,
    private val locale: TranslatedLocale,
    private val translatedText: String
) {
    suspend fun run() {
        val translation = CommentTranslation(comment.id, toJavaLocale(locale), translatedText, false)
        viewModel.commentTranslationStore.dispatch(
            SearchChannelCommand.TranslationLoaded(translation)
        )
    }
}
