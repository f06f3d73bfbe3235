/*
 * Marker action type of the learning page's store, middlewares and reducers.
 */
package app.learning2

import app.store3.Action

interface LearningAction : Action
