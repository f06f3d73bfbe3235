/*
 * Stops keyboards from inserting images. The editor declares image content types, then intercepts
 * every content commit, shows a short notice and reports the commit as handled.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Toast
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import com.google.android.material.textfield.TextInputEditText

/**
 * A [TextInputEditText] that does not allow users to paste images in it.
 */
open class CalviNorTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        if (ic != null) {
            EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*"))
            return InputConnectionCompat.createWrapper(ic, outAttrs) { _, _, _ ->
                Toast.makeText(context, resources.getString(R.string.no_paste_image), Toast.LENGTH_SHORT)
                    .show()
                // Returning true marks the content as consumed, so the image is dropped.
                true
            }
        }
        // With no base connection there is nothing to wrap, and no MIME types are declared.
        return null
    }
}
