package com.calvinor.android.widget

import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText

/**
 * Updates the text on an [EditText] without triggering the attached [TextWatcher].
 */
fun EditText.setSpannedTextIfChanged(spanned: Spanned?, textWatcher: TextWatcher) {
    // Only identical non-empty text is skipped. Null or empty input is always reassigned.
    // Comparison uses plain characters, so spans that differ only in styling are not applied.
    if (spanned != null && spanned.isNotEmpty() && spanned.toString().contentEquals(editableText)) {
        return
    }

    setSpannedTextPreservingWatcher(spanned, textWatcher)
}

/**
 * Updates the text on an [EditText] without triggering the attached [TextWatcher].
 */
fun EditText.setTextIfChanged(text: String?, textWatcher: TextWatcher) {
    // Same rule as above for plain strings.
    if (text != null && text.isNotEmpty() && text.contentEquals(editableText)) {
        return
    }

    setTextPreservingWatcher(text, textWatcher)
}
