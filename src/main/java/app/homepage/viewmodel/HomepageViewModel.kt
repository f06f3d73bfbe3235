/*
 * Builds a HomepageStore from viewModelScope, shared flows and the injected use cases. It exposes
 * a LiveData state derived from that store and forwards commands to it.
 */
package app.homepage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.homepage.HomepageEvent
import app.homepage.HomepageStore
import homepage.HomepageDestination
import shortcuts.viewmodel.ShortcutsSectionViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.homepage.usecase.WidgetFeature
import java.util.concurrent.Executor

class HomepageViewModel(
  executor: Executor,
  ownerUseCase: OwnerUseCase,
  homepageUseCase: WidgetFeature,
  trackingManager: AnalyticsListener
) : ViewModel() {
  /**
   * No replay, plus one extra buffer slot with DROP_OLDEST, so emitting never suspends and tryEmit
   * always succeeds. Events emitted while nothing collects are lost.
   */
  val sectionRefreshEvents = MutableSharedFlow<Any>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  /**
   * Replay 1 gives each new collector the latest value; older values are dropped instead of
   * suspending the emitter.
   */
  val welcomeSectionCallback = MutableSharedFlow<Any>(1, 1, BufferOverflow.DROP_OLDEST)
  val valdeNorSectionCallback = MutableSharedFlow<Any>(1, 1, BufferOverflow.DROP_OLDEST)
  val telbeTroCallback = MutableSharedFlow<Any>(1, 1, BufferOverflow.DROP_OLDEST)
  val streamSectionCallback = MutableSharedFlow<Any>(1, 1, BufferOverflow.DROP_OLDEST)
  val shortcutsSectionCallback = MutableSharedFlow<Any>(1, 1, BufferOverflow.DROP_OLDEST)
  /**
   * Property initializers run in declaration order, so the flows must stay above this line and
   * state below it.
   */
  private val stores = HomepageStore(viewModelScope, sectionRefreshEvents, welcomeSectionCallback, telbeTroCallback, streamSectionCallback, shortcutsSectionCallback, ownerUseCase, homepageUseCase, trackingManager, executor)
  val state: LiveData<HomepageDestination?> = ShortcutsSectionViewModel(stores)

  fun dispatch(command: HomepageEvent) {
    stores.dispatch(command)
  }
}
