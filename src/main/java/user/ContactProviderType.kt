package user

/** The service a chat contact field belongs to. */
enum class ContactProviderType {
    FB_WORKPLACE,
    SLACK,
    TEAMS,
    YAMMER,
}
