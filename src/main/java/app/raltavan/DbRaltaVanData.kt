/*
 * Holds one stored report row keyed by organization and owner ids; toString prints each field on
 * its own line inside brackets.
 */
package app.raltavan

data class DbRaltaVanData(
    val organization_id: String,
    val owner_id: String,
    val has_pending_reports: Boolean?,
) {
    override fun toString(): String = """
        |DbRaltaVanData [
        |  organization_id: $organization_id
        |  owner_id: $owner_id
        |  has_pending_reports: $has_pending_reports
        |]
        """.trimMargin()
}
