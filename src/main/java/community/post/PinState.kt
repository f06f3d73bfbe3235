package community.post

/**
 * Whether a post is pinned in its community: the state a pin request asks for and a pin update
 * carries.
 */
enum class PinState {
    PINNED,
    UNPINNED
}
