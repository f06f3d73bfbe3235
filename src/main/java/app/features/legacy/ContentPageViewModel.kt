/*
 * Is a state store for ScreenState that starts from the given initial state and adds no members.
 */
package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.ScreenState

class ContentPageViewModel(initialState: ScreenState) : StateStore<ScreenState>(initialState)
