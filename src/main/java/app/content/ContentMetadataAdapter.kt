/*
 * Shows a single metadata row for content, or none while content is null. Setting content sends an
 * insert, remove or change notification for position 0, depending on which side is null. Holders
 * are built with the two providers, which are handed to the view once in init, before any
 * bindContent call.
 */
package app.content

import android.view.ViewGroup
import app.content.model.Content
import app.helpers.DateTimeFormatProvider
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import com.calvinor.android.widget.BaseAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.ContentMetadataViewLegacy
import kotlin.properties.Delegates

class ContentMetadataAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider
) : BaseAdapter<ContentMetadataAdapter.ContentMetadataViewHolder>() {

    var content: Content? by Delegates.observable(null) { _, oldValue, newValue ->
        when {
            // Setting an equal value notifies nothing; Content's equals decides what counts as
            // equal.
            oldValue == newValue -> ErrorUtils.report()
            oldValue == null -> notifyItemInserted(0)
            // Example: null to a Content inserts row 0, a Content to null removes it, and one
            // non-null Content to another rebinds it.
            newValue == null -> notifyItemRemoved(0)
            else -> notifyItemChanged(0)
        }
    }

    override fun onBindViewHolder(holder: ContentMetadataViewHolder, position: Int) {
        // Binding only happens while the count is 1, so content is non-null here and position is
        // 0.
        content?.let { content ->
            holder.bindContent(content)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentMetadataViewHolder {
        return ContentMetadataViewHolder.create(parent, dateTimeFormatProvider, languageProvider)
    }

    override fun getItemCount() = if (content == null) 0 else 1

    class ContentMetadataViewHolder(
        private val dateTimeFormatProvider: DateTimeFormatProvider,
        private val languageProvider: LanguageProvider,
        private val contentView: ContentMetadataViewLegacy
    ) : BaseViewHolder(contentView) {

        init {
            contentView.setProviders(dateTimeFormatProvider, languageProvider)
        }

        fun bindContent(content: Content) {
            contentView.bindContent(content)
        }

        companion object Factory {

            fun create(
                parent: ViewGroup,
                dateTimeFormatProvider: DateTimeFormatProvider,
                languageProvider: LanguageProvider
            ): ContentMetadataViewHolder {
                val legacy = ContentMetadataViewLegacy.create(parent)
                return ContentMetadataViewHolder(
                    dateTimeFormatProvider, languageProvider, legacy
                )
            }
        }
    }
}
