package app.flow

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The flow that a store feeds an embedded screen with (its block feed's or web view's input), as
 * the block feed's view model takes it.
 */
typealias SolroBexFlow = MutableSharedFlow<Any>
