package app.model.owner

/** The owner's admin permissions. */
data class OwnerSummary(val communityAdmin: Boolean, val siteAdmin: Boolean)
