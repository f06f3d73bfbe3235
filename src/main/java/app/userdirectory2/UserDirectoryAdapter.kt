/*
 * Shows a paged list of UserSimple items in a RecyclerView and adds one footer row after them
 * while a load state other than Empty is set. User rows are bound by converting each UserSimple to
 * a UserProfile through UserItemMapper. Their clicks come back as UserProfile and are converted
 * back before reaching the listener from setUserClickListener. The footer row is bound with the
 * current load state, and its clicks run the action from setFooterAction. Both listeners are read
 * at click time, so setting them after view holders exist still takes effect.
 */
package app.userdirectory2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.feed2.ParseResult
import app.userdirectory2.UserItemMapper.toDisplayUser
import app.userdirectory2.UserItemMapper.toDomainUser
import androidx.paging.PagedListAdapter
import com.calvinor.android.widget.LoadStateViewHolder
import user.UserProfile
import user.UserSimple
import user.directory.ui.UserProfileViewHolder

/**
 * Paged list of users followed by one optional footer row, which is present only when the load
 * state is neither null nor Empty.
 */
internal class UserDirectoryAdapter : PagedListAdapter<UserSimple, RecyclerView.ViewHolder>(UserItemMapper.getDiffCallback()) {

    private val userClickHandler: (UserProfile) -> Unit = { user -> dispatchUserClick(user) }

    private var userClickListener: ((UserSimple) -> Unit)? = null
    private var footerAction: (() -> Unit)? = null
    /**
     * Null and Empty both mean no footer row; hasLoadState decides this for item counts, view
     * types and notifications.
     */
    private var loadState: ParseResult? = null

    init {
        // Ids come from getItemId, which uses each user's hashCode and returns 1L for the footer
        // position or any null item.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // getUserItem must return an item here; a null item makes requireNotNull throw.
            ViewIds.userItem -> {
                (holder as UserProfileViewHolder).bind(requireNotNull(getUserItem(position)).toDisplayUser())
            }
            ViewIds.loadStateItem -> {
                (holder as LoadStateViewHolder).bind(loadState)
            }
        }
    }

    /**
     * With no payloads this falls back to the full bind, which also handles the footer; a
     * non-empty payload list is always bound as a user row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        (holder as UserProfileViewHolder).bind(requireNotNull(getUserItem(position)).toDisplayUser())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewIds.userItem -> {
                UserProfileViewHolder.create(parent, userClickHandler)
            }
            ViewIds.loadStateItem -> {
                LoadStateViewHolder.create(parent).apply {
                    setClickListener(itemClickListener)
                }
            }
            else -> {
                // Only the two view types returned by getItemViewType are supported; any other
                // value throws.
                throw IllegalArgumentException("ViewType $viewType is not handled here")
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, 20 users with a non-Empty state give 21 rows, with the footer at position
        // 20.
        return super.getItemCount() + (if (hasLoadState()) 1 else 0)
    }

    override fun getItemId(position: Int): Long {
        return getUserItem(position)?.hashCode()?.toLong() ?: 1L
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            hasLoadState() && position == getItemCount() - 1 -> ViewIds.loadStateItem
            else -> ViewIds.userItem
        }
    }

    protected fun getUserItem(position: Int): UserSimple? {
        // The footer position has no user item, so this returns null instead of passing an index
        // past the end of the paged list to getItem.
        return if (hasLoadState() && position == getItemCount() - 1) {
            null
        } else {
            getItem(position)
        }
    }

    private fun hasLoadState(): Boolean {
        // Empty does not count as a load state, so it shows no footer row.
        return loadState != null && loadState != ParseResult.Empty
    }

    private fun dispatchUserClick(user: UserProfile) {
        userClickListener?.invoke(user.toDomainUser())
    }

    private val itemClickListener = object : LoadStateViewHolder.ItemClickListener {
        override fun onClick(view: View) {
            getFooterAction()?.invoke()
        }
    }

    fun getFooterAction(): (() -> Unit)? {
        return footerAction
    }

    fun setLoadState(loadState: ParseResult?) {
        // prev and hadLoadState must be captured before the field is replaced, because
        // hasLoadState reads the field. The footer's index equals the user count from
        // super.getItemCount(): with 20 users, going from null to a non-Empty state inserts at 20,
        // and going back removes at 20.
        val prev = this.loadState

        val hadLoadState = hasLoadState()
        this.loadState = loadState
        val hasLoadState = hasLoadState()

        when {
            hadLoadState != hasLoadState -> when {
                hadLoadState -> notifyItemRemoved(super.getItemCount())
                else -> notifyItemInserted(super.getItemCount())
            }
            // When a footer shows both before and after, it is refreshed only if the new state
            // differs from the old one by equals.
            hasLoadState && prev != loadState ->
                notifyItemChanged(getItemCount() - 1)
        }
    }

    fun setUserClickListener(listener: ((UserSimple) -> Unit)?) {
        userClickListener = listener
    }

    fun setFooterAction(footerAction: (() -> Unit)?) {
        this.footerAction = footerAction
    }
}
