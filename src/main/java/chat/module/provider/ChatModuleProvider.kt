/*
 * Hands out the stores and syncers that `PollComponent` asks for, each built from objects taken
 * from the shared `ChatDatabase` together with the coroutine scope, current user, clock and lookup
 * lambdas it is given. Every create method builds its object on the first call and caches it in
 * one shared map under the interface's class. Later calls return that same object, whatever
 * arguments they pass. A single provider therefore yields one instance per interface for as long
 * as it lives.
 */
package chat.module.provider

import app.chat.sync.DraftManagerImpl
import app.polls.PollComponent
import app.polls.remote.MessageLogicImpl
import attachment.AttachmentStoreImpl
import channel.ChannelSyncerImpl
import event.EventSyncerImpl
import io.getstream.chat.android.models.User
import io.getstream.chat.android.offline.repository.database.internal.ChatDatabase
import kotlinx.coroutines.CoroutineScope
import member.MemberRepositoryImpl
import offline.OfflineStoreImpl
import reaction.ReactionStoreImpl
import repository.AccountLocalDataSource
import repository.AccountPreferencesDataSource
import repository.ArticleId
import repository.AttachmentStore
import repository.ChatChannelGroupSettingsViewModel
import repository.ContentDetailsPresenter
import repository.ContentState
import repository.ErrorReporterHolder

class ChatModuleProvider(
    private val database: ChatDatabase,
    private val currentUser: User,
    private val scope: CoroutineScope,
    private val now: () -> Long,
) : PollComponent {
    /**
     * Keyed by the `Class` of the returned interface. Each create method reads and writes only its
     * own key, so the `as` cast on the way out always meets the type that method stored there.
     */
    private val instances = mutableMapOf<Any, Any>()

    /**
     * On the first call, `getUser` is captured into the new object. On later calls, the cached
     * object is returned and the `getUser` passed then is not used.
     */
    override fun createPollDetails(getUser: (Any?, Any?) -> Any?): ErrorReporterHolder {
        return (instances.getOrPut(ErrorReporterHolder::class.java) {
            MemberRepositoryImpl(database.M(), getUser)
        }) as ErrorReporterHolder
    }

    /**
     * All three lambdas are bound only on the first call. A second call with different lookups
     * still gets the object built with the first ones.
     */
    override fun createPollResults(
        getUser: (Any?, Any?) -> Any?,
        getMessage: (Any?, Any?) -> Any?,
        getChannel: (Any?, Any?) -> Any?,
    ): ContentDetailsPresenter {
        return (instances.getOrPut(ContentDetailsPresenter::class.java) {
            MessageLogicImpl(
                database.P(),
                database.Q(),
                getUser,
                getMessage,
                getChannel
            )
        }) as ContentDetailsPresenter
    }

    override fun createPollSummary(): AccountPreferencesDataSource {
        return (instances.getOrPut(AccountPreferencesDataSource::class.java) {
            OfflineStoreImpl(
                database.L()
            )
        }) as AccountPreferencesDataSource
    }

    /**
     * Also receives the provider's `scope` and `currentUser`, which are fixed at construction.
     * Only the first call's `getUser` is kept.
     */
    override fun createPollOptions(getUser: (Any?, Any?) -> Any?): AccountLocalDataSource {
        return (instances.getOrPut(AccountLocalDataSource::class.java) {
            ChannelSyncerImpl(
                scope,
                database.J(),
                database.N(),
                database.K(),
                getUser,
                currentUser,
                1000
            )
        }) as AccountLocalDataSource
    }

    override fun createPollVoting(): ChatChannelGroupSettingsViewModel {
        return (instances.getOrPut(ChatChannelGroupSettingsViewModel::class.java) {
            EventSyncerImpl(scope, database.R(), 1000)
        }) as ChatChannelGroupSettingsViewModel
    }

    override fun createPollComments(
        getUser: (Any?, Any?) -> Any?,
        getMessage: (Any?, Any?) -> Any?,
    ): ArticleId {
        return (instances.getOrPut(ArticleId::class.java) {
            // The `now` clock is passed through unchanged.
            DraftManagerImpl(scope, database.I(), getUser, getMessage, now)
        }) as ArticleId
    }

    override fun createPollSettings(): AttachmentStore {
        return (instances.getOrPut(AttachmentStore::class.java) {
            AttachmentStoreImpl(database.H())
        }) as AttachmentStore
    }

    override fun createPollActions(): ContentState {
        return (instances.getOrPut(ContentState::class.java) {
            ReactionStoreImpl(database.O())
        }) as ContentState
    }
}
