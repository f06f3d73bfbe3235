/*
 * Shows a UiMetadata value from the adapter's observable data in a RecyclerView through
 * ContentMetadataView. onBindViewHolder casts the holder and binds the current data. The nested
 * factory inflates the metadata layout, casts its root and wraps it in a holder.
 */
package comment2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.comments.UiMetadata
import app.di3.AppResourceIds
import com.calvinor.android.features.content.screen.details.widget.ContentMetadataView
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.ObservableDataAdapter

class MetadataAdapter : ObservableDataAdapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MetadataViewHolder
        bindMetadata(vh, position)
    }

    /**
     * Null data skips binding and leaves the view unchanged; non-null data of another type throws
     * ClassCastException.
     */
    fun bindMetadata(holder: MetadataViewHolder, position: Int) {
        (data as UiMetadata?)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetadataViewHolder {
        return MetadataViewHolder.FACTORY.create(parent)
    }

    class MetadataViewHolder(
        private val metadataView: ContentMetadataView
    ) : BaseViewHolder(
        view = metadataView,
    ) {

        fun bind(metadata: UiMetadata) {
            metadataView.bindMetadata(metadata)
        }

        class MetadataViewHolderFactory {

            fun create(parent: ViewGroup): MetadataViewHolder {
                // With attachToRoot false, the parent's layout params apply while RecyclerView
                // does the attaching; the cast throws if the layout root is not a
                // ContentMetadataView.
                val metadataView =
                    LayoutInflater.from(parent.context).inflate(
                        AppResourceIds.view_content_metadata,
                        parent,
                        false,
                    ) as ContentMetadataView

                return MetadataViewHolder(metadataView)
            }
        }

        companion object {
            val FACTORY = MetadataViewHolderFactory()
        }
    }
}
