package app.debug

import app.mobileconfig2.MobileConfiguration

/**
 * The mobile configuration as its latest update gave it.
 */
internal data class OwnerState(val ownerState: MobileConfiguration) : DebugInfoAction
