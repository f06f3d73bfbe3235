/*
 * Marks an activity's whole window as important or not for autofill, and always excludes the
 * descendant views.
 */
package app.helpers

import android.app.Activity
import android.view.View

private fun autofillFlags(
    autofillImportant: Boolean,
    hideAutofill: Boolean
): Int {
    return if (autofillImportant) {
        if (hideAutofill) {
            View.IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS
        } else {
            View.IMPORTANT_FOR_AUTOFILL_YES
        }
    } else {
        if (hideAutofill) {
            View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        } else {
            View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }
}

fun Activity.setAutofillImportant(autofillImportant: Boolean) {
    // hideAutofill is fixed to true, so only the two EXCLUDE_DESCENDANTS flags reach the decor
    // view; for example, false gives IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS.
    window.decorView.importantForAutofill = autofillFlags(
        autofillImportant = autofillImportant,
        hideAutofill = true
    )
}
