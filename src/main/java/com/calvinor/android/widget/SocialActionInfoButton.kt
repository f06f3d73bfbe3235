/*
 * A checkable compound view that shows an icon and a count. Styled attributes set the icon,
 * checkability, text colour and size once at construction. The count text is refreshed whenever
 * socialActionInfoData is assigned a different value. Checked state is kept in this view and
 * pushed to the icon only while the view is checkable, and enabled state is mirrored to both
 * children.
 */
package com.calvinor.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.theme.data.CalviNorCheckableImageView
import kotlin.properties.Delegates
import app.di3.AppResourceIds
import app.di3.StyleableAttrs
import app.di3.ViewIds

class SocialActionInfoButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), Checkable {

    /**
     * The observable rewrites the text only when the new value differs from the old under equals,
     * so assigning an equal value does nothing.
     */
    var socialActionInfoData: SocialActionInfoData by Delegates.observable(SocialActionInfoData()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateText()
        }
    }

    private val actionIcon: CalviNorCheckableImageView
    private val actionText: TextView
    private var checkable = false
    private var checked = false

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.social_action_info_button, this)
        actionIcon = findViewById(ViewIds.social_action_info_icon)
        actionText = findViewById(ViewIds.social_action_info_text)
        // Clicks are consumed without further action.
        setOnClickListener { }

        // Values come from the SocialActionInfoButton styleable with defStyle as the default style
        // attribute; recycle in finally releases the TypedArray even if a read throws.
        context.obtainStyledAttributes(attrs, StyleableAttrs.SocialActionInfoButton,
                defStyle, 0).apply {
            try {
                setActionIconDrawable(getDrawable(StyleableAttrs.SocialActionInfoButton_actionIcon))
                checkable = getBoolean(StyleableAttrs.SocialActionInfoButton_checkable, false)
                getColorStateList(StyleableAttrs.SocialActionInfoButton_textColor)?.let(::setTextColor)
                // A size of 0f, which is the default when the attribute is absent, keeps the
                // layout's own text size; the dimension is already in pixels, hence
                // COMPLEX_UNIT_PX in setTextSize.
                val textSize = getDimension(StyleableAttrs.SocialActionInfoButton_textSize, 0f)
                if (textSize != 0f) {
                    setTextSize(textSize)
                }
            } finally {
                recycle()
            }
        }
        // Needed because the observable fires only on assignment, so the default data's count
        // would otherwise never be shown.
        updateText()
    }

    private fun updateText() {
        actionText.text = socialActionInfoData.count.toString()
    }

    private fun setActionIconDrawable(drawable: Drawable?) {
        actionIcon.setImageDrawable(drawable)
    }

    private fun setTextColor(colorStateList: ColorStateList) {
        actionText.setTextColor(colorStateList)
    }

    private fun setTextSize(textSize: Float) {
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    var onButtonClickListener: LinkSelection?
        get() = null
        set(value) {}

    override fun isChecked(): Boolean = checked

    /**
     * Turning checkability off keeps the current checked value and only blocks later changes.
     */
    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    override fun setChecked(isChecked: Boolean) {
        // An unchanged value or a non-checkable button returns early, so toggle has no effect
        // while checkable is false.
        if (checked == isChecked || !checkable) return
        this.checked = isChecked
        actionIcon.setChecked(checked)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        actionIcon.isEnabled = enabled
        actionText.isEnabled = enabled
    }

    override fun toggle() {
        setChecked(!checked)
    }

    companion object
}
