/*
 * Chooses and runs an image transition for a request. The factory returns the no-op transition
 * unless the request is a Function3 whose data source is not the memory cache; in that case it
 * builds a CrossFadeTransition. That transition packs the target's view, the request id, the
 * loader size, the duration and the cross-fade flag into CrossFadeData and passes it to the
 * target.
 */
package app.transition

import aa.Action
import aa.BaseQuery
import aa.Function3
import r9.ErrorReporterHolder
import t9.CrossFadeData

class CrossFadeTransition(
    private val target: TransitionTarget,
    private val request: Action,
    val durationMillis: Int,
    val crossFade: Boolean
) : Transition {
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // The fifth argument is false only for a preloaded Function3; any other request passes
        // true.
        val data = CrossFadeData(
            target.view,
            request.requestId,
            request.loader.size,
            durationMillis,
            request !is Function3 || request.isPreloaded.not(),
            crossFade
        )

        // A request that is neither a Function3 nor a BaseQuery falls through this when, and the
        // target is left untouched.
        when (request) {
            is Function3 -> target.setImage(data)
            is BaseQuery -> target.setPlaceholder(data)
        }
    }

    class CrossFadeFactory constructor(
        private val durationMillis: Int = 100,
        private val crossFade: Boolean = false
    ) : Transition.TransitionFactory {
        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(
            target: TransitionTarget,
            request: Action
        ): Transition {
            if (request !is Function3) {
                return Transition.TransitionFactory.NO_OP.create(target, request)
            }

            // Images served from the memory cache are shown without a cross-fade.
            if (request.dataSource == ErrorReporterHolder.MEMORY_CACHE) {
                return Transition.TransitionFactory.NO_OP.create(target, request)
            }

            return CrossFadeTransition(target, request, durationMillis, crossFade)
        }

        /**
         * Two factories are equal when their duration and cross-fade flag match, and hashCode
         * combines the same two fields so that equal factories hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CrossFadeFactory) return false
            return durationMillis == other.durationMillis && crossFade == other.crossFade
        }

        override fun hashCode(): Int {
            var result = durationMillis
            result = 31 * result + crossFade.hashCode()
            return result
        }
    }
}
