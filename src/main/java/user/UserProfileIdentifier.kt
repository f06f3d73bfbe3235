/*
 * Identifies a profile by user id and organization id, compared by value.
 */
package user

data class UserProfileIdentifier(val userId: String, val organizationId: String)
