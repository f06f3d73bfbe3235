/*
 * Shows at most one author row: getItemCount is 1 only while parameters has a visible author.
 * Assigning parameters picks an insert, remove or change notification for position 0 from the old
 * and new visibility. Each holder forwards profile clicks to authorClickedCallback, which calls
 * whatever listener is set at click time.
 */
package app.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.customer.User
import app.helpers.ErrorUtils
import app.di3.AppResourceIds
import com.calvinor.android.widget.BaseAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.UserMiniProfileView
import kotlin.properties.Delegates

class AuthorAdapter : BaseAdapter<AuthorAdapter.AuthorViewHolder>() {

    private var authorClickedListener: ((User) -> Unit)? = null
    /**
     * Holders keep this lambda rather than the listener, so later setAuthorClickedListener calls
     * still take effect; with no listener set, clicks are ignored.
     */
    private val authorClickedCallback: (User) -> Unit = { authorClickedListener?.invoke(it) }

    var parameters: ContentDetailsAuthorData by Delegates.observable(ContentDetailsAuthorData(false, null)) { _, oldValue, newValue ->
        when {
            // Equal values and hidden-to-hidden updates notify nothing, since neither the row
            // count nor the shown row changes.
            oldValue == newValue -> ErrorUtils.report()
            !oldValue.hasVisibleAuthor && !newValue.hasVisibleAuthor -> ErrorUtils.report()
            oldValue.hasVisibleAuthor && !newValue.hasVisibleAuthor -> notifyItemRemoved(0)
            // Example: going from (false, user) to (true, user) moves the count from 0 to 1, so
            // the row is inserted.
            !oldValue.hasVisibleAuthor && newValue.hasVisibleAuthor -> notifyItemInserted(0)
            else -> notifyItemChanged(0)
        }
    }


    fun setAuthorClickedListener(listener: ((User) -> Unit)?) {
        this.authorClickedListener = listener
    }


    override fun onBindViewHolder(holder: AuthorViewHolder, position: Int) {
        parameters.user?.let { author ->
            holder.bindUser(author)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder {
        return AuthorViewHolder.Factory.create(parent, authorClickedCallback)
    }

    override fun getItemCount() = if (parameters.hasVisibleAuthor) 1 else 0

    class AuthorViewHolder(
        authorClicked: (User) -> Unit, private val authorView: UserMiniProfileView
    ) : BaseViewHolder(authorView) {

        init {
            authorView.setListener(object : UserMiniProfileView.OnUserClickListener {
                override fun onUserClick(view: View, user: User) {
                    authorClicked(user)
                }
            })
        }

        fun bindUser(user: User) {
            authorView.bindUser(user)
        }

        companion object Factory {

            fun create(parent: ViewGroup, authorClicked: (User) -> Unit): AuthorViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false so the RecyclerView adds the view itself; the cast fails
                // if the layout's root is not a UserMiniProfileView.
                val legacy = inflater.inflate(
                    AppResourceIds.userMiniProfile,
                    parent,
                    false
                ) as UserMiniProfileView
                return AuthorViewHolder(
                    authorClicked, legacy
                )
            }
        }
    }
}
