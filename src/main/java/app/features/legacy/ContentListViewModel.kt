/*
 * Is a state store for ReportState that starts from the given initial state and adds no members.
 */
package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.ReportState

class ContentListViewModel(initialState: ReportState) : StateStore<ReportState>(initialState)
