/*
 * Carries one social network id and its sharing flag through a Parcel, such as inside a Bundle
 * argument list. Equality and hashing use both fields.
 */
package com.calvinor.android.features.garrilio.ui.selectsharer

import android.os.Parcel
import android.os.Parcelable
import app.parcel.readBooleanCompat
import app.parcel.writeBooleanCompat

internal class ResolvedSocialNetworkData(
    val socialNetworkId: String,
    val sharingEnabled: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the id first and the flag second. The parcel constructor reads them back in this same
     * order, so changing either side corrupts restored values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(socialNetworkId)
        dest.writeBooleanCompat(sharingEnabled)
    }

    /**
     * Combines both fields with the usual multiplier of 31, so instances that are equal under
     * equals also get equal hashes.
     */
    override fun hashCode(): Int {
        var result = socialNetworkId.hashCode()
        result = 31 * result + sharingEnabled.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolvedSocialNetworkData) return false

        if (socialNetworkId != other.socialNetworkId) return false
        if (sharingEnabled != other.sharingEnabled) return false

        return true
    }

    override fun toString(): String {
        return "ResolvedSocialNetworkData(socialNetworkId=$socialNetworkId, sharingEnabled=$sharingEnabled)"
    }

    companion object CREATOR : Parcelable.Creator<ResolvedSocialNetworkData> {
        override fun createFromParcel(parcel: Parcel): ResolvedSocialNetworkData {
            return ResolvedSocialNetworkData(parcel)
        }

        override fun newArray(size: Int): Array<ResolvedSocialNetworkData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Rebuilds an instance written by writeToParcel. A null id fails the non-null assertion, and a
     * null flag from readBooleanCompat raises IllegalArgumentException.
     */
    constructor(parcel: Parcel): this(
        socialNetworkId = parcel.readString()!!,
        sharingEnabled = parcel.readBooleanCompat() ?: throw IllegalArgumentException("Required value was null.")
    )
}
