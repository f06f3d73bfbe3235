package user

/**
 * The kind of a user's contact field, as the stored and the API contact fields map to it.
 */
enum class ContactFieldType {
    CHAT,
    EMAIL,
    MOBILE_PHONE,
    PHONE,
    WEBSITE,
}
