/*
 * Row view that shows one OrganizationToken and reports it on click. The companion inflate creates
 * the outer view from a layout; its init then inflates the inner content into itself and looks up
 * the two text views, and bind stores the token and fills them. A click passes the stored token to
 * onClickListener.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.OrganizationToken
import app.core.fn.Next
import app.di3.AppResourceIds
import app.di3.ViewIds
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setTextOrHide as applyText

class OrganizationTokenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<OrganizationToken> {

    private val primaryText: TextView
    private val secondaryText: TextView
    var onClickListener: Next<OrganizationToken>? = null

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): OrganizationTokenView =
            inflater.inflate(AppResourceIds.organizationTokenLayout, parent, false) as OrganizationTokenView
    }

    /**
     * Set only by bind; a click before bind throws because this lateinit is still unset.
     */
    private lateinit var token: OrganizationToken

    init {
        val inflater = LayoutInflater.from(context)
        // Content is attached to this view, so the two text views must exist before the
        // lookups below.
        inflater.inflate(AppResourceIds.organizationTokenContent, this, true)
        primaryText = requireViewById(ViewIds.primaryText)
        secondaryText = requireViewById(ViewIds.secondaryText)

        setOnClickListener {
            onClickListener?.invoke(token)
        }
    }

    override fun bind(data: OrganizationToken) {
        token = data

        primaryText.applyText(data.organizationName)
        // Unlike the name, the slug goes straight into the text view, with no hiding step.
        secondaryText.text = data.organizationSlug
    }
}
