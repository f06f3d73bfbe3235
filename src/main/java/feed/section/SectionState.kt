/*
 * Top-level state of a feed section: Data carries navigation, header and contents once a stream
 * exists, while the objects cover loading, hidden empty results and errors.
 */
package feed.section

import app.di3.ResourceIds
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import homepage.ui.UiHomepageSectionHeader

sealed class SectionState {

   data object Idle: SectionState()

   data object Loading: SectionState()

   data object Hidden: SectionState()

   data object Error : SectionState() {

      /**
       * Built once and shared by every read.
       */
      private val ERROR_MODEL = UiGeneric(title = ResourceOrString.ofResource(ResourceIds.errorTitle))

      val errorModel: UiGeneric
         get() = ERROR_MODEL
   }

   data class Data(val navigationState: NavigationState,
                   val sectionHeader: UiHomepageSectionHeader,
                   val contentsViewState: ContentsViewState): SectionState()
}
