/*
 * Builds the column adapters for the dbOwner table in one place, pairing each adapted column with
 * a converter object from app.modules. The twelve columns are two of the account and ten of the
 * organization; six of those are string lists and each gets its own StringListConverter object,
 * from the unnumbered one up to Six.
 */
package app.user

import app.account3.DbOwner
import app.modules.AccountTypeConverter
import app.modules.CustomizationConverter
import app.modules.OrganizationFeatureListConverter
import app.modules.SocialNetworkAccessListConverter
import app.modules.SocialNetworkCapabilityListConverter
import app.modules.SocialNetworkSettingListConverter
import app.modules.StringListConverter
import app.modules.StringListConverterFive
import app.modules.StringListConverterFour
import app.modules.StringListConverterSix
import app.modules.StringListConverterThree
import app.modules.StringListConverterTwo

/**
 * The dbOwner table's adapters, which createDatabase hands to Database.create (written from that
 * call): app.modules' owner converters, one for each of DbOwner's adapted columns.
 */
object UserAdapterFactory {
    /**
     * A new OwnerAdapters holder is created on every call. Arguments are named, so their order is
     * free, but swapping two string-list converters between columns would compile silently since
     * all of them have the same column type; check the column name prefix, account_ or
     * organization_, when adding one.
     */
    fun create(): DbOwner.OwnerAdapters = DbOwner.OwnerAdapters(
        account_accountTypeAdapter = AccountTypeConverter.converter,
        account_socialNetworkAccessListAdapter = SocialNetworkAccessListConverter.converter,
        organization_customizationAdapter = CustomizationConverter.converter,
        organization_featuresAdapter = OrganizationFeatureListConverter.converter,
        organization_mobileInstanceIdsAdapter = StringListConverter.converter,
        organization_mobileSearchInstanceIdsAdapter = StringListConverterTwo.converter,
        organization_socialNetworkCapabilitiesAdapter = SocialNetworkCapabilityListConverter.converter,
        organization_socialNetworkSettingsAdapter = SocialNetworkSettingListConverter.converter,
        organization_websiteUrlsAdapter = StringListConverterThree.converter,
        organization_availableLangsAdapter = StringListConverterFour.converter,
        organization_defaultHostsAdapter = StringListConverterFive.converter,
        organization_hostsAdapter = StringListConverterSix.converter,
    )
}
