/*
 * Level of the flow: Idle, or Finished with a fromUp flag.
 */
package app.reportuser

sealed class ReportUserLevel {
    object Idle : ReportUserLevel()
    data class Finished(val fromUp: Boolean): ReportUserLevel()
}
