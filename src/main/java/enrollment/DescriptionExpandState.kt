package enrollment

/**
 * Whether an enrollment item's description shows in full or cut to its first lines; the details
 * screens start collapsed and Retried flips it.
 */
enum class DescriptionExpandState {
    EXPANDED,
    COLLAPSED,
}
