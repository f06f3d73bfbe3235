/*
 * Acts as a Window.Callback that logs each callback at debug level and forwards it to the wrapped
 * callback, answering false or null when there is none. Touch events are also fed to the gesture
 * detector after the wrapped callback has handled them, so gestures are seen whether or not the
 * app consumed the touch. On detachment it passes the stored windowHashCode to
 * removeWindowFromList before forwarding. Apart from its constructor arguments the wrapper holds
 * no state, so each call is independent of the others.
 */
package sdk.pendo.io.screendata

import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import app.core.fn.Next
import sdk.pendo.io.logging.PendoLogger

/**
 * A null originalCallback is allowed: boolean dispatches then report the event as unhandled and
 * void callbacks only log, while touches still reach gestureDetector and detachment still calls
 * removeWindowFromList.
 */
internal class WindowCallbackWrapper(
    private val originalCallback: Window.Callback?,
    private val gestureDetector: GestureDetector,
    private val windowHashCode: Int,
    private val removeWindowFromList: Next
) : Window.Callback {

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchGenericMotionEvent $event")
        return if (originalCallback != null) {
            originalCallback.dispatchGenericMotionEvent(event)
        } else {
            false
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchKeyEvent $event")
        return if (originalCallback != null) {
            originalCallback.dispatchKeyEvent(event)
        } else {
            false
        }
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchKeyShortcutEvent $event")
        return if (originalCallback != null) {
            originalCallback.dispatchKeyShortcutEvent(event)
        } else {
            false
        }
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchPopulateAccessibilityEvent $event")
        return if (originalCallback != null) {
            originalCallback.dispatchPopulateAccessibilityEvent(event)
        } else {
            false
        }
    }

    /**
     * The result comes from the wrapped callback alone and the detector's return value is
     * discarded, so gesture detection observes touches without ever consuming them or changing
     * what the window sees.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchTouchEvent $event, originalCallback $originalCallback")
        val res = if (originalCallback != null) {
            originalCallback.dispatchTouchEvent(event)
        } else {
            false
        }
        // The non-null assertion throws if a null event arrives, because
        // GestureDetector.onTouchEvent requires a MotionEvent.
        gestureDetector.onTouchEvent(event!!)
        return res
    }

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        PendoLogger.d(TAG, "dispatchTrackballEvent $event")
        return if (originalCallback != null) {
            originalCallback.dispatchTrackballEvent(event)
        } else {
            false
        }
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        PendoLogger.d(TAG, "onActionModeFinished $mode")
        originalCallback?.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        PendoLogger.d(TAG, "onActionModeStarted $mode")
        originalCallback?.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        PendoLogger.d(TAG, "onAttachedToWindow ")
        originalCallback?.onAttachedToWindow()
    }

    override fun onContentChanged() {
        PendoLogger.d(TAG, "onContentChanged")
        originalCallback?.onContentChanged()
    }

    /**
     * Under the Window.Callback contract false means the panel menu is not shown, so with no
     * wrapped callback no panel appears.
     */
    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        PendoLogger.d(TAG, "onCreatePanelMenu $featureId $menu")
        return if (originalCallback != null) {
            originalCallback.onCreatePanelMenu(featureId, menu)
        } else {
            false
        }
    }

    /**
     * Null tells the window to build its default panel view.
     */
    override fun onCreatePanelView(featureId: Int): View? {
        PendoLogger.d(TAG, "onCreatePanelView $featureId")
        return originalCallback?.onCreatePanelView(featureId)
    }

    override fun onDetachedFromWindow() {
        PendoLogger.d(TAG, "onDetachedFromWindow ")
        // Runs before forwarding, so the removal happens even if the wrapped onDetachedFromWindow
        // throws.
        removeWindowFromList(windowHashCode)
        originalCallback?.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        PendoLogger.d(TAG, "onMenuItemSelected $featureId $item")
        return if (originalCallback != null) {
            originalCallback.onMenuItemSelected(featureId, item)
        } else {
            false
        }
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        PendoLogger.d(TAG, "onMenuOpened $featureId $menu")
        return if (originalCallback != null) {
            originalCallback.onMenuOpened(featureId, menu)
        } else {
            false
        }
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        PendoLogger.d(TAG, "onPanelClosed $featureId $menu")
        originalCallback?.onPanelClosed(featureId, menu)
    }

    /**
     * False stops the panel from being displayed, matching the onCreatePanelMenu fallback.
     */
    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        PendoLogger.d(TAG, "onPreparePanel $featureId $view $menu")
        return if (originalCallback != null) {
            originalCallback.onPreparePanel(featureId, view, menu)
        } else {
            false
        }
    }

    /**
     * False reports the search request as not honored when nothing is wrapped.
     */
    override fun onSearchRequested(): Boolean {
        PendoLogger.d(TAG, "onSearchRequested ")
        return if (originalCallback != null) {
            originalCallback.onSearchRequested()
        } else {
            false
        }
    }

    /**
     * The SearchEvent overload forwards separately from the no-argument one, so whichever overload
     * the system calls reaches the same overload on the wrapped callback.
     */
    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        PendoLogger.d(TAG, "onSearchRequested $searchEvent")
        return if (originalCallback != null) {
            originalCallback.onSearchRequested(searchEvent)
        } else {
            false
        }
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
        PendoLogger.d(TAG, "onWindowAttributesChanged $params")
        originalCallback?.onWindowAttributesChanged(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        PendoLogger.d(TAG, "onWindowFocusChanged $hasFocus, originalCallback $originalCallback")
        originalCallback?.onWindowFocusChanged(hasFocus)
    }

    /**
     * A null ActionMode lets the system start its standard action mode itself.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        PendoLogger.d(TAG, "onWindowStartingActionMode $callback")
        return if (originalCallback != null) {
            originalCallback.onWindowStartingActionMode(callback)
        } else {
            null
        }
    }

    /**
     * The typed overload passes the action mode type through unchanged; null again defers to the
     * system.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        PendoLogger.d(TAG, "onWindowStartingActionMode $callback $type")
        return if (originalCallback != null) {
            originalCallback.onWindowStartingActionMode(callback, type)
        } else {
            null
        }
    }

    companion object {
        /**
         * Log tag shared by every debug message in this wrapper.
         */
        private const val TAG = "PendoWindowCallback"
    }
}
