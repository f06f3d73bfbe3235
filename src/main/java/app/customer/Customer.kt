/*
 * Customer record with feature-access flags, optional branding, and social network lists held as
 * untyped values.
 */
package app.customer

data class Customer(
  val id: String, val canAccessCommunities: Boolean,
  val canAccessGarriLio: Boolean,
  val canAccessUserDirectory: Boolean,
  val branding: Branding?,
  val name: String,
  val socialNetworkCapabilities: List<Any>,
  val socialNetworkSettings: List<Any>
)
