/*
 * Holds an owner's account, organization and admin permission data as one immutable value.
 * toString prints every property on its own line under a DbOwner header. Prefixes group the lines
 * into account, organization and admin_permissions. OwnerAdapter bundles the SQLDelight column
 * adapters that turn each object or list column into a stored String and back. There is one
 * adapter for each of the twelve properties that are neither String nor Boolean.
 */
package app.account

import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import owner.model.DbAccountType
import owner.model.DbCustomization
import owner.model.DbOrganizationFeature
import owner.model.DbSocialNetworkAccess
import owner.model.DbSocialNetworkCapability

/**
 * Simply contains owner of data
 */
data class Owner(
  val accountId: String,
  val accountType: DbAccountType?,
  val canAccessSa: Boolean,
  val email: String?,
  val isMobileNotificationEnabled: Boolean,
  val isSuperAdmin: Boolean,
  val firstName: String?,
  val fullName: String?,
  val lastName: String?,
  val lang: String?,
  val profilePictureUrl: String?,
  val hasAcceptedTerms: Boolean,
  val socialNetworkAccessList: List<DbSocialNetworkAccess>?,
  val organizationId: String,
  val defaultInstanceId: String?,
  val customization: DbCustomization?,
  val features: List<DbOrganizationFeature>?,
  val hasTermsAndConditions: Boolean,
  val mobileInstanceIds: List<String>?,
  val mobileSearchInstanceIds: List<String>?,
  val organizationName: String,
  val slug: String?,
  val socialNetworkCapabilities: List<DbSocialNetworkCapability>?,
  val socialNetworkSettings: List<DbSocialNetworkSetting>?,
  val websiteUrls: List<String>?,
  val availableLangs: List<String>?,
  val cellUrl: String?,
  val defaultHosts: List<String>?,
  val hosts: List<String>?,
  val isSiteAdmin: Boolean?,
  val isCommunityAdmin: Boolean?
) {
  /**
   * This replaces the generated data class format. trimMargin strips each line up to and including
   * its leading pipe, so output starts at "DbOwner [" with two-space indented properties. Null
   * values print as "null", and lists print in their default bracketed form.
   */
  override fun toString(): String = """
  |DbOwner [
  |  account_id: $accountId
  |  account_accountType: $accountType
  |  account_canAccessSA: $canAccessSa
  |  account_email: $email
  |  account_isMobileNotificationEnabled: $isMobileNotificationEnabled
  |  account_isSuperAdmin: $isSuperAdmin
  |  account_firstName: $firstName
  |  account_fullName: $fullName
  |  account_lastName: $lastName
  |  account_lang: $lang
  |  account_profilePictureUrl: $profilePictureUrl
  |  account_hasAcceptedTerms: $hasAcceptedTerms
  |  account_socialNetworkAccessList: $socialNetworkAccessList
  |  organization_id: $organizationId
  |  organization_defaultInstanceId: $defaultInstanceId
  |  organization_customization: $customization
  |  organization_features: $features
  |  organization_hasTermsAndConditions: $hasTermsAndConditions
  |  organization_mobileInstanceIds: $mobileInstanceIds
  |  organization_mobileSearchInstanceIds: $mobileSearchInstanceIds
  |  organization_name: $organizationName
  |  organization_slug: $slug
  |  organization_socialNetworkCapabilities: $socialNetworkCapabilities
  |  organization_socialNetworkSettings: $socialNetworkSettings
  |  organization_websiteUrls: $websiteUrls
  |  organization_availableLangs: $availableLangs
  |  organization_cellUrl: $cellUrl
  |  organization_defaultHosts: $defaultHosts
  |  organization_hosts: $hosts
  |  admin_permissions_isSiteAdmin: $isSiteAdmin
  |  admin_permissions_isCommunityAdmin: $isCommunityAdmin
  |]
  """.trimMargin()

  /**
   * The adapter types are non-null while the matching Owner properties are nullable, because
   * SQLDelight stores a null column value directly and calls the adapter only for non-null values.
   * This is a nested class, not an inner one, so it holds no reference to an Owner.
   */
  class OwnerAdapter(
    val accountTypeAdapter: ColumnAdapter<DbAccountType, String>,
    val socialNetworkAccessListAdapter: ColumnAdapter<List<DbSocialNetworkAccess>, String>,
    val customizationAdapter: ColumnAdapter<DbCustomization, String>,
    val featuresAdapter: ColumnAdapter<List<DbOrganizationFeature>, String>,
    val mobileInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
    val mobileSearchInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
    val socialNetworkCapabilitiesAdapter: ColumnAdapter<List<DbSocialNetworkCapability>, String>,
    val socialNetworkSettingsAdapter: ColumnAdapter<List<DbSocialNetworkSetting>, String>,
    val websiteUrlsAdapter: ColumnAdapter<List<String>, String>,
    val availableLangsAdapter: ColumnAdapter<List<String>, String>,
    val defaultHostsAdapter: ColumnAdapter<List<String>, String>,
    val hostsAdapter: ColumnAdapter<List<String>, String>
  )
}
