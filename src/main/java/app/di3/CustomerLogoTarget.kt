/*
 * Coil target whose flag marks the first load attempt. Success hands the drawable to the show
 * callback. An error on the enabled target reloads through the same listener with a disabled
 * target, and an error on that second target clears the logo, so a chain started by createEnabled
 * makes at most two attempts.
 */
package app.di3

import android.graphics.drawable.Drawable
import coil.target.Target

class CustomerLogoTarget(
    private val enabled: Boolean,
    private val loadLogo: ResultListener,
    private val showLogo: DrawableCallback
): Target {

    fun isEnabled(): Boolean{
        return enabled
    }

    override fun onSuccess(result: Drawable) {
        showLogo.setDrawable(result)
    }

    // Retries once with a target that allows the disk cache, otherwise falls back to the title
    override fun onError(error: Drawable?) {
        if (enabled) loadLogo.onResult(createDisabled(loadLogo, showLogo)) else showLogo.clear()
    }

    companion object Factory {
        /**
         * Private, so outside callers can only start a chain with an enabled target.
         */
        private fun createDisabled(
            loadCustomerLogo: ResultListener,
            showCustomerLogo: DrawableCallback
        ): CustomerLogoTarget {
            return CustomerLogoTarget(
                false,
                loadCustomerLogo,
                showCustomerLogo
            )
        }

        fun createEnabled(
            loadCustomerLogo: ResultListener,
            showCustomerLogo: DrawableCallback
        ): CustomerLogoTarget {
            return CustomerLogoTarget(
                true,
                loadCustomerLogo,
                showCustomerLogo
            )
        }
    }
}
