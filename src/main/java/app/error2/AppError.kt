/*
 * Defines an immutable log record whose text form is the category name and message, then one "key
 * : value" line per metadata entry.
 */
package app.error2

data class AppError(

    val message:String,

    val level:LogLevel,

    val domain:LogCategory,

    val cause:Throwable? = null,

    val metadata:Map<String,Any?> =
        emptyMap()

)

{

    /**
     * The cause is not printed, null values print as null, and each line ends with a newline,
     * including the last.
     */
    override fun toString():String {

        val sb = StringBuilder()

        sb.append(
            "${domain.name} $message"
        )

        sb.append("\n")

        for(entry in
        metadata.entries)
        {

            sb.append(
                "${entry.key} : ${entry.value}"
            )

            sb.append("\n")
        }

        return sb.toString()
    }
}
