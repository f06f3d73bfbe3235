/*
 * Holds what a section's contents area shows: cards in list or spotlight layout with a drag
 * callback, a fixed error model, loading, or idle. buildContentsViewState in the mapper picks the
 * state, and the UI forwards drags through onDrag.
 */
package feed.section

import app.di3.ResourceIds
import app.text.ResourceOrString
import app.ui.error.UiGeneric

sealed class ContentsViewState {

   sealed class Content : ContentsViewState() {
      abstract val contentList : List<Any?>
      abstract val onDrag : ((Boolean) -> Unit)?

      data class StreamList(override val contentList: List<Any?>,
                            override val onDrag: ((Boolean) -> Unit)?): Content()

      data class StreamSpotLight(override val contentList: List<Any?>,
                                 override val onDrag: ((Boolean) -> Unit)?): Content()
   } // end of Content state

   data object Error : ContentsViewState() {
      private val ERROR_MODEL = UiGeneric(title = ResourceOrString.ofResource(ResourceIds.errorTitle))

      /**
       * ERROR_MODEL is built once, so every read returns the same instance.
       */
      val errorModel: UiGeneric
         get() = ERROR_MODEL
   }

   data object Loading : ContentsViewState()

   data object Idle : ContentsViewState()

} // end of ContentsViewState
