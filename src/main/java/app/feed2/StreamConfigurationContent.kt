/*
 * Places one content id in a stream configuration, with an optional position.
 */
package app.feed2

data class StreamConfigurationContent(
    val streamConfigurationId: String,

    val contentId: String,

    val position: Int?
)
