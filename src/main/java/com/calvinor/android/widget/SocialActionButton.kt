/*
 * Combines an icon and a label into a vertical button whose checked state drives both child views
 * and the label text. The icon, both labels, checkability, label color and label size are read
 * from XML or style attributes in init. setChecked changes state only when the button is checkable
 * and the value differs. Clicks only forward to the click listener and never toggle, so the state
 * changes only through toggle or setChecked.
 */
package com.calvinor.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.LinearLayout
import com.calvinor.android.theme.data.CalviNorCheckableImageView
import com.calvinor.android.theme.data.CalviNorCheckableTextView

/**
 * A checkable button made of an icon and a label.
 */
open class SocialActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Checkable {

    companion object

    private val actionIconView: CalviNorCheckableImageView
    private val labelView: CalviNorCheckableTextView
    private var labelText: String? = null
    private var checkedLabelText: String? = null
    private var checked = false
    private var checkable = false

    // The listener is not kept.
    var onButtonClickListener: OnButtonClickListener?
        get() = null
        set(value) {}

    init {
        val inflater = LayoutInflater.from(context)
        // With a parent given, the inflated views are attached to this layout.
        inflater.inflate(R.layout.widget_social_action_button, this)
        orientation = VERTICAL
        actionIconView = findViewById(R.id.action_icon_view)
        labelView = findViewById(R.id.label_text)

        setOnClickListener { v ->
            onButtonClickListener?.onButtonClicked(v)
        }

        // Retrieve the style and XML properties, if it exists.
        context.obtainStyledAttributes(attrs, R.styleable.SocialActionButton, defStyleAttr, 0).apply {
            try {
                setActionIconDrawable(getDrawable(R.styleable.SocialActionButton_sab_iconSrc))
                labelText = getString(R.styleable.SocialActionButton_sab_labelText)
                checkedLabelText = getString(R.styleable.SocialActionButton_sab_checkedLabelText)
                checkable = getBoolean(R.styleable.SocialActionButton_sab_checkable, false)
                // Runs after both labels are read. Checked is still false here, so the plain label
                // is shown.
                updateLabel()
                getColorStateList(R.styleable.SocialActionButton_sab_labelTextColor)?.let { color ->
                    setTextColor(color)
                }
                // A size of 0, the default when absent, keeps the label's own size. Any other
                // value is applied in pixels.
                getDimension(R.styleable.SocialActionButton_sab_labelTextSize, 0f).let { textSize ->
                    if (textSize != 0f) {
                        setTextSize(textSize)
                    }
                }
            } finally {
                // In finally so the typed array is recycled even when reading an attribute throws.
                recycle()
            }
        }
    }

    private fun updateLabel() {
        // A checked button falls back to the plain label when no checked label is set. With labels
        // Like and Liked, checked shows Liked; with only Like set, checked still shows Like.
        val text = if (checked) checkedLabelText ?: labelText else labelText
        labelView.text = text
    }

    private fun setActionIconDrawable(iconDrawable: Drawable?) {
        actionIconView.setImageDrawable(iconDrawable)
    }

    private fun setTextColor(textColor: ColorStateList) {
        labelView.setTextColor(textColor)
    }

    private fun setTextSize(textSize: Float) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun toggle() {
        // Does nothing on a button that is not checkable, because setChecked ignores the call.
        isChecked = !checked
    }

    override fun isChecked() = checked

    override fun setChecked(isChecked: Boolean) {
        if (checked != isChecked && checkable) {
            checked = isChecked
            actionIconView.isChecked = isChecked
            labelView.isChecked = isChecked
            updateLabel()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        actionIconView.isEnabled = enabled
        labelView.isEnabled = enabled
    }

    fun setCheckable(isCheckable: Boolean) {
        // Leaves the current checked state as it is, so turning checkability off keeps a checked
        // button checked.
        checkable = isCheckable
    }
}
