/*
 * Marker action type nested within the search list's learning actions; declares no members.
 */
package app.learning.search

interface RalleTecListMessage : LearningAction
