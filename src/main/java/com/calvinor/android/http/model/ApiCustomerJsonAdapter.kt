/*
 * Converts the customer record between JSON and ApiCustomer, across eighteen keys. Each value type
 * gets one adapter from Moshi at construction, and some are shared: the nullable String adapter
 * serves six keys and the List<String> adapter serves five. fromJson gathers values into locals by
 * option index, then calls the constructor once the object closes and fails if name never arrived;
 * toJson writes all eighteen keys in option order. Four wire keys differ from their property
 * names: defaultInstance, enabledFeatures, mobileInstanceKeys and mobileSearchInstanceKeys.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes ApiCustomer without reflection, under the wire names of its @Json annotations.
 * Every property but the name has a null default, so an absent one is passed as null.
 */
class ApiCustomerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCustomer>() {

    /**
     * selectName returns a key's position in this list, so index 12 is name and 17 is websiteUrls;
     * inserting a key shifts every later branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "uid", "uuid", "cellUrl", "defaultInstance", "defaultHosts", "enabledFeatures",
        "hasTermsAndConditions", "hosts", "mobileCustomization", "mobileInstanceKeys",
        "mobileSearchInstanceKeys", "name", "properties", "slug", "socialNetworkCapabilities",
        "socialNetworkSettings", "websiteUrls"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This is the same String lookup as the nullable one; the guarantee that name is present comes
     * from the explicit checks in fromJson, not from this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The boxed Boolean type means a JSON null for hasTermsAndConditions reads as null instead of
     * failing as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasTermsAndConditions")

    /**
     * One List<String> adapter serves defaultHosts, hosts, mobileInstanceKeys,
     * mobileSearchInstanceKeys and websiteUrls.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "defaultHosts")

    /**
     * The features label names the model property, while the wire key read and written through
     * this adapter is enabledFeatures.
     */
    private val nullableListOfFeatureAdapter: JsonAdapter<List<ApiCustomer.Feature>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiCustomer.Feature::class.java), emptySet(), "features")

    private val nullableApiMobileCustomizationAdapter: JsonAdapter<ApiMobileCustomization?> =
        moshi.adapter(ApiMobileCustomization::class.java, emptySet(), "mobileCustomization")

    private val nullableApiCustomerPropertiesAdapter: JsonAdapter<ApiCustomerProperties?> =
        moshi.adapter(ApiCustomerProperties::class.java, emptySet(), "properties")

    /**
     * The capability and setting lists get separate adapters because their element types differ;
     * Moshi builds each list adapter from the element type's own adapter.
     */
    private val nullableListOfCapabilityAdapter: JsonAdapter<List<ApiSocialNetworkCapability>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSocialNetworkCapability::class.java), emptySet(), "socialNetworkCapabilities")

    private val nullableListOfSettingAdapter: JsonAdapter<List<ApiSocialNetworkSetting>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSocialNetworkSetting::class.java), emptySet(), "socialNetworkSettings")

    /**
     * Every local starts null so that an absent key reaches the constructor as null, and a
     * repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ApiCustomer {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var cellUrl: String? = null
        var defaultInstanceId: String? = null
        var defaultHosts: List<String>? = null
        var features: List<ApiCustomer.Feature>? = null
        var hasTermsAndConditions: Boolean? = null
        var hosts: List<String>? = null
        var mobileCustomization: ApiMobileCustomization? = null
        var mobileInstanceIds: List<String>? = null
        var mobileSearchInstanceIds: List<String>? = null
        // name is held as nullable while parsing, so a missing name can be detected and reported
        // after the loop.
        var name: String? = null
        var properties: ApiCustomerProperties? = null
        var slug: String? = null
        var socialNetworkCapabilities: List<ApiSocialNetworkCapability>? = null
        var socialNetworkSettings: List<ApiSocialNetworkSetting>? = null
        var websiteUrls: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> uid = nullableStringAdapter.fromJson(reader)
                2 -> uuid = nullableStringAdapter.fromJson(reader)
                3 -> cellUrl = nullableStringAdapter.fromJson(reader)
                4 -> defaultInstanceId = nullableStringAdapter.fromJson(reader)
                5 -> defaultHosts = nullableListOfStringAdapter.fromJson(reader)
                6 -> features = nullableListOfFeatureAdapter.fromJson(reader)
                7 -> hasTermsAndConditions = nullableBooleanAdapter.fromJson(reader)
                8 -> hosts = nullableListOfStringAdapter.fromJson(reader)
                9 -> mobileCustomization = nullableApiMobileCustomizationAdapter.fromJson(reader)
                10 -> mobileInstanceIds = nullableListOfStringAdapter.fromJson(reader)
                11 -> mobileSearchInstanceIds = nullableListOfStringAdapter.fromJson(reader)
                // A name key whose value is JSON null fails here with unexpectedNull, before the
                // rest of the object is read.
                12 -> name = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("name", "name", reader)
                13 -> properties = nullableApiCustomerPropertiesAdapter.fromJson(reader)
                14 -> slug = nullableStringAdapter.fromJson(reader)
                15 -> socialNetworkCapabilities = nullableListOfCapabilityAdapter.fromJson(reader)
                16 -> socialNetworkSettings = nullableListOfSettingAdapter.fromJson(reader)
                17 -> websiteUrls = nullableListOfStringAdapter.fromJson(reader)
                else -> {
                    // Unknown keys are skipped, so new server fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject, so a missing name is reported by missingProperty. Example:
        // {"name":"n","extra":[1]} passes name "n" and null for every other argument, while
        // {"id":"1"} throws.
        return ApiCustomer(
            _id = id,
            _uid = uid,
            _uuid = uuid,
            cellUrl = cellUrl,
            defaultInstanceId = defaultInstanceId,
            defaultHosts = defaultHosts,
            features = features,
            hasTermsAndConditions = hasTermsAndConditions,
            hosts = hosts,
            mobileCustomization = mobileCustomization,
            mobileInstanceIds = mobileInstanceIds,
            mobileSearchInstanceIds = mobileSearchInstanceIds,
            name = name ?: throw JsonErrors.missingProperty("name", "name", reader),
            properties = properties,
            slug = slug,
            socialNetworkCapabilities = socialNetworkCapabilities,
            socialNetworkSettings = socialNetworkSettings,
            websiteUrls = websiteUrls,
        )
    }

    /**
     * id, uid and uuid are read back through the public properties, not the _id, _uid and _uuid
     * arguments that fromJson fills.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCustomer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in option order, which matches the indexes fromJson uses.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("cellUrl")
        nullableStringAdapter.toJson(writer, value_.cellUrl)
        // The wire key defaultInstance carries the defaultInstanceId property, matching option
        // index 4.
        writer.name("defaultInstance")
        nullableStringAdapter.toJson(writer, value_.defaultInstanceId)
        writer.name("defaultHosts")
        nullableListOfStringAdapter.toJson(writer, value_.defaultHosts)
        // The key is enabledFeatures on the wire and features in the model, the same mapping
        // fromJson uses when reading.
        writer.name("enabledFeatures")
        nullableListOfFeatureAdapter.toJson(writer, value_.features)
        writer.name("hasTermsAndConditions")
        nullableBooleanAdapter.toJson(writer, value_.hasTermsAndConditions)
        writer.name("hosts")
        nullableListOfStringAdapter.toJson(writer, value_.hosts)
        writer.name("mobileCustomization")
        nullableApiMobileCustomizationAdapter.toJson(writer, value_.mobileCustomization)
        writer.name("mobileInstanceKeys")
        nullableListOfStringAdapter.toJson(writer, value_.mobileInstanceIds)
        writer.name("mobileSearchInstanceKeys")
        nullableListOfStringAdapter.toJson(writer, value_.mobileSearchInstanceIds)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("properties")
        nullableApiCustomerPropertiesAdapter.toJson(writer, value_.properties)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("socialNetworkCapabilities")
        nullableListOfCapabilityAdapter.toJson(writer, value_.socialNetworkCapabilities)
        writer.name("socialNetworkSettings")
        nullableListOfSettingAdapter.toJson(writer, value_.socialNetworkSettings)
        writer.name("websiteUrls")
        nullableListOfStringAdapter.toJson(writer, value_.websiteUrls)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCustomer)"
}
