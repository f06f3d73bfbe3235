/*
 * Adapter for a row that shows the locale a comment was translated into and forwards "see
 * original" clicks. The listener lives here and is copied onto each holder when it is bound, and
 * every bind formats the adapter's data as a TranslatedLocale.
 */
package comment.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.locale.TranslatedLocale
import com.calvinor.android.widget.ObservableDataAdapter

class UserTranslationAdapter : ObservableDataAdapter<RecyclerView.ViewHolder>() {

    /**
     * Reaches holders only inside bindHolder, so calling setListener after rows are bound takes
     * effect only once they are rebound.
     */
    private var listener: SeeOriginalListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as UserTranslationViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindHolder(holder as UserTranslationViewHolder, position, payloads)
    }

    fun bindHolder(holder: UserTranslationViewHolder, position: Int) {
        holder.listener = listener
        holder.bindTranslatedLocale(requireNotNull(data) as TranslatedLocale)
    }

    /**
     * Payloads are ignored; every partial update does a full rebind, including reassigning the
     * listener.
     */
    fun bindHolder(
        holder: UserTranslationViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserTranslationViewHolder {
        return UserTranslationViewHolder.create(parent)
    }

    fun setListener(listener: SeeOriginalListener?) {
        this.listener = listener
    }
}
