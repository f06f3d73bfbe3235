/*
 * Base for sign-in buttons that each stand for one IdentityProvider: subclasses store the provider
 * in bind, and a click hands that stored provider to onClickListener.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.auth.IdentityProvider
import app.core.fn.Next
import com.calvinor.android.widget.Bindable

abstract class BaseIdentityProviderView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatButton(context, attrs, defStyleAttr), Bindable<IdentityProvider> {

    /**
     * A click handler to attach to this view.
     */
    var onClickListener: Next<IdentityProvider>? = null

    /**
     * The [IdentityProvider] this view represents.
     */
    internal lateinit var provider: IdentityProvider

    init {
        // Bind must run before any click, since reading the unset lateinit provider throws; with
        // no listener set, a click does nothing.
        setOnClickListener { onClickListener?.invoke(provider) }
    }
}
