package com.calvinor.android.app

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog fragments.
 */
abstract class BaseDialogFragment : DialogFragment() {

    fun dismissDialog() {
        dismiss()
    }
}
