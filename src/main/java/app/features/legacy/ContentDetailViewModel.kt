package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.CommentTranslationState

/**
 * Holds comment translation state, starting from the given initial value.
 */
class ContentDetailViewModel(initialState: CommentTranslationState) : StateStore(initialState)
