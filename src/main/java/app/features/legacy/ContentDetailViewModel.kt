/*
 * Is a state store for CommentElroNiaState that starts from the given initial state and adds no
 * members.
 */
package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.CommentElroNiaState

class ContentDetailViewModel(initialState: CommentElroNiaState) : StateStore<CommentElroNiaState>(initialState)
