/*
 * Shows either a register action or a registered status, depending on registrationState. Colours
 * come from theme resources and from ThemeConfig. Assigning a different state calls updateView:
 * NOT_REGISTERED shows the register label, REGISTERED shows the registered container, and null
 * hides the whole button. Clicks on either part go through one listener, which checks which view
 * was clicked and calls onRegisterClick or onRegisteredClick.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import app.community.RegistrationState
import kotlin.properties.Delegates
import themecolors.ThemeAttrs

class RegistrationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnRegistrationClickListener {
        fun onRegisterClick(registrationButton: RegistrationButton)
        fun onRegisteredClick(registrationButton: RegistrationButton)
    }

    private val registerView: TextView
    private val registeredContainer: View
    private val statusIcon: ImageView
    private val labelView: TextView

    /**
     * Assigning an equal value skips the refresh. Any other new value, including null, reruns
     * updateView.
     */
    var registrationState: RegistrationState? by Delegates.observable(null) { _, old, new ->
        if (old != new) refresh()
    }

    /**
     * With no listener set, the safe calls in clickListener drop the clicks.
     */
    var onRegistrationClickListener: OnRegistrationClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_registration_button, this, true)

        // requireNotNull throws IllegalArgumentException when no theme config is present. Its
        // laCustomL5 and laCustomD2 colours style the registered state.
        val theme = requireNotNull(AppContainer.from(context).themeConfig)

        // The !! turns a missing view id into a NullPointerException during construction.
        registerView = findViewById(R.id.view_registration_button_register)!!
        registerView.backgroundTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(resources, ThemeAttrs.buttonBackground, null),
        )
        registerView.setTextColor(
            ColorStateList.valueOf(
                ResourcesCompat.getColor(resources, ThemeAttrs.buttonText, null),
            ),
        )

        registeredContainer = findViewById(R.id.view_registration_button_registered_container)!!
        registeredContainer.backgroundTintList = ColorStateList.valueOf(theme.laCustomL5)
        statusIcon = findViewById(R.id.view_registration_button_status_icon)!!
        statusIcon.imageTintList = ColorStateList.valueOf(theme.laCustomD2)
        labelView = findViewById(R.id.view_registration_button_label)!!
        labelView.setTextColor(ColorStateList.valueOf(theme.laCustomD2))

        updateView()
    }

    // region Helpers
    private fun refresh() {
        updateView()
    }

    private fun updateView() {
        // The shared click listener is attached again on every update, before the visibility is
        // chosen for the state.
        registerView.setOnClickListener(clickListener)
        registeredContainer.setOnClickListener(clickListener)
        // For REGISTERED, the register label becomes GONE, the container becomes VISIBLE and the
        // button itself becomes VISIBLE. For null, only the button's own visibility changes, to
        // GONE.
        val visibility = when (registrationState) {
            RegistrationState.REGISTERED -> {
                registerView.visibility = HIDDEN_VISIBILITY
                with(registeredContainer) { this.visibility = View.VISIBLE }
                View.VISIBLE
            }
            RegistrationState.NOT_REGISTERED -> {
                registerView.visibility = View.VISIBLE
                with(registeredContainer) { this.visibility = HIDDEN_VISIBILITY }
                View.VISIBLE
            }
            else -> {
                HIDDEN_VISIBILITY
            }
        }
        this.visibility = visibility
    }
    // endregion

    override fun setEnabled(enabled: Boolean) {
        // Passes the enabled flag on to both clickable children.
        super.setEnabled(enabled)

        // Propagate to children
        with(registerView) { isEnabled = enabled }
        with(registeredContainer) { isEnabled = enabled }
    }

    // region Callbacks
    private val clickListener = OnClickListener {
        // Compares the clicked view by identity with the two children. A click from any other view
        // matches neither branch and is ignored.
        when (it) {
            registerView -> onRegistrationClickListener?.onRegisterClick(this)
            registeredContainer -> onRegistrationClickListener?.onRegisteredClick(this)
        }
    }

    companion object {
        /**
         * GONE and not INVISIBLE, so the hidden part takes no layout space.
         */
        private const val HIDDEN_VISIBILITY = View.GONE
    }
    // endregion
}
