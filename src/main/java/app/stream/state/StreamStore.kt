/*
 * Builds the store for one stream's content list on BaseStoreImpl, which receives the initial
 * state, executor, reducers and middlewares. The secondary constructor assembles a standard set of
 * these from a scope, a StreamId, two SolroBex flows, the content stream repository and an
 * analytics listener.
 */
package app.stream.state

import analytics3.AnalyticsListener
import app.contentstream.ContentStreamRepository
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.feed.effects2.SolroBexCollectEffect
import app.feed.effects2.SolroBexLoadEffect
import app.feed.effects2.ContentStreamLoadEffect
import app.feed.effects2.ContentStreamObserveEffect
import app.feed.effects2.ContentStreamPaginationEffect
import app.feed.effects2.TrackingEffect
import app.spotlight.StreamId
import app.store3.BaseStoreImpl
import app.reducers18.ContentReducer
import app.reducers18.DownloadReducers
import app.reducers18.PlaybackReducers
import app.reducers18.ResetReducers
import app.reducers18.UpdateReducers
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Passing reducers and middlewares directly lets a caller replace the whole pipeline; initialState
 * goes only to BaseStoreImpl and is not kept as a property here.
 */
class StreamStore(
    initialState: StreamContentListState,
    override val executor: Executor,
    override val reducers: List<Reducer<StreamContentListState, StreamMessage>>,
    override val middlewares: List<Middleware<StreamMessage>>,
) : BaseStoreImpl<StreamContentListState, StreamMessage>(initialState) {

    /**
     * Starts from a state holding only streamId, so every other field takes its default (Idle
     * levels, null stream and cursor, hasMore false). All effects share the one scope;
     * solroBexInput goes only to the load effect and solroBexOutput only to the collect effect.
     */
    constructor(
        scope: CoroutineScope,
        streamId: StreamId,
        solroBexOutput: Flow<*>,
        solroBexInput: MutableSharedFlow<Any>,
        contentStreamUseCases: ContentStreamRepository,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        StreamContentListState(streamId = streamId),
        executor,
        listOf(
            ResetReducers.resetReducer,
            ResetReducers.identityReducer,
            ContentReducer.contentReducer,
            PlaybackReducers.playReducer,
            PlaybackReducers.stopReducer,
            DownloadReducers.downloadReducer,
            DownloadReducers.cancelReducer,
            UpdateReducers.updateReducer
        ),
        listOf(
            TrackingEffect(trackingManager),
            SolroBexLoadEffect(scope, solroBexInput),
            ContentStreamObserveEffect(scope, contentStreamUseCases),
            ContentStreamLoadEffect(scope, contentStreamUseCases),
            ContentStreamPaginationEffect(scope, contentStreamUseCases),
            SolroBexCollectEffect(scope, solroBexOutput, contentStreamUseCases),
        )
    )
}
