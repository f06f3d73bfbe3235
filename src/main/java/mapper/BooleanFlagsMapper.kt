/*
 * Converts nullable API flags to owner flags, where a null flag counts as false.
 */
package mapper

import api.owner.ApiBooleanFlags
import app.model.owner.OwnerSummary

internal fun ApiBooleanFlags.toDomainFlags(): OwnerSummary =
    OwnerSummary(canAccessSa = canAccessSa == true, isSuperAdmin = superAdmin == true)
