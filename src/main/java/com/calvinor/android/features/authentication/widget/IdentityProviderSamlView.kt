/*
 * Button for a Saml provider, made by inflate from its layout; bind keeps the provider for the
 * base click handler and labels the button with the provider's name.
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

class IdentityProviderSamlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ProviderStyles.samlProviderStyle
) : BaseIdentityProviderView(context, attrs, defStyleAttr) {

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup): IdentityProviderSamlView {
            return inflater
                .inflate(AppResourceIds.samlProviderLayout, parent, false) as IdentityProviderSamlView
        }
    }

    override fun bind(data: IdentityProvider) {
        provider = data
        // Without a name, the type's name is used instead, so a provider whose name is null still
        // gets a label in the shared named format.
        val providerName = data.name ?: data.type.name
        text = context.resources.getString(ResourceIds.namedProviderLabel, providerName)
    }
}
