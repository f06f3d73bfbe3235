/*
 * Extends ScreenManager to compute screen IDs for apps that supply a Xamarin bridge in
 * additionalOptions. The useProvidedScreenId flag is read from the options at construction and may
 * be replaced when an access-token response arrives. In calculateId it chooses between two
 * generator calls: one uses the current screen ID, root view data, bridge and drawer listener, and
 * the other adds fragment and activity data. Layout changes notify the bridge before screen data
 * is recalculated. Leaving the "__DRAWER__" screen on a flyout page pauses 300 ms before the base
 * class handles the new ID.
 */
package sdk.pendo.io.screen

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import sdk.pendo.io.Pendo
import sdk.pendo.io.logging.PendoLogger
import sdk.pendo.io.network.interfaces.GetAuthToken
import sdk.pendo.io.screendata.ScreenManager
import sdk.pendo.io.sdk.react.PlatformStateManager
import sdk.pendo.io.sdk.xamarin.XamarinBridge
import sdk.pendo.io.sdk.xamarin.XamarinFlyoutPageListener
import sdk.pendo.io.utilities.ScreenDataCoroutines

internal class XamarinScreenManager(pendoOptions: Pendo.PendoOptions) : ScreenManager(pendoOptions) {

    /**
     * A missing entry, or a value that is not a XamarinBridge, yields null; the bridge calls made
     * with ?. are then skipped.
     */
    private val xamarinBridge: XamarinBridge? =
        additionalOptions?.get("xamarinBridge") as? XamarinBridge

    private var useProvidedScreenId = pendoOptions.useOnlyXamarinBridgeProvidedScreenId

    init {
        xamarinBridge?.addFlyoutListener(XamarinFlyoutPageListener())
    }
    
    override fun calculateId(): String {
        val activity = currentActivityRef.get()
        val listener = pendoDrawerListenerRef?.get()

        return if (useProvidedScreenId) {
            screenIdGenerator.generate(
                currentScreenId,
                currentRootViewData,
                xamarinBridge,
                listener
            )
        } else {
            screenIdGenerator.generate(
                fragmentHelper,
                fragmentsInfoList,
                activity,
                currentRootViewData,
                isOldScreenIdFormat,
                currentScreenId,
                xamarinBridge,
                listener
            )
        }
    }

    override fun calculateScreenData(rootView: View) {
        xamarinBridge?.onLayoutChanged()

        super.calculateScreenData(rootView)
    }

    override fun calculateScreenIdentifier() {
        if (shouldIgnoreChangesInApp()) {
            return
        }

        // Fragment info is refreshed only for the fragment-based branch of calculateId, because
        // the provided-ID branch never reads fragmentsInfoList.
        if (!useProvidedScreenId) {
            fragmentHelper.updateFragmentsInfo(currentActivityRef.get(), fragmentsInfoList, ignoreDynamicFragmentsInScrollView)
        }
        setNewScreenId(calculateId(), PlatformStateManager.forceNotifyNewScreen)
    }

    override fun doHandleGlobalLayoutChanges() {
        // If the activity reference is empty, nothing is recomputed and only a warning is logged.
        currentActivityRef.get()?.apply {
            currentRootViewData = ScreenDataCoroutines.getRootViewData(this)

            xamarinBridge?.onLayoutChanged()
            activityStateChange()
        } ?: PendoLogger.w("ScreenManager mGlobalLayoutStateChangeSubject -> activity is null")
    }

    override fun handleAccessTokenResponseReceived(response: GetAuthToken.GetAuthTokenResponse?) {
        super.handleAccessTokenResponseReceived(response)

        // A null response leaves the flag unchanged.
        response?.apply {
            // Starts from useOnlyXamarinBridgeProvidedScreenId, and a Boolean stored under
            // "useProvidedScreenId" overrides it. Any other type, or no entry, keeps the starting
            // value; for example, false with the option true gives true.
            var useProvidedScreenId = useOnlyXamarinBridgeProvidedScreenId
            val providedScreenIdOption = additionalOptions?.get("useProvidedScreenId")
            if (providedScreenIdOption is Boolean) {
                useProvidedScreenId = providedScreenIdOption
            }
            this@XamarinScreenManager.useProvidedScreenId = useProvidedScreenId
        }
    }

    override fun handleNewScreenId(previousScreenId: String) {
        try {
            // runBlocking holds the calling thread for the full delay; a bridge exception is
            // logged at debug so super.handleNewScreenId still runs.
            if (xamarinBridge?.isFlyoutPage() == true && previousScreenId == "__DRAWER__") {
                // Block for 300 ms when leaving the flyout drawer
                runBlocking(Dispatchers.Default) {
                    delay(300)
                }
            }
        } catch (e: Exception) {
            PendoLogger.d(e, "XamarinScreenManager -> Error reading from xamarin forms bridge")
        }

        super.handleNewScreenId(previousScreenId)
    }
}
