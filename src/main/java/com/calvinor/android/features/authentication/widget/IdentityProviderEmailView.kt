/*
 * Shows the email-and-password sign-in option as a provider view. Binding stores the provider data
 * through the base class, then sets a fixed localized label.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.R
import com.calvinor.android.features.authentication.provider.IdentityProviderData

class IdentityProviderEmailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.laIdentityProviderEmailViewStyle
) : BaseIdentityProviderView(context, attrs, defStyleAttr) {

    override fun bindProvider(data: IdentityProviderData) {
        setProvider(data)
        // This runs after setProvider, so this string replaces any text that call may have set,
        // whatever the provider data holds.
        text = context.resources.getString(R.string.ui_authentication_signInWithEmailAndPassword)
    }

    /**
     * Inflates an [IdentityProviderEmailView] from its layout without attaching it to the parent.
     */
    companion object Factory {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): IdentityProviderEmailView {
            // Passing false leaves attaching to the caller; the cast throws ClassCastException if
            // the layout root is not this view.
            return inflater.inflate(R.layout.view_identity_provider_email, parent, false)
                    as IdentityProviderEmailView
        }
    }
}
