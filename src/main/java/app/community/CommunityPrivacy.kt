package app.community

/** Who may see and contribute to a community. */
enum class CommunityPrivacy {
    OPEN,
    PRIVATE,
    MEMBERS_ONLY_CONTRIBUTION,
    SECRET,
}
