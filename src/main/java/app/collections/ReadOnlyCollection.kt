/*
 * Marks a standard Collection as read-only and adds no members.
 */
package app.collections

interface ReadOnlyCollection<out E> : kotlin.collections.Collection<E>
