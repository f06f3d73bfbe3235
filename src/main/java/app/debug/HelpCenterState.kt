/*
 * Holds the immutable screen state for the help center: navigation level, the legal document list,
 * whether the token is expanded, the registration token, build and device details, region, mobile
 * configuration and the progress of copying debug info. Changes are made by copying, and the
 * owner's auth state is swapped in through the OwnerStateUpdater contract.
 */
package app.debug

import android.os.Build
import app.auth.AuthState
import app.auth.Region
import app.mobileconfig2.MobileConfiguration
import app.store3.UiState
import app.event2.OwnerStateUpdater

/**
 * organizationLocalisation is the only property without a default, so every construction must pass
 * a Region. The Build-based defaults are read when an instance is created, and copy() carries
 * existing values forward instead of reading them again.
 */
data class HelpCenterState(
    override val ownerState: AuthState? = null,
    val level: NavigationEvent = NavigationEvent.Stopped,
    val listItems: List<LegalDocType> = listOf(LegalDocType.DOC, LegalDocType.LICENCES),
    val isTokenExpanded: Boolean = false,
    val registrationToken: String? = null,
    val appVersionName: String = "65.1",
    val appVersionCode: Int = 6507,
    val androidSdkVersion: Int = Build.VERSION.SDK_INT,
    val androidVersion: String = Build.VERSION.RELEASE,
    val packageName: String = "com.example.android",
    val deviceModel: String = Build.MODEL,
    val deviceBrand: String = Build.BRAND,
    val organizationLocalisation: Region,
    val mobileConfiguration: MobileConfiguration? = null,
    val debugInfoCopyState: ViewState = ViewState.Idle
) : UiState, OwnerStateUpdater {

    /**
     * Replaces only ownerState and keeps every other field, returning the copy as the interface
     * type so callers that hold just OwnerStateUpdater can update it.
     */
    override fun withOwnerState(state: AuthState?): OwnerStateUpdater = copy(ownerState = state)

    /**
     * Prints one property per line; trimMargin removes the leading indentation up to each "|" so
     * the output starts at column zero.
     */
    override fun toString(): String =
        """
        |HelpCenterState [
        |ownerState: $ownerState
        |level: $level
        |listItems: $listItems
        |isTokenExpanded: $isTokenExpanded
        |registrationToken: $registrationToken
        |appVersionName: $appVersionName
        |appVersionCode: $appVersionCode
        |androidSdkVersion: $androidSdkVersion
        |androidVersion: $androidVersion
        |packageName: $packageName
        |deviceModel: $deviceModel
        |deviceBrand: $deviceBrand
        |organizationLocalisation: $organizationLocalisation
        |mobileConfiguration: $mobileConfiguration
        |debugInfoCopyState: $debugInfoCopyState
        |]
        """.trimMargin()

}
