/*
 * Callback contract for receiving a changed view or a list of view infos.
 */
package sdk.pendo.io.compose

import android.view.View

internal interface ComposeViewListener {
    fun onViewChanged(view: View)
    fun onViewsChanged(views: List<ComposeViewInfo>)
}
