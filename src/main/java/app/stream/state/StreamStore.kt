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
import app.stream.reducers.ApiFields
import app.stream.reducers.ArticleId
import app.stream.reducers.ContentDetailsPresenter
import app.stream.reducers.ErrorReporterHolder
import app.stream.reducers.OwnerState
import b81.m0_2
import e81.b0
import e81.h_2
import java.util.concurrent.Executor

/**
 * Store wired from a fixed initial state, an executor, reducers and middlewares, all supplied to
 * BaseStoreImpl.
 */
class StreamStore(
    initialState: StreamContentListState,
    override val executor: Executor,
    override val reducers: List<Reducer>,
    override val middlewares: List<Middleware>,
) : BaseStoreImpl(initialState) {

    /**
     * Convenience constructor: starts from a state holding only streamId and fixes both lists
     * here. Reducers and effects are listed in this order, so moving one changes the order the
     * store receives them in. Every effect except tracking gets the same scope; the content stream
     * effects share one repository, and the block feed input and output go to separate load and
     * collect effects.
     */
    constructor(
        scope: m0_2,
        streamId: StreamId,
        solroBexOutput: h_2,
        solroBexInput: b0,
        contentStreamUseCases: ContentStreamRepository,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        StreamContentListState(streamId = streamId),
        executor,
        listOf(
            OwnerState.reducer(),
            OwnerState.additionalReducer(),
            ApiFields.reducer(),
            ContentDetailsPresenter.reducer(),
            ContentDetailsPresenter.additionalReducer(),
            ErrorReporterHolder.reducer(),
            ErrorReporterHolder.additionalReducer(),
            ArticleId.reducer()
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
