/*
 * Translates one comment's text: mention markup is stripped, the markdown is rendered to HTML, and
 * the HTML is translated in HTML mode. HTML entities are then unescaped and the line-break tags
 * turned back into newlines. The text goes to TranslateContentResultCoroutine on Main, and if
 * requestTranslation throws, nothing is posted.
 */
package com.calvinor.android.features.contentlegacy

import androidx.lifecycle.viewModelScope
import comment.CommentItem
import app.feed2.MentionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.locale.TranslatedLocale
import org.apache.commons.lang3.StringEscapeUtils
import app.translation2.TranslationMode

internal class TranslateContentCoroutine(
    private val comment: CommentItem,
    private val viewModel: ContentDetailViewModel,
    private val locale: TranslatedLocale
) {
    suspend fun run() {
        // A comment without text is sent as an empty string.
        val input = comment.text?.resolve(viewModel.languageProvider) ?: ""
        val stripped = MentionUtils.stripMentionMarkup(input)
        // Line breaks travel through the HTML translation as </br> tags
        val content = viewModel.markdown.renderToHtml(stripped).replace("\n", "</br>")
        val result = viewModel.requestTranslation(locale.language, content, TranslationMode.HTML)
        val unescaped = StringEscapeUtils.unescapeHtml4(result)
        // For example, a translated "Hola</br>mundo" becomes "Hola" and "mundo" on two lines.
        val translatedText = unescaped.replace("</br>", "\n")
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            TranslateContentResultCoroutine(viewModel, comment, locale, translatedText).run()
        }
    }
}
