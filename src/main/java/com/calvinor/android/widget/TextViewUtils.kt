package com.calvinor.android.widget

import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.feed2.LocalizedString
import app.helpers.LanguageProvider

/**
 * Updates the text on an [TextView] while preserving the attached [TextWatcher].
 */
fun TextView.setSpannedTextPreservingWatcher(spanned: Spanned?, textWatcher: TextWatcher) {
    // The watcher is detached during setText so it gets no callbacks for this change, then
    // reattached for later edits.
    removeTextChangedListener(textWatcher)
    setText(spanned)
    addTextChangedListener(textWatcher)
}
/**
 * Sets the text resolved from [localizedString], or clears it when there is none.
 */
fun TextView.setLocalizedText(localizedString: LocalizedString?, languageProvider: LanguageProvider?) {
    // A null localizedString sets null, which clears the view's text.
    text  = localizedString?.resolve(languageProvider)
}

/**
 * Shows the string resource [resId], or hides this view when it is not positive.
 */
fun TextView.setTextResOrHide(resId: Int) {
    // Zero or negative ids are treated as no resource, and the view is hidden.
    if (resId <= 0) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(resId)
    }
}

/**
 * Shows the text resolved from [localizedString], or hides this view when it is null or blank.
 */
fun TextView.setLocalizedTextOrHide(localizedString: LocalizedString?, languageProvider: LanguageProvider) {
    setTextOrHide(localizedString?.resolve(languageProvider))
}

/**
 * Shows [text], or hides this view when it is null or blank.
 */
fun TextView.setCharSequenceOrHide(text: CharSequence?) {
    // Blank covers whitespace-only text, so "  " hides the view. When hidden, the previous text
    // stays in place.
    if (text == null || text.isBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}

/**
 * [setCharSequenceOrHide] under the name the chat views call.
 */
fun TextView.setTextOrGone(text: CharSequence?) = setCharSequenceOrHide(text)

/**
 * Shows [text], or hides this view while it is null or blank; the hidden view keeps its space.
 */
fun TextView.setTextOrInvisible(text: CharSequence?) {
    if (text == null || text.isBlank()) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}

/**
 * Shows [text], or clears this view when it is null; the view stays in place.
 */
fun TextView.setTextOrEmpty(text: CharSequence?) {
    setText(text ?: "")
}

/**
 * [setCharSequenceOrHide] under the name the document rows and the organisation view call.
 */
fun TextView.applyText(text: CharSequence?) = setCharSequenceOrHide(text)

/**
 * Shows [text], or hides this view when it is null or blank.
 */
fun TextView.setTextOrHide(text: String?) {
    if (text == null || text.isBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}

/**
 * Shows [text], or makes this view invisible when it is null or blank.
 */
fun TextView.setStringOrInvisible(text: String?) {
    if (text == null || text.isBlank()) {
        // INVISIBLE keeps the view's layout space, unlike the GONE used by the helpers above.
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}

/**
 * Updates the text on an [TextView] while preserving the attached [TextWatcher].
 */
fun TextView.setTextPreservingWatcher(text: String?, textWatcher: TextWatcher) {
    // Same detach, set, reattach order as setSpannedTextPreservingWatcher.
    removeTextChangedListener(textWatcher)
    setText(text)
    addTextChangedListener(textWatcher)
}

/**
 * The helpers above under the names their callers use as static calls (Kotlin and Java alike).
 */
object TextViewUtils {
    @JvmStatic
    fun setTextOrHide(textView: TextView, text: String?) = textView.setTextOrHide(text)

    @JvmStatic
    fun setTextOrGone(textView: TextView, text: CharSequence?) = textView.setCharSequenceOrHide(text)

    @JvmStatic
    fun setCharSequenceOrHide(textView: TextView, text: CharSequence?) = textView.setCharSequenceOrHide(text)

    @JvmStatic
    fun setOptionalText(textView: TextView, text: CharSequence?) = textView.setCharSequenceOrHide(text)

    @JvmStatic
    fun setOptionalText(textView: TextView, resId: Int) = textView.setTextResOrHide(resId)

    @JvmStatic
    fun setLocalizedText(textView: TextView, localizedString: LocalizedString?, languageProvider: LanguageProvider?) =
        textView.setLocalizedText(localizedString, languageProvider)
}

/** Shows the text in the colour of the colour resource [colorRes]. */
fun TextView.applyColor(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
