/*
 * Bridges four section output flows into the homepage store: on each init intent it restarts one
 * collector per flow, and every value a collector receives is cast to that section's model and
 * dispatched wrapped in the matching homepage action. The collectors run in the given scope and
 * are kept in a list so the next init can cancel them, which keeps a single collector per flow
 * rather than adding another set on every init.
 */
package app.homepage.middleware2

import alerts.SectionState as TelbeTroModel
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.model.SectionLoadEvent as StreamSectionModel
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.SectionLoadEventReceived
import app.homepage.SectionReceived
import app.homepage.SectionStateChanged
import app.homepage.SectionStatusChanged
import app.refresh.SectionStatus as ShortcutsSectionModel
import app.store3.Action
import app.store3.ApiFields
import welcome.Section as WelcomeSectionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SectionsMiddleware(
    private val scope: CoroutineScope,
    private val welcomeSectionOutput: MutableSharedFlow<Any>,
    private val telbeTroOutput: MutableSharedFlow<Any>,
    private val streamSectionOutput: MutableSharedFlow<Any>,
    private val shortcutsSectionOutput: MutableSharedFlow<Any>,
) : Middleware<HomepageIntent> {

    /**
     * Empty until the first init; after each init it holds exactly the four jobs launched then.
     */
    private var jobs: MutableList<Job> = mutableListOf()

    override fun invoke(
        action: HomepageIntent,
        store: ApiFields<HomepageIntent, *>,
        next: Next<Action>,
    ) {
        next(action)
        if (action is HomepageEvent.Init) {
            // Stop the previous collectors before starting a fresh set for each section.
            jobs.forEach { it.cancel() }
            jobs.clear()
            // The launches happen in this order, but each collector runs on its own, so dispatches
            // from different sections may interleave in any order.
            jobs.add(launchTelbeTro(scope, store, telbeTroOutput))
            jobs.add(launchWelcomeSection(scope, store, welcomeSectionOutput))
            jobs.add(launchStreamSection(scope, store, streamSectionOutput))
            jobs.add(launchShortcutsSection(scope, store, shortcutsSectionOutput))
        }
    }

    /**
     * Collecting a shared flow never completes, so this job ends only when the next init or its
     * scope cancels it; a value that is not of the alias's type makes the cast throw and ends this
     * collector, and the other launchers follow the same pattern.
     */
    private fun launchTelbeTro(
        scope: CoroutineScope,
        store: ApiFields<HomepageIntent, *>,
        telbeTroOutput: MutableSharedFlow<Any>
    ): Job {
        return scope.launch {
            telbeTroOutput.collect { output ->
                store.dispatch(SectionStateChanged(output as TelbeTroModel))
            }
        }
    }

    private fun launchShortcutsSection(
        scope: CoroutineScope,
        store: ApiFields<HomepageIntent, *>,
        shortcutsSectionOutput: MutableSharedFlow<Any>
    ): Job {
        return scope.launch {
            shortcutsSectionOutput.collect { output ->
                store.dispatch(SectionStatusChanged(output as ShortcutsSectionModel))
            }
        }
    }

    private fun launchStreamSection(
        scope: CoroutineScope,
        store: ApiFields<HomepageIntent, *>,
        streamSectionOutput: MutableSharedFlow<Any>
    ): Job {
        return scope.launch {
            streamSectionOutput.collect { output ->
                store.dispatch(SectionLoadEventReceived(output as StreamSectionModel))
            }
        }
    }

    private fun launchWelcomeSection(
        scope: CoroutineScope,
        store: ApiFields<HomepageIntent, *>,
        welcomeSectionOutput: MutableSharedFlow<Any>
    ): Job {
        return scope.launch {
            welcomeSectionOutput.collect { output ->
                store.dispatch(SectionReceived(output as WelcomeSectionModel))
            }
        }
    }
}
