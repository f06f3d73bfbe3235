/*
 * Two data-less outcomes usable wherever an Effect is expected; the sealed class lets a when over
 * them be exhaustive.
 */
package result

import app.store3.Effect

internal sealed class SyncOutcome : Effect {

    object Empty : SyncOutcome()

    object Pending : SyncOutcome()
}
