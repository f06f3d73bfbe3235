/*
 * Is a state store for ContentLegacyEditState that starts from the given initial state and adds no
 * members.
 */
package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.ContentLegacyEditState

class ContentEditViewModel(initialState: ContentLegacyEditState) : StateStore<ContentLegacyEditState>(initialState)
