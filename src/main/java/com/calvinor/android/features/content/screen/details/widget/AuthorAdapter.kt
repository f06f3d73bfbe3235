package com.calvinor.android.features.content.screen.details.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R
import com.calvinor.android.widget.ObservableDataAdapter
import comment2.ContentDetailsAuthorState
import user.UserSimple

/**
 * The content details screen's author row: the author's name while its data, a
 * [ContentDetailsAuthorState], has a visible author; a tap on the row hands the author to the listener.
 */
class AuthorAdapter : ObservableDataAdapter<AuthorAdapter.AuthorViewHolder>() {

    private var onAuthorClick: ((UserSimple) -> Unit)? = null

    fun setOnAuthorClickListener(listener: ((UserSimple) -> Unit)?) {
        onAuthorClick = listener
    }

    private val author: UserSimple?
        get() = (data as? ContentDetailsAuthorState)?.takeIf { it.isAuthorVisible }?.author

    override fun getItemCount() = if (author != null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AuthorViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_content_author, parent, false) as TextView,
    )

    override fun onBindViewHolder(holder: AuthorViewHolder, position: Int) {
        val author = author ?: return
        holder.nameView.text = author.fullName
        holder.nameView.setOnClickListener { onAuthorClick?.invoke(author) }
    }

    class AuthorViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)
}
