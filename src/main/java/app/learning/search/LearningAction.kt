/*
 * Marker action type that the learnings search list's store actions extend.
 */
package app.learning.search

import app.store3.Action

interface LearningAction : Action
