/*
 * Models where the screen should navigate next as a sealed hierarchy. Its one case, UserProfile,
 * carries a user id and an optional organization id, with hand-written value equality so two
 * requests for the same pair compare equal.
 */
package app.chat.mapper

sealed class NavigationState {

  // region Events.

  class UserProfile(val userId: String, val organizationId: String?) : NavigationState() {

    // region Overrides.

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is UserProfile) return false

      if (userId != other.userId) return false
      if (organizationId != other.organizationId) return false

      return true
    }

    override fun hashCode(): Int {
      var result = userId.hashCode()
      // A null organization id contributes 0, so profiles without an organization still hash the
      // same way equals compares them.
      result = 31 * result + (organizationId?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "UserProfile(userId=$userId, organizationId=$organizationId)"
    }

    // endregion Overrides.
  }

  // endregion Events.
}
