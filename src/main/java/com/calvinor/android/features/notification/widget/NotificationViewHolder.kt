/*
 * Wraps one NotificationView as a list row. The create factory builds the view from the parent and
 * passes in the shared renderers and providers, which the init block hands to the view once. After
 * that, bind only needs a payload and the stored listener. setClickListener has to be called
 * before bind, because bind copies the listener into the view.
 */
package com.calvinor.android.features.notification.widget

import android.view.View
import android.view.ViewGroup
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.widget.BaseViewHolder
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import coil.ImageLoader
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import app.di3.ViewIds

class NotificationViewHolder private constructor(
    view: View,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val timeProvider: TimeProvider,
    private val imageLoader: ImageLoader,
) : BaseViewHolder(view) {

    /**
     * requireViewById throws at construction if the tree has no element with this id, so a
     * mismatched layout fails when the row is created, not when it is bound.
     */
    private val notificationView: NotificationView = view.requireViewById<NotificationView>(ViewIds.notification_view)
    private var clickListener: NotificationView.NotificationListener? = null

    init {
        notificationView.initialize(
            languageProvider = languageProvider,
            markdown = markdown,
            dateTimeFormatProvider = dateTimeFormatProvider,
            timeProvider = timeProvider,
            imageLoader = imageLoader,
        )
    }

    fun bind(notification: NotificationPayload) {
        // Assigned on every bind, so a recycled view drops the listener of its previous row; a
        // null listener is passed on as null.
        notificationView.onClickListener = clickListener
        notificationView.bind(notification)
    }

    fun setClickListener(listener: NotificationView.NotificationListener?) {
        this.clickListener = listener
    }

    companion object {

        fun create(
            parent: ViewGroup,
            languageProvider: LanguageProvider,
            markdown: MarkdownRenderer,
            dateTimeFormatProvider: DateTimeFormatProvider,
            timeProvider: TimeProvider,
            imageLoader: ImageLoader,
        ): NotificationViewHolder {
            val view = NotificationView.create(parent = parent)
            return NotificationViewHolder(
                view = view,
                languageProvider = languageProvider,
                markdown = markdown,
                dateTimeFormatProvider = dateTimeFormatProvider,
                timeProvider = timeProvider,
                imageLoader = imageLoader,
            )
        }
    }
}
