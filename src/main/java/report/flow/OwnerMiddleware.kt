package report.flow

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import gs.GoogleValidationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Follows the signed-in owner from the first action on: each owner reaches the report flow with
 * whether its organisation is one of the app store's review (Google validation).
 */
internal class OwnerMiddleware(
    private val scope: CoroutineScope,
    private val ownerUseCase: OwnerUseCase,
    private val googleValidationUseCase: GoogleValidationUseCase,
) : Middleware<ReportFlowAction> {

    private var job: Job? = null

    override fun invoke(action: ReportFlowAction, store: ApiFields<ReportFlowAction, *>, next: Next<Action>) {
        if (job == null) {
            job = scope.launch {
                ownerUseCase.observeOwner().collect { owner ->
                    val organizationId = owner?.organizationInfo?.id
                    store.dispatch(ObservedOwnerAction(owner, organizationId != null && googleValidationUseCase.isValid(organizationId)))
                }
            }
        }
        next(action)
    }
}
