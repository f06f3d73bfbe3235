/*
 * Holds one stored instance row's id, name and slug, and prints them in a labelled multi-line
 * form.
 */
package app.instance

data class DbInstance(

    val instanceId: String,

    val instanceName: String,

    val instanceSlug: String

) {
    override fun toString(): String = """
        |DbInstance [
        |  instance_id: $instanceId
        |  instance_name: $instanceName
        |  instance_slug: $instanceSlug
        |]
        """.trimMargin()
}
