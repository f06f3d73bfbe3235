/*
 * Read-only Set that shares the ReadOnlyCollection marker and adds no members.
 */
package app.collections

interface ReadOnlySet<out E> : kotlin.collections.Set<E>, ReadOnlyCollection<E>
