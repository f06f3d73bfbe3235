/*
 * Holds a UserSimpleView as a list row and binds a user into it. The listener reaches the view
 * only inside bind, so setListener must be called before bind for that row.
 */
package com.calvinor.android.features.post.ui.save.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import user.UserSimple

/**
 * This [UserSimpleViewHolder] is created for binding [UserSimpleView].
 *
 */
class UserSimpleViewHolder(private val view: UserSimpleView) : BaseViewHolder(view),
    Bindable<UserSimple> {

    companion object {
        fun create(parent: ViewGroup): UserSimpleViewHolder {
            return UserSimpleViewHolder(UserSimpleView.inflate(LayoutInflater.from(parent.context), parent))
        }
    }

    private var listener: ((UserSimple) -> Unit)? = null

    override fun bind(user: UserSimple) {
        view.listener = listener
        view.setUser(user)
    }

    fun setListener(listener: ((UserSimple) -> Unit)?) {
        this.listener = listener
    }
}
