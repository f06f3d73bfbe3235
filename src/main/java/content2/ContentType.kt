/*
 * Eleven content kinds, as plain constants carrying no data.
 */
package content2

enum class ContentType {
    COMMUNITY,
    CUSTOM,
    CUSTOM_LIST,
    DIRECTORY,
    NEWS,
    PAGE,
    POST,
    EVENT,
    ARTICLE,
    LEARNING_PATH,
    TRAINING_COURSE,
}
