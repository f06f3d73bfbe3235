package app.homepage.middleware2

import app.telbetro.TelbeTroModel
import app.homepage.TelbeTroUpdate
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.ShortcutsSectionUpdate
import app.homepage.StreamSectionUpdate
import app.homepage.WelcomeSectionUpdate
import app.shortcutssection.ShortcutsSectionModel
import app.store3.Store
import app.streamsection.StreamSectionModel
import app.welcomesection.WelcomeSectionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Bridges each section's output flow into the store. On every Init it starts one collector per
 * section, and each collected model is dispatched as that section's update action.
 */
class SectionsMiddleware(
    private val scope: CoroutineScope,
    private val welcomeSectionOutput: MutableSharedFlow<WelcomeSectionModel>,
    private val telbeTroOutput: MutableSharedFlow<TelbeTroModel>,
    private val streamSectionOutput: MutableSharedFlow<StreamSectionModel>,
    private val shortcutsSectionOutput: MutableSharedFlow<ShortcutsSectionModel>,
) : (HomepageIntent, Store, (HomepageIntent) -> Unit) -> Unit {

    /**
     * Holds the collector jobs so a later Init can cancel the ones already running.
     */
    private var jobs: MutableList<Job> = mutableListOf()

    override fun invoke(
        action: HomepageIntent,
        store: Store,
        next: (HomepageIntent) -> Unit,
    ) {
        // Forwarded before the collectors start, so Init reaches the reducer ahead of any section
        // update.
        next(action)
        if (action is HomepageEvent.Init) {
            // Stop the previous collectors before starting a fresh set for each section.
            jobs.forEach { it.cancel() }
            // Four collectors are started in this order: alert, welcome, stream, shortcuts.
            jobs.add(launchTelbeTro(scope, store, telbeTroOutput))
            jobs.add(launchWelcomeSection(scope, store, welcomeSectionOutput))
            jobs.add(launchStreamSection(scope, store, streamSectionOutput))
            jobs.add(launchShortcutsSection(scope, store, shortcutsSectionOutput))
        }
    }

    private fun launchTelbeTro(
        scope: CoroutineScope,
        store: Store,
        telbeTroOutput: MutableSharedFlow<TelbeTroModel>
    ): Job {
        // collect on a shared flow never completes, so this job runs until it is cancelled or the
        // scope ends.
        return scope.launch {
            telbeTroOutput.collect { output ->
                store.dispatch(TelbeTroUpdate(output))
            }
        }
    }

    private fun launchShortcutsSection(
        scope: CoroutineScope,
        store: Store,
        shortcutsSectionOutput: MutableSharedFlow<ShortcutsSectionModel>
    ): Job {
        return scope.launch {
            shortcutsSectionOutput.collect { output ->
                store.dispatch(ShortcutsSectionUpdate(output))
            }
        }
    }

    private fun launchStreamSection(
        scope: CoroutineScope,
        store: Store,
        streamSectionOutput: MutableSharedFlow<StreamSectionModel>
    ): Job {
        return scope.launch {
            streamSectionOutput.collect { output ->
                store.dispatch(StreamSectionUpdate(output))
            }
        }
    }

    private fun launchWelcomeSection(
        scope: CoroutineScope,
        store: Store,
        welcomeSectionOutput: MutableSharedFlow<WelcomeSectionModel>
    ): Job {
        return scope.launch {
            welcomeSectionOutput.collect { output ->
                store.dispatch(WelcomeSectionUpdate(output))
            }
        }
    }
}
