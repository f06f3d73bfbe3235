/*
 * Maps section updates from four kinds of homepage intent onto the per-section loading map in
 * HomepageState. Each case finds the entry whose key equals the incoming section id and replaces
 * its value. It turns the variant Data, Error or Loading into SimpleLoadingState Idle, Error
 * carrying the message, or Loading, and copies all other entries as they are. The map is rebuilt
 * only from its existing keys, so an id with no entry is never added; the map must already be
 * filled, as ReactionsReducer does on FeedItemsLoaded. Any other intent returns the state
 * unchanged.
 */
package app.reducer12

import app.core.fn.Reducer
import app.feed.model.SectionLoadEvent
import app.homepage.HomepageIntent
import app.homepage.HomepageState
import app.homepage.SectionLoadEventReceived
import app.homepage.SectionReceived
import app.homepage.SectionStateChanged
import app.homepage.SectionStatusChanged
import app.refresh.SectionStatus
import app.store3.SimpleLoadingState
import alerts.SectionState
import welcome.Section

public object ChannelMapReducer {

    /**
     * Exposes the reduction as a Reducer value, so it can be passed wherever a
     * Reducer<HomepageState, HomepageIntent> is expected.
     */
    public val channelMapReducer: Reducer<HomepageState, HomepageIntent> = { state, intent ->
        reduceChannelMap(state, intent)
    }

    private fun reduceChannelMap(state: HomepageState, intent: HomepageIntent): HomepageState {
        // Example: with the map {a: Loading, b: Loading} and a SectionReceived carrying
        // Section.Error for b with message "x", the result is {a: Loading, b: Error("x")}.
        return when (intent) {
            is SectionReceived -> {
                state.copy(
                    homepageSectionLoadingState = state.homepageSectionLoadingState.entries.associate {
                        // Compares by key only; a section id that matches no key leaves every
                        // entry as it was, though a new map and state copy are still made.
                        if (intent.section.sectionId == it.key) {
                            val loadingState = when (intent.section) {
                                is Section.Data -> SimpleLoadingState.Idle
                                is Section.Error -> SimpleLoadingState.Error(intent.section.errorMessage)
                                is Section.Loading -> SimpleLoadingState.Loading
                            }
                            it.key to loadingState
                        } else {
                            it.key to it.value
                        }
                    } )
            }
            is SectionStateChanged -> {
                state.copy(
                    homepageSectionLoadingState = state.homepageSectionLoadingState.entries.associate {
                        // Same mapping as for SectionReceived, applied to the SectionState
                        // variants.
                        if (intent.sectionState.sectionId == it.key) {
                            val loadingState = when (intent.sectionState) {
                                is SectionState.Data -> SimpleLoadingState.Idle
                                is SectionState.Error -> SimpleLoadingState.Error(intent.sectionState.errorMessage)
                                is SectionState.Loading -> SimpleLoadingState.Loading
                            }
                            it.key to loadingState
                        } else {
                            it.key to it.value
                        }
                    } )
            }
            is SectionLoadEventReceived-> {
                state.copy(
                    homepageSectionLoadingState = state.homepageSectionLoadingState.entries.associate {
                        // Same mapping, applied to the SectionLoadEvent variants.
                        if (intent.loadEvent.sectionId == it.key) {
                            val loadingState = when (intent.loadEvent) {
                                is SectionLoadEvent.Data -> SimpleLoadingState.Idle
                                is SectionLoadEvent.Error -> SimpleLoadingState.Error(intent.loadEvent.errorMessage)
                                is SectionLoadEvent.Loading -> SimpleLoadingState.Loading
                            }
                            it.key to loadingState
                        } else {
                            it.key to it.value
                        }
                    } )
            }
            is SectionStatusChanged-> {
                state.copy(
                    homepageSectionLoadingState = state.homepageSectionLoadingState.entries.associate {
                        // Same mapping, applied to the SectionStatus variants.
                        if (intent.status.sectionId == it.key) {
                            val loadingState = when (intent.status) {
                                is SectionStatus.Data -> SimpleLoadingState.Idle
                                is SectionStatus.Error -> SimpleLoadingState.Error(intent.status.errorMessage)
                                is SectionStatus.Loading -> SimpleLoadingState.Loading
                            }
                            it.key to loadingState
                        } else {
                            it.key to it.value
                        }
                    } )
            }
            else -> {
                // Intents that carry no section update leave the state untouched.
                state
            }
        }
    }
}
