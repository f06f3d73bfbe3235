/*
 * Bundles what comment rendering needs, namely the latest comments state (null before any is
 * known) and the formatters, time, language and image-loading providers.
 */
package app.comment.ui

import app.content4.CommentsState
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.result3.UserNameFormatter
import coil.ImageLoader

interface CommentScope {
    val commentsState: CommentsState?
    val dateTimeFormatProvider: DateTimeFormatProvider
    val languageProvider: LanguageProvider
    val imageLoader: ImageLoader
    val userNameFormatter: UserNameFormatter
    val timeProvider: TimeProvider
}
