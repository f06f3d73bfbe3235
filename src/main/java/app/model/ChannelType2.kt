package app.model

/** The service a stored chat contact field opens (Contact.providerType). */
enum class ChannelType2 {
    TEAMS,
    FACEBOOK,
    SLACK,
    OTHERS,
}
