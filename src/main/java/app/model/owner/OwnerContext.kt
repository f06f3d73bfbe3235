/*
 * Groups an owner's account, organization and admin permissions in one object.
 */
package app.model.owner

class OwnerContext (
    val account: MCOwnerAccount,
    val organization: MCOwnerOrganization,
    val adminPermissions: OwnerSummary
)
