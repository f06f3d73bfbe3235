package app.share

import app.util3.LocalizedString

/**
 * A topic of a shareable content, shown as a tag on its dashboard row.
 */
data class Topic(val name: LocalizedString)
