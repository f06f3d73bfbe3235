/*
 * Tracks whether the wrapped fragment is actually shown to the user and keeps the hosting
 * BaseActivity's current fragment in step with it. The fragment forwards its lifecycle calls here;
 * most of them only log, and only when debug is true. onResume, onPause, window focus,
 * user-visible hint and hidden changes each post one shared runnable on the main looper, which
 * recomputes visibility from the resumed flag and the fragment's own state. When the result
 * changes, it updates setInForeground on the holder's view and sets or clears the activity's
 * current fragment. onAttach registers child-fragment callbacks so that attached child
 * CalviNorFragments receive window focus changes.
 */
package com.calvinor.android.app

import analytics.Screen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base2.FragmentHolder
import app.base2.CalviNorFragment
import qb1.a_2

/**
 * Internal class used to factorize the lifecycle code shared by [CalviNorFragment] fragments.
 */
@SuppressWarnings("TooManyFunctions")
class CalviNorFragmentHelper(
    calviNorFragment: CalviNorFragment?
) : CalviNorFragment, Screen {

    override var debug: Boolean = false
        private set
    /**
     * True between onResume and onPause; it is one of the three inputs that
     * updateActivityVisibility combines.
     */
    private var resumed: Boolean = false
    /**
     * Last visibility result: isVisible() returns it, and updateActivityVisibility compares
     * against it so that work runs only when the value changes.
     */
    private var visible: Boolean = false
    /**
     * Bound to the main looper, so the recomputation always runs on the UI thread after the
     * current callback has returned.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Built from the constructor argument; its fragment supplies the Android state and log names,
     * and its view is the CalviNorFragment that is passed to the activity.
     */
    private val fragmentHolder: FragmentHolder = FragmentHolder.withCalviNorFragment(calviNorFragment)

    /**
     * Direct child CalviNorFragments currently attached; window focus changes are forwarded to
     * them.
     */
    private val listeners = mutableListOf<CalviNorFragment>()

    /**
     * Posts the visibility update on the main thread, replacing any pending one.
     */
    private fun scheduleVisibilityUpdate() {
        // Removing the pending post first collapses bursts into one run that reads the final
        // state: for example, onResume followed by onWindowFocusChanged in the same pass triggers
        // a single recomputation, not two.
        mainHandler.removeCallbacks(visibilityRunnable)
        mainHandler.post(visibilityRunnable)
    }

    // region Fragment Life cycle
    @SuppressWarnings("NoOnCreateView")
    fun onCreateView(
        ignoredInflater: LayoutInflater?,
        ignoredContainer: ViewGroup?,
        ignored: Bundle?
    ) = Unit.apply {
        if (debug) {
            a_2.f("[%s] onCreateView", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onViewCreated(ignored: View?, ignoredBuddle: Bundle?) = Unit.apply {
        if (debug) {
            a_2.f("[%s] onViewCreated", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onResume() {
        if (debug) {
            a_2.f("[%s] onResume", fragmentHolder.fragment.javaClass.simpleName)
        }
        // The flag is set before posting, so the runnable reads the new value.
        resumed = true
        scheduleVisibilityUpdate()
    }

    fun onPause() {
        if (debug) {
            a_2.f("[%s] onPause", fragmentHolder.fragment.javaClass.simpleName)
        }
        resumed = false
        scheduleVisibilityUpdate()
    }

    fun onDestroyView() {
        if (debug) {
            a_2.f("[%s] onDestroyView", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onDestroy() {
        if (debug) {
            a_2.f("[%s] onDestroy", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onStart() {
        if (debug) {
            a_2.f("[%s] onStart", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onStop() {
        if (debug) {
            a_2.f("[%s] onStop", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onCreate(ignored: Bundle?) {
        if (debug) {
            a_2.f("[%s] onCreate", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onViewStateRestored(ignored: Bundle?) {
        if (debug) {
            a_2.f("[%s] onViewStateRestored", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onSaveInstanceState(ignored: Bundle?) {
        if (debug) {
            a_2.f("[%s] onSaveInstanceState", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onActivityCreated(ignored: Bundle?) {
        if (debug) {
            a_2.f("[%s] onActivityCreated", fragmentHolder.fragment.javaClass.simpleName)
        }
    }

    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        if (debug) {
            val dataString = data?.toString() ?: "null"
            a_2.f(
                "[%s] onActivityResult(requestCode=[%d], resultCode=[%d], data=[%s])",
                fragmentHolder.fragment.javaClass.simpleName,
                requestCode,
                resultCode,
                dataString
            )
        }
    }

    fun onAttach(context: Context?) {
        if (debug) {
            a_2.f("[%s] onAttach", fragmentHolder.fragment.javaClass.simpleName)
        }
        // With recursive set to false, only direct children of this fragment reach
        // fragmentCallbacks, which matches the listeners list.
        fragmentHolder.fragment.childFragmentManager
            .registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
    }

    fun onDetach() {
        if (debug) {
            a_2.f("[%s] onDetach", fragmentHolder.fragment.javaClass.simpleName)
        }
    }
    // endregion

    // region CalviNorFragment
    override fun getActivity2(): BaseActivity? =
        fragmentHolder.fragment.activity as? BaseActivity

    override fun setInForeground(value: Boolean) {
        // Nothing to do for the helper itself
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (debug) {
            a_2.f(
                "[%s] onWindowFocusChanged(hasFocus=%b)",
                fragmentHolder.fragment.javaClass.simpleName,
                hasFocus
            )
        }
        // Children are notified synchronously, while this fragment's own visibility is only
        // re-evaluated later through the posted runnable.
        listeners.forEach { it.onWindowFocusChanged(hasFocus) }
        scheduleVisibilityUpdate()
    }
    // endregion

    // region Fragment visibility

    @Suppress("DEPRECATION")
    fun setUserVisibleHint2(isVisibleToUser: Boolean) {
        if (debug) {
            a_2.f(
                "[%s] setUserVisibleHint(isVisibleToUser=%b)",
                fragmentHolder.fragment.javaClass.simpleName,
                isVisibleToUser
            )
        }
        // The hint argument is not stored; the runnable later reads the fragment's userVisibleHint
        // property instead.
        scheduleVisibilityUpdate()
    }

    @Suppress("DEPRECATION")
    fun onHiddenChanged2(hidden: Boolean) {
        if (debug) {
            a_2.f(
                "[%s] onHiddenChanged(hidden=%b)",
                fragmentHolder.fragment.javaClass.simpleName,
                hidden
            )
        }
        // Like the hint, the hidden argument is not kept; the fragment's isVisible, which reflects
        // hidden state, is read when the runnable runs.
        scheduleVisibilityUpdate()
    }
    // endregion

    override fun isVisible(): Boolean = visible

    /**
     * Unlike getActivity2, this throws when no activity is attached, and the cast throws when the
     * activity is not a BaseActivity.
     */
    override fun requireBaseActivity(): BaseActivity =
        fragmentHolder.fragment.requireActivity() as BaseActivity

    /**
     * Fragments that are not CalviNorFragment are ignored entirely, including the super call.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun b(
            fragmentManager: FragmentManager,
            fragment: Fragment,
            context: Context
        ) {
            if (fragment is CalviNorFragment) {
                super.b(fragmentManager, fragment, context)
                // listeners is a plain list, so the same fragment passed twice would be added
                // twice and notified twice.
                listeners.add(fragment)
            }
        }

        override fun e(fragmentManager: FragmentManager, fragment: Fragment) {
            if (fragment is CalviNorFragment) {
                // The fragment is removed before the super call, which is the reverse of the order
                // used when it is added.
                listeners.remove(fragment)
                super.e(fragmentManager, fragment)
            }
        }
    }

    /**
     * This single instance is both posted and removed, which is what makes removeCallbacks cancel
     * a pending update.
     */
    private val visibilityRunnable = Runnable {
        updateActivityVisibility(this@CalviNorFragmentHelper)
    }

    companion object {
        /**
         * Worked example: if resumed, isVisible and userVisibleHint are all true while visible was
         * false, then visible becomes true, setInForeground(true) is called and the activity's
         * current fragment is set. A later onPause makes the result false and clears the current
         * fragment only if it is still this one.
         */
        private fun updateActivityVisibility(calviNorFragmentHelper: CalviNorFragmentHelper) {
            val fragment = calviNorFragmentHelper.fragmentHolder.fragment
            val currentVisible = with(fragment) {
                // Inside with(fragment), isVisible and userVisibleHint resolve to the Fragment's
                // properties, not to the helper's isVisible().
                calviNorFragmentHelper.resumed && isVisible && userVisibleHint
            }
            if (calviNorFragmentHelper.visible == currentVisible) {
                // no change
                return
            }
            // The new value is recorded before the activity check, so if there is no activity the
            // change is not retried until the inputs change again.
            calviNorFragmentHelper.visible = currentVisible
            val me = calviNorFragmentHelper.fragmentHolder.view
            val activity = me.getActivity2() ?: return
            me.setInForeground(currentVisible)
            if (currentVisible) {
                activity.setCurrentFragment(me)
            } else if (fragment === activity.getCurrentFragment()) {
                activity.setCurrentFragment(null)
            }
        }
    }
}
