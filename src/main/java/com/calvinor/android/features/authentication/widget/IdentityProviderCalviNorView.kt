/*
 * Button for the CalviNor provider; bind stores the provider for the base click handler and sets a
 * fixed label.
 */
package com.calvinor.android.features.authentication.widget

import android.content.Context
import android.util.AttributeSet
import app.auth.IdentityProvider
import app.di3.ProviderStyles
import app.di3.ResourceIds

class IdentityProviderCalviNorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ProviderStyles.calviNorProviderStyle
) : BaseIdentityProviderView(context, attrs, defStyleAttr) {

    companion object {}

    override fun bind(data: IdentityProvider) {
        provider = data
        // The label is a fixed string resource, not taken from the bound provider's data.
        text = context.resources.getString(ResourceIds.calviNorProviderLabel)
    }
}
