/*
 * Carries a user list, channel id, channel type and edit flag across Android Parcel boundaries.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelUtils
import app.chat.user.ChatUserSimpleParcelable

internal data class ChatChannelGroupModParams(
    val users: List<@JvmSuppressWildcards ChatUserSimpleParcelable>?,
    val channelId: String?,
    val channelType: String?,
    val canEdit: Boolean,
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. A null read for canEdit makes
     * requireNotNull throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ChatUserSimpleParcelable.CREATOR),
        parcel.readString(),
        parcel.readString(),
        requireNotNull(ParcelUtils.readNullableBoolean(parcel)),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeTypedList(users)
            writeString(channelId)
            writeString(channelType)
            ParcelUtils.writeBoolean(parcel, canEdit)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static CREATOR field when unparcelling, so the companion object is named
     * CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ChatChannelGroupModParams> {
        override fun createFromParcel(parcel: Parcel): ChatChannelGroupModParams = ChatChannelGroupModParams(parcel)
        override fun newArray(size: Int): Array<ChatChannelGroupModParams?> = arrayOfNulls(size)
    }
}
