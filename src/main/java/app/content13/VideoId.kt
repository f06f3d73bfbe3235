/*
 * Wraps the string that PlayVideoAttachment's videoId holds; compared by value.
 */
package app.content13

data class VideoId(val value: String)
