package com.calvinor.android.app

import androidx.fragment.app.Fragment

/**
 * Base of the app's view-based fragments (their Hilt_ bases extend it); they are hosted by a
 * [BaseActivity].
 */
abstract class BaseFragment : Fragment() {

    fun getBaseActivity(): BaseActivity = requireBaseActivity()

    fun requireBaseActivity(): BaseActivity = requireActivity() as BaseActivity

    /** Whether the fragment is in view, as [setInForeground] last told it; screens track themselves only then. */
    var isHelperEnabled: Boolean = false
        private set

    /** Told when the fragment comes into view (true) or leaves it; a screen tracks itself here. */
    open fun setInForeground(inForeground: Boolean) {
        isHelperEnabled = inForeground
    }

    /** In view while resumed and not hidden (the home hides the tabs not shown). */
    override fun onResume() {
        super.onResume()
        setInForeground(!isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) setInForeground(!hidden)
    }

    override fun onPause() {
        setInForeground(false)
        super.onPause()
    }

    /** Told whether a result that the screen waited for was handled; a screen refreshes itself here. */
    open fun onFragmentResultHandled(wasHandled: Boolean) {}
}
