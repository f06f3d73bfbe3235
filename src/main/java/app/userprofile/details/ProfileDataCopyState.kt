/*
 * UI state for copying profile data, either Idle or Success; each object's toString adds its name
 * to the parent's name.
 */
package app.userprofile.details

import app.store3.UiState

sealed class ProfileDataCopyState : UiState {
  override fun toString(): String = "ProfileDataCopyState"

  object Idle : ProfileDataCopyState() {
    /**
     * super.toString() gives "ProfileDataCopyState", so this gives "ProfileDataCopyState.Idle".
     */
    override fun toString(): String = "${super.toString()}.Idle"
  }
  object Success : ProfileDataCopyState() {
    override fun toString(): String = "${super.toString()}.Success"
  }
}
