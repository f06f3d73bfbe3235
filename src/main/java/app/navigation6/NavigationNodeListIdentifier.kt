/*
 * Pairs a root node's id with its localized display name.
 */
package app.navigation6

import app.util3.LocalizedString

data class NavigationNodeListIdentifier(val rootNodeId: String, val rootNodeName: LocalizedString)
