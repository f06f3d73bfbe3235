/*
 * Shows a line naming the language of a translation, with a tappable "see original" part.
 * setLocale stores the locale and rebuilds the text, and a null locale hides the whole view. The
 * link text is located inside the formatted message and wrapped in a ClickableSpan that calls
 * onSeeOriginalClickListener.
 */
package com.calvinor.android.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.appContainer
import java.util.Locale
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds

class UserTranslationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnSeeOriginalClickListener {

        fun onClick()
    }

    companion object {

        /**
         * The item layout's root must be a UserTranslationView or the cast throws; the view is not
         * attached to parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UserTranslationView {
            val view =
                inflater.inflate(AppResourceIds.userTranslationItem, parent, false)
            return view as UserTranslationView
        }
    }

    private val iconView: ImageView
    private val textView: TextView

    private var locale: Locale? = null

    var onSeeOriginalClickListener: OnSeeOriginalClickListener? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.userTranslationView, this, true)

        iconView = requireViewById<ImageView>(ViewIds.userTranslationIcon)
        textView = requireViewById<TextView>(ViewIds.userTranslationText)
    }

    private fun updateText() {
        // Copied to a local so the smart cast to non-null holds after the null check.
        val locale = locale
        if (locale == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val seeOriginal = resources.getString(ResourceIds.userTranslationSeeOriginal)
        // The message receives the language name in the device's default locale and the link text
        // as format arguments, for example "French" for Locale.FRENCH on an English device.
        val text = resources.getString(
            ResourceIds.userTranslationMessage,
            locale.displayLanguage,
            seeOriginal
        )
        val styledText = SpannableString(text)

        // The "see original" part only becomes a link when the theme provides a color for it.
        val color = context.appContainer.themeConfig?.contentPrimaryColor
        if (color != null) {
            val clickableText = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onSeeOriginalClickListener?.onClick()
                }

                override fun updateDrawState(drawState: TextPaint) {
                    super.updateDrawState(drawState)
                    drawState.color = color
                    // The link keeps the theme color but drops the default underline.
                    drawState.isUnderlineText = false
                }
            }

            val textStartIndex = text.indexOf(seeOriginal)
            val textEnd = textStartIndex + seeOriginal.length
            // Exclusive-exclusive keeps text inserted at either edge outside the span.
            styledText.setSpan(clickableText, textStartIndex, textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = styledText
        // LinkMovementMethod routes taps to the ClickableSpan; it is set even when no span was
        // added.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setLocale(locale: Locale?) {
        this.locale = locale
        updateText()
    }
}
