package user

/** The kinds of contact field a profile shows; the API and the stored forms map onto these five. */
enum class ContactFieldType {
    CHAT,
    EMAIL,
    MOBILE_PHONE,
    PHONE,
    WEBSITE,
}
