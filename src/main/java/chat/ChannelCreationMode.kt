package chat

/**
 * What the member picker is opened for: creating a channel with the picked users, or handing the
 * picked users back to the screen that opened it.
 */
enum class ChannelCreationMode {
    CREATE_CHANNEL,
    PICK,
}
