/*
 * Implements Serializer while holding a DataConstraints, which defaults to a new
 * DefaultDataConstraints instance.
 */
package app.events2

import app.constraints.DataConstraints
import app.constraints.DefaultDataConstraints
import app.serialization.Serializer

class ConstrainedDataProvider(private val dataConstraints: DataConstraints = DefaultDataConstraints()) : Serializer {
    companion object
}
