package app.debug

import app.customer.MobileConfiguration

/**
 * The mobile configuration as its latest update gave it.
 */
internal data class OwnerState(val ownerState: MobileConfiguration) : DebugInfoAction
