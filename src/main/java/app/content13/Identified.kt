/*
 * Lets an implementing type expose a read-only String id property.
 */
package app.content13

interface Identified {
    val id: String
}
