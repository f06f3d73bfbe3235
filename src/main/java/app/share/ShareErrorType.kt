package app.share

/**
 * The kinds of error a share can meet, as its compose state branches on them.
 */
enum class ShareErrorType {
    TWITTER_MENTION,
    TOO_LONG_COMMENT,
    INACTIVE_SHAREABLE_CONTENT,
    INACTIVE_SOCIAL_NETWORK_APPLICATION,
    UNAUTHORIZED_ACCESS,
    NO_SOCIAL_NETWORK_ACCESS,
    EXPIRED_SOCIAL_NETWORK_ACCESS,
}
