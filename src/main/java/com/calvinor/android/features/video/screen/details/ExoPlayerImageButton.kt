package com.calvinor.android.features.video.screen.details

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.media3.ui.R as PlayerR

class ExoPlayerImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val buttonAlphaEnabled: Float = context.resources.getInteger(PlayerR.integer.exo_media_button_opacity_percentage_enabled) / 100.toFloat(),
    private val buttonAlphaDisabled: Float = context.resources.getInteger(PlayerR.integer.exo_media_button_opacity_percentage_disabled) / 100.toFloat()
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    /**
     * Ignoring this stops the player from changing enabled state or alpha behind applyEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        // ignored; the state is changed only through applyEnabled
    }

    override fun setAlpha(alpha: Float) {
        // ignored; the alpha is changed only through applyEnabled
    }

    fun applyEnabled(enabled: Boolean) {
        // calls the superclass directly, as the overrides above ignore changes
        super.setAlpha(if (enabled) buttonAlphaEnabled else buttonAlphaDisabled)
        // Alpha is set before enabled, and both always change together.
        super.setEnabled(enabled)
    }
}
