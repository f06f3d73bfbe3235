package oblevio

/**
 * Where the user stands with a space they may ask to join: SpaceScreenMapper picks ASK or
 * REQUEST_SENT, and the join button titles and colours itself by it.
 */
enum class JoinStatus {
    ASK,
    REQUEST_SENT
}
