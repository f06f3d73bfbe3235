/*
 * Button for the Otp provider: inflate creates it from its own layout without attaching it, and
 * bind saves the provider for the inherited click handler before setting a fixed label.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.auth.IdentityProvider
import app.di3.AppResourceIds
import app.di3.ProviderStyles
import app.di3.ResourceIds

class IdentityProviderOtpView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = ProviderStyles.otpProviderStyle
) : BaseIdentityProviderView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * The returned view is not yet in parent; the cast throws ClassCastException if the layout
         * root is another class.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): IdentityProviderOtpView {
            return inflater
                .inflate(AppResourceIds.otpProviderLayout, parent, false) as IdentityProviderOtpView
        }
    }

    override fun bind(data: IdentityProvider) {
        provider = data
        text = context.resources.getString(ResourceIds.otpProviderLabel)
    }
}
