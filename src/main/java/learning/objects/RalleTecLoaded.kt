package learning.objects

/**
 * The section's learning objects as the learning use case last emitted them.
 */
data class RalleTecLoaded(val items: List<Any>) : ObjectsAction
