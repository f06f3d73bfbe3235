/*
 * Navigation targets for the screen: stay idle, open a training URL, or open a section's full
 * list.
 */
package ralletec.ui

import learning.objects.LearningObjectSection

sealed class RalleTecNavigation {
    data object Idle : RalleTecNavigation()
    data class OpenTraining(val url: String) : RalleTecNavigation()
    data class OpenRalleTecList(val learningObjectSection: LearningObjectSection) : RalleTecNavigation()
}
