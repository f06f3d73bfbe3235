/*
 * Replaces any incoming parent data with a new ToolbarParentData, the marker the measure policy
 * checks.
 */
package app.collapsingheader

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

class ToolbarParentDataModifier : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any {
        return ToolbarParentData()
    }
}
