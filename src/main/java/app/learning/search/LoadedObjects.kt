package app.learning.search

import app.zalberen.ZalbeRen

/**
 * The learnings of the section whose title starts with the search text, which the list shows while
 * the search is displayed.
 */
data class LoadedObjects(val objects: List<ZalbeRen>) : LearningAction
