/*
 * Keeps three composable lambdas as fixed values: one renders UserLikeListWidget in a
 * UserLikeListScope, and two render UserLikeListScreenLoading in a LazyItemScope.
 */
package social.userlike.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.calvinor.android.features.social.userlike.ui.UserLikeListScreenLoading
import com.calvinor.android.features.social.userlike.ui.UserLikeListWidget

/**
 * Holds the composable lambdas used by the user like list widget.
 */
internal object UserLikeSingletons {
    val lambda1: @Composable UserLikeListScope.() -> Unit = {
        UserLikeListWidget()
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        UserLikeListScreenLoading()
    }

    /**
     * Same body as lambda2, but held as a separate instance.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        UserLikeListScreenLoading()
    }
}
