/*
 * Button for the Microsoft provider: inflate builds it from its own layout, and bind stores the
 * provider so a click reports it, then sets a fixed label.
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

class IdentityProviderMicrosoftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ProviderStyles.microsoftProviderStyle
) : BaseIdentityProviderView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * The caller must add the returned view to parent itself, because attachToRoot is false; a
         * layout whose root is another type fails the cast.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): IdentityProviderMicrosoftView {
            return inflater
                .inflate(AppResourceIds.microsoftProviderLayout, parent, false) as IdentityProviderMicrosoftView
        }

    }

    override fun bind(data: IdentityProvider) {
        provider = data
        text = context.resources.getString(ResourceIds.microsoftProviderLabel)
    }
}
