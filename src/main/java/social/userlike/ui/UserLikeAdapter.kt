/*
 * Adapter that inflates rows through UserLikeViewHolder.create and sets each row's title from the
 * adapter's data.
 */
package social.userlike.ui

import android.view.ViewGroup
import com.calvinor.android.widget.ObservableDataAdapter

internal class UserLikeAdapter : ObservableDataAdapter<UserLikeViewHolder>() {
    override fun onBindViewHolder(
        holder: UserLikeViewHolder,
        position: Int,
    ) {
        // Every position gets the same value; this throws if data is null or not a String.
        val user = requireNotNull(data) as String

        holder.setTitle(user)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): UserLikeViewHolder = UserLikeViewHolder.create(parent)
}
