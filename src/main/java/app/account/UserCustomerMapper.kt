/*
 * Turns HTTP response models for admin permissions, users and customers into the app's
 * AdminPermissions, OwnerAccount and OwnerOrganization objects. Missing boolean flags become
 * false, and missing access, capability, setting and feature lists become empty lists, so the app
 * types see defaults rather than nulls for those fields. Nested items are converted by extension
 * functions from the mapping3 package, and customer features by toCustomerFeature.
 */
package app.account

import app.auth.AdminPermissions
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.content.mapping3.toAccess
import app.content.mapping3.toCapability
import app.content.mapping3.toCustomization
import app.content.mapping3.toSetting
import app.customer.AccountTypeMapper
import app.customer.FeatureFlag
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.response.ApiAdminPermissionsResponse

object UserCustomerMapper {

    // Fallback when the customer properties don't list the available languages
    private val LANGUAGE_CODES = listOf(
        "ar",
        "az",
        "bg",
        "cs",
        "cy",
        "da",
        "de",
        "el",
        "en",
        "es",
        "fr",
        "hi",
        "hr",
        "hu",
        "it",
        "in",
        "iw",
        "ja",
        "ko",
        "ku",
        "nl",
        "no",
        "pl",
        "pt",
        "pt_br",
        "ro",
        "ru",
        "sk",
        "sl",
        "sr",
        "sv",
        "th",
        "tl",
        "tr",
        "uk",
        "vi",
        "zh",
        "zh_tw"
    )

    /**
     * A flag absent from the response counts as false, so an incomplete response grants no admin
     * rights.
     */
    fun toAdminPermissions(response: ApiAdminPermissionsResponse) = AdminPermissions(
        response.isCommunityAdmin ?: false,
        response.isSiteAdmin ?: false
    )

    /**
     * accountType stays null when absent, whereas the boolean settings default to false; the
     * picture URL comes from the formatter, which receives the whole ApiUser rather than a single
     * field.
     */
    fun toUser(
        user: ApiUser,
        userImageUrlBuilder: UserNameFormatter
    ) = OwnerAccount(
        id = user.resolvedId,
        accountType = user.accountType?.let { AccountTypeMapper.toAccountProvider(it) },
        canAccessSA = user.canAccessSA ?: false,
        email = user.email,
        isMobileNotificationEnabled = user.settings?.notificationPreferences?.isMobileEnabled ?: false,
        isSuperAdmin = user.isSuperAdmin ?: false,
        firstName = user.firstName,
        fullName = user.fullName,
        lastName = user.lastName,
        lang = user.lang,
        hasAcceptedTerms = user.settings?.hasAcceptedTerms ?: false,
        profilePictureUrl = userImageUrlBuilder.formatUser(user),
        socialNetworkAccessList = user.socialNetworkAccesses?.map { it.toAccess() }
            ?: emptyList<Any>()
    )

    /**
     * availableLangs falls back to the built-in list only when the value is null, so an empty list
     * from the server is kept. Null entries in features are dropped by mapNotNull before
     * conversion, and a missing features list becomes empty. The same null-to-empty rule applies
     * to capabilities and settings, while hosts, instance ids and website URLs pass through
     * unchanged.
     */
    fun toCustomer(customer: ApiCustomer) = OwnerOrganization(
        id = customer.identifier,
        availableLangs = customer.properties?.availableLangs ?: LANGUAGE_CODES,
        branding = customer.toCustomization(),
        cellUrl = customer.cellUrl,
        defaultInstanceId = customer.defaultInstanceId,
        defaultHosts = customer.defaultHosts,
        features = customer.features
            ?.mapNotNull { f -> f?.toCustomerFeature() }
            ?: emptyList<Any>(),
        hasTermsAndConditions = customer.hasTermsAndConditions ?: false,
        hosts = customer.hosts,
        mobileInstanceIds = customer.mobileInstanceIds,
        mobileSearchInstanceIds = customer.mobileSearchInstanceIds,
        name = customer.name,
        slug = customer.slug,
        socialNetworkCapabilities = customer.socialNetworkCapabilities
            ?.map { it.toCapability() }
            ?: emptyList<Any>(),
        socialNetworkSettings = customer.socialNetworkSettings
            ?.map { it.toSetting() }
            ?: emptyList<Any>(),
        websiteUrls = customer.websiteUrls
    )

    /**
     * Maps each API feature to the FeatureFlag of the same name. With no else branch, the when
     * must cover every ApiCustomer.Feature value, so a new value fails to compile until it is
     * mapped here.
     */
    fun ApiCustomer.Feature.toCustomerFeature() = when (this) {
        ApiCustomer.Feature.COMMUNITY -> FeatureFlag.COMMUNITY
        ApiCustomer.Feature.PENDO_ANALYTICS -> FeatureFlag.PENDO_ANALYTICS
        ApiCustomer.Feature.SOCIAL_ADVOCACY -> FeatureFlag.SOCIAL_ADVOCACY
        ApiCustomer.Feature.TAGZ -> FeatureFlag.TAGZ
        ApiCustomer.Feature.USER_DIRECTORY_V2 -> FeatureFlag.USER_DIRECTORY_V2
        ApiCustomer.Feature.END_USER_TRANSLATION -> FeatureFlag.END_USER_TRANSLATION
        ApiCustomer.Feature.MOBILE_WEB_CONTENT -> FeatureFlag.MOBILE_WEB_CONTENT
        ApiCustomer.Feature.NEW_COMMUNITY_NAVIGATION -> FeatureFlag.NEW_COMMUNITY_NAVIGATION
        ApiCustomer.Feature.SECURE_IMAGES -> FeatureFlag.SECURE_IMAGES
        ApiCustomer.Feature.SECURITY_AT_COMMUNITY_LEVEL -> FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL
        ApiCustomer.Feature.MOBILE_INVITE_MY_COWORKER -> FeatureFlag.MOBILE_INVITE_MY_COWORKER
        ApiCustomer.Feature.MOBILE_HIDE_NATIVE_SEARCH -> FeatureFlag.MOBILE_HIDE_NATIVE_SEARCH
        ApiCustomer.Feature.MOBILE_HIDE_WEB_VERSION -> FeatureFlag.MOBILE_HIDE_WEB_VERSION
        ApiCustomer.Feature.JOURNEYS -> FeatureFlag.JOURNEYS
        ApiCustomer.Feature.PLAY -> FeatureFlag.PLAY
        ApiCustomer.Feature.PLAY_IN_COMMUNITIES -> FeatureFlag.PLAY_IN_COMMUNITIES
        ApiCustomer.Feature.PLAY_AUTO_SUBTITLES -> FeatureFlag.PLAY_AUTO_SUBTITLES
        ApiCustomer.Feature.NEXT_GEN_INTERFACE -> FeatureFlag.NEXT_GEN_INTERFACE
        ApiCustomer.Feature.MOBILE_PIXEL_PERFECT -> FeatureFlag.MOBILE_PIXEL_PERFECT
        ApiCustomer.Feature.MOBILE_NATIVE_MICRO_APP -> FeatureFlag.MOBILE_NATIVE_MICRO_APP
        ApiCustomer.Feature.MULTI_REACTION -> FeatureFlag.MULTI_REACTION
    }
}
