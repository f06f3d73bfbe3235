/*
 * Wraps a possibly null Community as a ScreenState value.
 */
package app.postedit

import app.community.Community

data class CommunityObserverAction(val community: Community?) : ScreenState
