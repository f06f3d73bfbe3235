/*
 * Lists the reasons a report can carry. Each reason is serialized as the lowercase string in its
 * SerialName, and the class-level SerialName only names the serial descriptor.
 */
package app.report

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.report.models.ApiReportReason")
internal enum class ReportReason {
    @SerialName("error")
    ERROR,

    @SerialName("inappropriate")
    INAPPROPRIATE,

    @SerialName("privacy")
    PRIVACY,

    @SerialName("duplicated")
    DUPLICATED,

    @SerialName("outdated")
    OUTDATED,

    @SerialName("other")
    OTHER
}
