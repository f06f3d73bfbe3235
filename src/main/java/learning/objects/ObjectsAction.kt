/*
 * Marks the actions a learning objects section's store takes, such as RalleTecLoaded.
 */
package learning.objects

import app.store3.Action

interface ObjectsAction : Action
