/*
 * Reads and writes the per-organization sign-in tokens. All eight keys are strings, so fromJson
 * stores each value in an eight-slot array at the index selectName gives, instead of keeping one
 * variable per property. NAMES repeats the order of options, so an index can be turned back into
 * its JSON name, both for error messages and for writing. Slots 0, 3, 6 and 7 (cellUrl,
 * organizationId, refreshToken and token) must be non-null when present and must be present by the
 * end. The other slots stay null when their key is absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiOrganizationTokenJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrganizationToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cellUrl", "defaultWebUrl",
      "legacyWebUrl", "organizationId", "organizationName", "organizationSlug", "refreshToken",
      "token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cellUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "defaultWebUrl")

  override fun fromJson(reader: JsonReader): ApiOrganizationToken {
    // Slot i holds the value of NAMES[i]; slots that are never set stay null.
    val values = arrayOfNulls<String>(8)
    reader.beginObject()
    while (reader.hasNext()) {
      when (val index = reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // cellUrl, organizationId, refreshToken and token are required; the others may be null.
        0, 3, 6, 7 -> values[index] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            NAMES[index], NAMES[index], reader)
        else -> values[index] = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Local helper. For example, required(6) returns the refreshToken value, or throws
    // missingProperty naming "refreshToken" if the slot is empty.
    fun required(index: Int): String = values[index] ?: throw Util.missingProperty(NAMES[index],
        NAMES[index], reader)
    return ApiOrganizationToken(
        cellUrl = required(0),
        defaultWebUrl = values[1],
        legacyWebUrl = values[2],
        organizationId = required(3),
        organizationName = values[4],
        organizationSlug = values[5],
        refreshToken = required(6),
        token = required(7)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiOrganizationToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // This list must follow the order of NAMES, since each value is written under the name at the
    // same index.
    val values = listOf(value_.cellUrl, value_.defaultWebUrl, value_.legacyWebUrl,
        value_.organizationId, value_.organizationName, value_.organizationSlug,
        value_.refreshToken, value_.token)
    writer.beginObject()
    values.forEachIndexed { index, value ->
      writer.name(NAMES[index])
      // The nullable adapter serves every key here, required ones included, since the list's
      // element type is String?.
      nullableStringAdapter.toJson(writer, value)
    }
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiOrganizationToken)"

  /**
   * NAMES must keep the exact order of options; reordering one without the other would put values
   * under the wrong key.
   */
  private companion object {
    val NAMES = listOf("cellUrl", "defaultWebUrl", "legacyWebUrl", "organizationId",
        "organizationName", "organizationSlug", "refreshToken", "token")
  }
}
