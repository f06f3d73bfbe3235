/*
 * Holds a user's id, name and email plus arbitrary extra properties, with value equality and Gson
 * conversion both ways. toJson writes each non-null typed field under "id", "name" or "email",
 * then adds the extra properties. fromJsonObject reads those three keys back as strings and
 * gathers every other member into additionalProperties. Both directions skip reserved keys in the
 * extras, so an extra entry can never overwrite or duplicate a typed field.
 */
package app.user

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import app.json.toJsonElement

public class UserInfo(
    public val userId: String? = null,
    public val userName: String? = null,
    public val userEmail: String? = null,
    public val additionalProperties: Map<String, Any?> = emptyMap(),
) {
    /**
     * Fields print in declaration order, for example UserInfo() prints "UserInfo(id=null,
     * name=null, email=null, additionalProperties={})".
     */
    public override fun toString(): String = listOf(
    "id=$userId",
    "name=$userName",
    "email=$userEmail",
    "additionalProperties=$additionalProperties",
    ).joinToString(
        separator = ", ", prefix = "UserInfo(", postfix = ")"
    )

    /**
     * Combines the same four fields equals compares, with multiplier 31, so equal objects hash
     * alike.
     */
    public override fun hashCode(): Int {
        var result = 0

        // A null field contributes 0 through Kotlin's nullable hashCode, so UserInfo() hashes to 0
        // because its empty map's hash is also 0.
        result = result * 31 + userId.hashCode()
        result = result * 31 + userName.hashCode()
        result = result * 31 + userEmail.hashCode()
        result = result * 31 + additionalProperties.hashCode()

        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserInfo) return false

        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (userEmail != other.userEmail) return false
        if (additionalProperties != other.additionalProperties) return false

        return true
    }

    /**
    * Conversion method for Gson.
    */
    public fun toJson(): JsonElement {
        val result = JsonObject()

        if (userId != null) {
            result.addProperty(
            "id",
            userId
            )
        }

        if (userName != null) {
            result.addProperty(
            "name",
            userName
            )
        }

        if (userEmail != null) {
            result.addProperty(
            "email",
            userEmail
            )
        }

        // Extra entries named "id", "name" or "email" are dropped here, so the typed fields
        // written above win.
        for ((additionalPropertiesKey, additionalPropertiesValue) in additionalProperties) {
        when (additionalPropertiesKey) {
            !in reservedKeys -> result.add(additionalPropertiesKey, additionalPropertiesValue.toJsonElement())

            else -> { }
        }
        }

        return result
    }

    public companion object {
        /**
        * Factory method from raw json.
        *
        * @throws [JsonParseException] if the given json string does not describe an object of type [UserInfo].
        * @see [UserInfo.fromJsonObject]
        */
        public fun fromJsonString(jsonString: String): UserInfo  {
            try  {
                // Malformed text already fails inside parseString. A valid root that is not an
                // object, such as an array, makes asJsonObject throw IllegalStateException, which
                // is rewrapped below.
                val jsonObject = JsonParser.parseString(jsonString).asJsonObject
                return fromJsonObject(jsonObject)
            } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type UserInfo", e)
            }
        }

        /**
        * Factory method from [JsonObject].
        *
        * @throws [JsonParseException] if the given json object does not describe an object of type [UserInfo].
        */
        public fun fromJsonObject(jsonObject: JsonObject): UserInfo {
            try {
                // A missing key yields null through the safe call. A numeric or boolean member is
                // read as its string form by asString.
                return UserInfo(
                userId = jsonObject.get("id")?.asString,
                userName = jsonObject.get("name")?.asString,
                userEmail = jsonObject.get("email")?.asString,
                    additionalProperties = jsonObject.entrySet().mapNotNull {
        (additionalPropertiesKey, additionalPropertiesValue) ->
        when (additionalPropertiesKey) {
            // Each non-reserved member keeps its JsonElement value, for example {"id":"7","age":3}
            // gives userId "7" and additionalProperties {age=3}.
            !in reservedKeys -> additionalPropertiesKey to additionalPropertiesValue
            else -> null
        }
    }.toMap()
                )
            } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type UserInfo", e)
            } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type UserInfo", e)
            } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type UserInfo", e)
            }
        }

        /**
         * Keys owned by the typed fields, checked by linear search in both conversions.
         */
        internal val reservedKeys: Array<String> = arrayOf(
            "id",
            "name",
            "email",
        )
    }
}
