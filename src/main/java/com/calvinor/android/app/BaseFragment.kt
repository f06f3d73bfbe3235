package com.calvinor.android.app

import androidx.fragment.app.Fragment

/**
 * Base of the app's view-based fragments (their Hilt_ bases extend it); they are hosted by a
 * [BaseActivity].
 */
abstract class BaseFragment : Fragment() {

    fun getBaseActivity(): BaseActivity = requireBaseActivity()

    fun requireBaseActivity(): BaseActivity = requireActivity() as BaseActivity

    /** Told when the fragment comes into view (true) or leaves it; a screen tracks itself here. */
    open fun setInForeground(inForeground: Boolean) {}
}
