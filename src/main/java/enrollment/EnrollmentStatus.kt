package enrollment

import app.text.ResourceOrString

/**
 * Where an assigned item stands for its user, with the label its chip shows: acknowledged or not
 * when the item asks for an acknowledgment, otherwise consulted or not.
 */
sealed class EnrollmentStatus {
    abstract val label: ResourceOrString

    data class Acknowledged(override val label: ResourceOrString) : EnrollmentStatus()

    data class NotAcknowledged(override val label: ResourceOrString) : EnrollmentStatus()

    data class Consulted(override val label: ResourceOrString) : EnrollmentStatus()

    data class NotConsulted(override val label: ResourceOrString) : EnrollmentStatus()
}
