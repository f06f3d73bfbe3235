/*
 * Keeps ignored channels as type and id pairs in an in-memory list behind the PreferenceStore
 * interface. It logs the whole list after each add or remove and logs every lookup. Nothing is
 * persisted, so each new instance starts empty.
 */
package app.chat.user

import app.state2.PreferenceStore
import logging.Logger

class IgnoredChannels : PreferenceStore {

    private val ignoredChannels = ArrayList<Pair<String, String>>()

    private fun formatIgnoredPair(pair: Pair<String, String>) =
        "${pair.first}#${pair.second}"

    private fun formatIgnoredPairForRemoval(pair: Pair<String, String>) =
        "${pair.first}#${pair.second}"

    override fun putValue(channelType: String, channelId: String) {
        // Duplicates are kept, and remove drops one copy per call, so a pair added twice stays
        // ignored until removed twice.
        ignoredChannels.add(channelType to channelId)
        Logger.log("IGNORED CHANNELS (add)  ${ignoredChannels.joinToString(" --  ", transform = ::formatIgnoredPair)}")
    }

    override fun removeValue(channelType: String, channelId: String) {
        ignoredChannels.remove(channelType to channelId)
        Logger.log("IGNORED CHANNELS (remove)  ${ignoredChannels.joinToString(" --  ", transform = ::formatIgnoredPairForRemoval)}")
    }

    override fun hasValue(channelType: String, channelId: String): Boolean {
        Logger.log("IGNORED CHANNELS (contains ?)  $channelType#$channelId")
        return ignoredChannels.any {
            it.first == channelType && it.second == channelId
        }
    }
}
