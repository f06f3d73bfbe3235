package user

/**
 * The service a chat contact field opens, as the stored and the API contact fields map to it.
 */
enum class ContactProviderType {
    FB_WORKPLACE,
    SLACK,
    TEAMS,
    YAMMER,
}
