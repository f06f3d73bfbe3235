package app.model

/** The kind of a stored contact field (Contact.type). */
enum class ContactType2 {
    CELLULAR,
    PHONE,
    EMAIL,
    CHAT,
    WEBSITE,
}
