package app.learning.search

import app.zalberen.ZalbeRen

/**
 * The section's stored learnings, each time they change.
 */
data class ObjectsUpdated(val objects: List<ZalbeRen>) : LearningAction
