package app.privacy

/**
 * The privacy settings of the app.
 *
 * @property typingIndicators the typing indicators setting.
 * @property readReceipts the read receipts setting.
 */
internal data class PrivacySettings(
    val typingIndicators: TypingIndicators?,
    val readReceipts: ReadReceipts?,
)
