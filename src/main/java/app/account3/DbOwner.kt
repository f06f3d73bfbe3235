/*
 * Holds one flattened row whose columns are prefixed account, organization and admin_permissions,
 * each exposed as a read-only property. The equals, hashCode and toString methods walk the same
 * column list in the same order, so value equality and the hash cover every column. The nested
 * OwnerAdapters holder supplies one SQLDelight ColumnAdapter per non-primitive column, each
 * mapping that column's Kotlin type to and from a String. Adding a column means adding it to the
 * constructor and to all three methods, and also to OwnerAdapters when its type is not a plain
 * String or Boolean.
 */
package app.account3

import app.cash.sqldelight.ColumnAdapter
import owner.model.DbAccountType as AccountType
import owner.model.DbCustomization as Customization
import owner.model.DbOrganizationFeature
import owner.model.DbSocialNetworkAccess
import owner.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting

/**
 * Only account_id, organization_id, organization_name and the four Boolean account and
 * organization flags are non-null; every other column may be null, including both admin permission
 * flags, which therefore have three states (true, false, null) rather than two.
 */
public class DbOwner(
    public val account_id: String,
    public val account_accountType: AccountType?,
    public val account_canAccessSA: Boolean,
    public val account_email: String?,
    public val account_isSuperAdmin: Boolean,
    public val account_firstName: String?,
    public val account_fullName: String?,
    public val account_lastName: String?,
    public val account_lang: String?,
    public val account_profilePictureUrl: String?,
    public val account_hasAcceptedTerms: Boolean,
    public val account_socialNetworkAccessList: List<DbSocialNetworkAccess>?,
    public val organization_id: String,
    public val organization_defaultInstanceId: String?,
    public val organization_customization: Customization?,
    public val organization_features: List<DbOrganizationFeature>?,
    public val organization_hasTermsAndConditions: Boolean,
    public val organization_mobileInstanceIds: List<String>?,
    public val organization_mobileSearchInstanceIds: List<String>?,
    public val organization_name: String,
    public val organization_slug: String?,
    public val organization_socialNetworkCapabilities: List<DbSocialNetworkCapability>?,
    public val organization_socialNetworkSettings: List<DbSocialNetworkSetting>?,
    public val organization_websiteUrls: List<String>?,
    public val organization_availableLangs: List<String>?,
    public val organization_cellUrl: String?,
    public val organization_defaultHosts: List<String>?,
    public val organization_hosts: List<String>?,
    public val admin_permissions_isSiteAdmin: Boolean?,
    public val admin_permissions_isCommunityAdmin: Boolean?,
) {
    // Compares every column in declaration order and returns false at the first mismatch; the !=
    // operator calls equals null-safely, so two nulls match and null against any value does not.
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check also covers a null argument, since null is not a DbOwner; the class is not
        // open, so no subclass can reach this point.
        if (other !is DbOwner) return false
        if (account_id != other.account_id) return false
        if (account_accountType != other.account_accountType) return false
        if (account_canAccessSA != other.account_canAccessSA) return false
        if (account_email != other.account_email) return false
        if (account_isSuperAdmin != other.account_isSuperAdmin) return false
        if (account_firstName != other.account_firstName) return false
        if (account_fullName != other.account_fullName) return false
        if (account_lastName != other.account_lastName) return false
        if (account_lang != other.account_lang) return false
        if (account_profilePictureUrl != other.account_profilePictureUrl) return false
        if (account_hasAcceptedTerms != other.account_hasAcceptedTerms) return false
        // List columns compare element by element in order, so [a, b] and [b, a] differ, and a
        // null list differs from an empty list.
        if (account_socialNetworkAccessList != other.account_socialNetworkAccessList) return false
        if (organization_id != other.organization_id) return false
        if (organization_defaultInstanceId != other.organization_defaultInstanceId) return false
        if (organization_customization != other.organization_customization) return false
        // Equality of list columns depends on the equals of the element types, which are defined
        // outside this class.
        if (organization_features != other.organization_features) return false
        if (organization_hasTermsAndConditions != other.organization_hasTermsAndConditions) return false
        if (organization_mobileInstanceIds != other.organization_mobileInstanceIds) return false
        if (organization_mobileSearchInstanceIds != other.organization_mobileSearchInstanceIds) return false
        if (organization_name != other.organization_name) return false
        if (organization_slug != other.organization_slug) return false
        if (organization_socialNetworkCapabilities != other.organization_socialNetworkCapabilities) return false
        if (organization_socialNetworkSettings != other.organization_socialNetworkSettings) return false
        if (organization_websiteUrls != other.organization_websiteUrls) return false
        if (organization_availableLangs != other.organization_availableLangs) return false
        if (organization_cellUrl != other.organization_cellUrl) return false
        if (organization_defaultHosts != other.organization_defaultHosts) return false
        if (organization_hosts != other.organization_hosts) return false
        // A null admin flag does not equal false here, so a row with an unknown permission and one
        // with a denied permission are distinct values.
        if (admin_permissions_isSiteAdmin != other.admin_permissions_isSiteAdmin) return false
        if (admin_permissions_isCommunityAdmin != other.admin_permissions_isCommunityAdmin) return false
        return true
    }

    // Folds each column's hash into a running Int by multiplying by 31 and adding, in the same
    // order as equals, so equal instances always produce equal hashes; overflow wraps silently,
    // which only changes the value, not the contract.
    public override fun hashCode(): Int {
        // account_id is non-null, so it seeds the fold directly.
        var result = account_id.hashCode()
        // On a nullable column, hashCode resolves to Kotlin's Any?.hashCode extension, which
        // returns 0 for null, so a null account type turns a running value r into 31 * r.
        result = 31 * result + account_accountType.hashCode()
        // Boolean hashes are 1231 for true and 1237 for false, so flipping this flag changes the
        // result by 6 times 31 raised to the number of later columns, modulo Int overflow.
        result = 31 * result + account_canAccessSA.hashCode()
        result = 31 * result + account_email.hashCode()
        result = 31 * result + account_isSuperAdmin.hashCode()
        result = 31 * result + account_firstName.hashCode()
        result = 31 * result + account_fullName.hashCode()
        result = 31 * result + account_lastName.hashCode()
        result = 31 * result + account_lang.hashCode()
        result = 31 * result + account_profilePictureUrl.hashCode()
        result = 31 * result + account_hasAcceptedTerms.hashCode()
        // List hashes depend on element order, matching the order-sensitive comparison in equals;
        // a null list contributes 0, while an empty list contributes 1.
        result = 31 * result + account_socialNetworkAccessList.hashCode()
        result = 31 * result + organization_id.hashCode()
        result = 31 * result + organization_defaultInstanceId.hashCode()
        result = 31 * result + organization_customization.hashCode()
        result = 31 * result + organization_features.hashCode()
        result = 31 * result + organization_hasTermsAndConditions.hashCode()
        result = 31 * result + organization_mobileInstanceIds.hashCode()
        result = 31 * result + organization_mobileSearchInstanceIds.hashCode()
        result = 31 * result + organization_name.hashCode()
        result = 31 * result + organization_slug.hashCode()
        result = 31 * result + organization_socialNetworkCapabilities.hashCode()
        result = 31 * result + organization_socialNetworkSettings.hashCode()
        result = 31 * result + organization_websiteUrls.hashCode()
        result = 31 * result + organization_availableLangs.hashCode()
        result = 31 * result + organization_cellUrl.hashCode()
        result = 31 * result + organization_defaultHosts.hashCode()
        result = 31 * result + organization_hosts.hashCode()
        // A null admin flag contributes 0, unlike false's 1237, keeping the hash consistent with
        // equals treating null and false as different.
        result = 31 * result + admin_permissions_isSiteAdmin.hashCode()
        result = 31 * result + admin_permissions_isCommunityAdmin.hashCode()
        return result
    }

    // Prints every column as name=value in declaration order, so the output contains email, names
    // and profile picture URL verbatim, and nested values appear as their own toString results.
    public override fun toString(): String =
        "DbOwner(account_id=$account_id, account_accountType=$account_accountType" +
            ", account_canAccessSA=$account_canAccessSA" +
            ", account_email=$account_email, account_isSuperAdmin=$account_isSuperAdmin" +
            ", account_firstName=$account_firstName" +
            ", account_fullName=$account_fullName, account_lastName=$account_lastName" +
            ", account_lang=$account_lang" +
            ", account_profilePictureUrl=$account_profilePictureUrl" +
            ", account_hasAcceptedTerms=$account_hasAcceptedTerms" +
            ", account_socialNetworkAccessList=$account_socialNetworkAccessList" +
            ", organization_id=$organization_id" +
            ", organization_defaultInstanceId=$organization_defaultInstanceId" +
            ", organization_customization=$organization_customization" +
            ", organization_features=$organization_features" +
            ", organization_hasTermsAndConditions=$organization_hasTermsAndConditions" +
            ", organization_mobileInstanceIds=$organization_mobileInstanceIds" +
            ", organization_mobileSearchInstanceIds=$organization_mobileSearchInstanceIds" +
            ", organization_name=$organization_name, organization_slug=$organization_slug" +
            ", organization_socialNetworkCapabilities=$organization_socialNetworkCapabilities" +
            ", organization_socialNetworkSettings=$organization_socialNetworkSettings" +
            ", organization_websiteUrls=$organization_websiteUrls" +
            ", organization_availableLangs=$organization_availableLangs" +
            ", organization_cellUrl=$organization_cellUrl" +
            ", organization_defaultHosts=$organization_defaultHosts" +
            ", organization_hosts=$organization_hosts" +
            ", admin_permissions_isSiteAdmin=$admin_permissions_isSiteAdmin" +
            ", admin_permissions_isCommunityAdmin=$admin_permissions_isCommunityAdmin)"

    /**
     * Column adapters for the non-primitive columns of [DbOwner].
     */
    public class OwnerAdapters(
        public val account_accountTypeAdapter: ColumnAdapter<AccountType, String>,
        public val account_socialNetworkAccessListAdapter: ColumnAdapter<List<DbSocialNetworkAccess>, String>,
        public val organization_customizationAdapter: ColumnAdapter<Customization, String>,
        public val organization_featuresAdapter: ColumnAdapter<List<DbOrganizationFeature>, String>,
        public val organization_mobileInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
        public val organization_mobileSearchInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
        public val
                organization_socialNetworkCapabilitiesAdapter: ColumnAdapter<List<DbSocialNetworkCapability>, String>,
        public val
                organization_socialNetworkSettingsAdapter: ColumnAdapter<List<DbSocialNetworkSetting>, String>,
        public val
                organization_websiteUrlsAdapter: ColumnAdapter<List<String>, String>,
        public val organization_availableLangsAdapter: ColumnAdapter<List<String>, String>,
        public val organization_defaultHostsAdapter: ColumnAdapter<List<String>, String>,
        public val organization_hostsAdapter: ColumnAdapter<List<String>, String>,
    )
}
