/*
 * Builds one DirectoryStore from the injected dependencies and exposes it through an Android
 * ViewModel. The UI reads the store's state and sends commands through handleCommand, which
 * forwards them to the store's dispatch.
 */
package app.directory6

import analytics3.AnalyticsListener
import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import app.deeplink2.LinkResolver
import app.directory.AppDirectoryFacade
import app.directory3.AppDirectoryAction
import app.directory3.AppDirectoryCommand
import app.directory3.AppDirectoryEvent
import app.directory3.DirectoryStore
import app.helpers.LanguageProvider
import java.util.concurrent.Executor

class AppDirectoryViewModel(
    appDirectoryUseCase: AppDirectoryFacade,
    executor: Executor,
    trackingManager: AnalyticsListener,
    ownerUseCase: OwnerUseCase,
    linkResolver: LinkResolver,
    languageProvider: LanguageProvider,
) : ViewModel() {

    /**
     * Built once at construction; the exposed state and every dispatched command go through this
     * same store.
     */
    private val presenter = appDirectoryUseCase
        .let { useCase ->
            DirectoryStore(
                appDirectoryUseCase = useCase,
                linkResolver = linkResolver,
                ownerUseCase = ownerUseCase,
                languageProvider = languageProvider,
                executor = executor,
                trackingManager = trackingManager,
            )
        }

    val state = presenter.state

    /**
     * Any other command throws IllegalStateException. The cast assumes every AppDirectoryAction is
     * also an AppDirectoryEvent; if not, it throws ClassCastException.
     */
    fun handleCommand(command: AppDirectoryCommand) = when (command) {
        // Only AppDirectoryAction commands are passed on to the store
        is AppDirectoryAction -> command as AppDirectoryEvent
        else -> throw IllegalStateException("Unhandled command:$command in ViewModel. Should the command inherit from AppDirectoryAction?")
    }.let(presenter::dispatch)
}
