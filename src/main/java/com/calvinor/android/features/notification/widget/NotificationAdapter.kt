/*
 * Feeds a RecyclerView list of NotificationPayload items, with ListAdapter diffing successive
 * lists through the shared item callback. Each new row gets a holder built with the adapter's
 * renderers and providers. Each bind gives the holder the current click listener before it draws
 * the payload.
 */
package com.calvinor.android.features.notification.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calvinor.android.features.notification.model.NotificationPayload
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import coil.ImageLoader
import app.links.TimeProvider
import app.markdown.MarkdownRenderer

class NotificationAdapter(
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val timeProvider: TimeProvider,
    private val imageLoader: ImageLoader,
) : ListAdapter<NotificationPayload, NotificationViewHolder>(
    NotificationDiffCallbacks.diffCallback,
) {

    /**
     * Pushed into a holder on every bind, so a new listener reaches rows already on screen only
     * when they are bound again.
     */
    private var clickListener: NotificationView.NotificationListener? = null

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = getItem(position)
        holder.setClickListener(clickListener)
        holder.bind(notification!!)
    }

    override fun onBindViewHolder(
        holder: NotificationViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Payloads are ignored, so a partial change is drawn by the same full bind as a brand-new
        // row.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder.create(
            parent = parent,
            languageProvider = languageProvider,
            markdown = markdown,
            dateTimeFormatProvider = dateTimeFormatProvider,
            timeProvider = timeProvider,
            imageLoader = imageLoader,
        )
    }

    fun setClickListener(listener: NotificationView.NotificationListener?) {
        clickListener = listener
    }
}
