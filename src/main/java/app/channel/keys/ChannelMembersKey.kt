package app.channel.keys

object ChannelMembersKey {
    // A blank channel id falls back to a key built from the member ids.
    fun membersKey(
        channelId: String,
        memberIds: List<*>
    ): String =
        if (channelId.isBlank()) {
            // joinToString uses ", " as separator, so ids [1, 2] give "!members-1, 2"; an empty
            // list gives "!members-".
            memberIds.joinToString(prefix = "!members-")
        } else {
            channelId
        }
}
