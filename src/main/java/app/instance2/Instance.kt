/*
 * Holds id, name and slug; the companion selectors cast their argument to Instance, throwing
 * ClassCastException otherwise, and return its id or name.
 */
package app.instance2

import functional.BatchOperation

data class Instance(
    val id: String,
    val name: String,
    val slug: String,
) {
    companion object {

        val idSelector: BatchOperation<Any?, Any?> = object : BatchOperation<Any?, Any?> {
            override fun apply(value: Any?): Any? = (value as Instance).id
        }

        val nameSelector: BatchOperation<Any?, Any?> = object : BatchOperation<Any?, Any?> {
            override fun apply(value: Any?): Any? = (value as Instance).name
        }
    }
}
