/*
 * Optional share settings for a social network: whether sharing is supported and the maximum
 * comment length.
 */
package app.customer

data class SocialNetworkShare(
    private val isShareSupported: Boolean?,
    private val maxCommentLength: Int?
) {
    fun getMaxCommentLength() = maxCommentLength
    fun getShareSupported() = isShareSupported
}
