package homepage.section

/**
 * The "type" of a homepage section, as MobileConfigurationSerializer matches it; value is the wire
 * value.
 */
enum class MobileConfigurationType(val value: String) {
    WELCOME("welcome"),
    ALERT("alert"),
    DIRECTORY_SHORTCUT("directoryShortcut"),
    CALL_TO_ACTION("callToAction"),
    CONTENT_STREAM("contentStream"),
    PERSONAL_FEED("personalFeed"),
    LEARNING_CURRENT_TRAINING("learningCurrentTraining"),
}
