/*
 * Reads and writes ApiInstance as a JSON object with the keys id, uid, uuid, customer, name, slug
 * and title. fromJson walks the keys, fills local slots and clears one mask bit for each key it
 * sees. The mask then decides between calling the constructor directly and calling Kotlin's
 * default-argument constructor by reflection. toJson writes every key in a fixed order and hands
 * values to the string and LocalizedString adapters taken from the given Moshi.
 */
package com.calvinor.android.features.core.data.model

import app.feed2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
class ApiInstanceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiInstance>() {

    /**
     * The index of each name here is its branch number in fromJson, so this order must match the
     * when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "customer",
        "name",
        "slug",
        "title"
    )

    /**
     * One adapter serves all six string properties; the last argument only names the property in
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "title")

    /**
     * Cached lookup of the default-argument constructor; concurrent first calls may each look it
     * up, and any of the results is usable.
     */
    @Volatile
    private var constructorRef: Constructor<ApiInstance>? = null

    override fun fromJson(reader: JsonReader): ApiInstance {
        var constructorInvokeParam_id: String? = null
        var constructorInvokeParam_uid: String? = null
        var constructorInvokeParam_uuid: String? = null
        var constructorInvokeParam_customerId: String? = null
        var constructorInvokeParam_name: String? = null
        var constructorInvokeParam_slug: String? = null
        var constructorInvokeParam_title: LocalizedString? = null
        // All bits set marks every parameter as not yet seen.
        var constructorInvokeMask: Int = -1

        reader.beginObject()
        // A repeated key overwrites the earlier value, and its mask bit is simply cleared again.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Selection returns -1 for a key not in options, so both its name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    constructorInvokeParam_id = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; keys 1 to 6 clear bits 1 to 6 in the same way.
                    constructorInvokeMask =
                        constructorInvokeMask and 0x1.inv()
                }
                1 -> {
                    constructorInvokeParam_uid = nullableStringAdapter.fromJson(reader)
                    constructorInvokeMask =
                        constructorInvokeMask and 0x2.inv()
                }
                2 -> {
                    constructorInvokeParam_uuid = nullableStringAdapter.fromJson(reader)
                    constructorInvokeMask =
                        constructorInvokeMask and 0x4.inv()
                }
                3 -> {
                    constructorInvokeParam_customerId = nullableStringAdapter.fromJson(reader)
                    constructorInvokeMask =
                        constructorInvokeMask and 0x8.inv()
                }
                4 -> {
                    constructorInvokeParam_name = nullableStringAdapter.fromJson(reader)
                    constructorInvokeMask =
                        constructorInvokeMask and 0x10.inv()
                }
                5 -> {
                    constructorInvokeParam_slug = nullableStringAdapter.fromJson(reader)
                    constructorInvokeMask =
                        constructorInvokeMask and 0x20.inv()
                }
                6 -> {
                    constructorInvokeParam_title =
                        nullableLocalizedStringAdapter.fromJson(reader)
                    constructorInvokeMask =
                        constructorInvokeMask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // Equal only when all seven low bits were cleared, meaning every key appeared at least
        // once. A body with only id and name leaves bits 1, 2, 3, 5 and 6 set and takes the
        // reflective path.
        return if (constructorInvokeMask == 0x7f.inv()) {
            // All constructor params are defined, so invoke directly
            ApiInstance(
                _id = constructorInvokeParam_id,
                _uid = constructorInvokeParam_uid,
                _uuid = constructorInvokeParam_uuid,
                customerId = constructorInvokeParam_customerId,
                name = constructorInvokeParam_name,
                slug = constructorInvokeParam_slug,
                title = constructorInvokeParam_title
            )
        } else {
            // Reflectively invoke the synthetic constructor
            val localConstructorRef = this.constructorRef
                ?: ApiInstance::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    LocalizedString::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Set bits in the mask tell the constructor which parameters take their declared
            // defaults, here null, and the trailing null fills the marker parameter.
            localConstructorRef.newInstance(
                constructorInvokeParam_id,
                constructorInvokeParam_uid,
                constructorInvokeParam_uuid,
                constructorInvokeParam_customerId,
                constructorInvokeParam_name,
                constructorInvokeParam_slug,
                constructorInvokeParam_title,
                constructorInvokeMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiInstance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this order, and null properties go through the value adapters
        // like any other value.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        writer.name("customer")
        nullableStringAdapter.toJson(writer, value_.customerId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ApiInstance" + ")"
    }
}
