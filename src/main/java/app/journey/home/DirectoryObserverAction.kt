/*
 * Intent delivering an observed directory value, which may be null.
 */
package app.journey.home

import app.media.Directory

data class DirectoryObserverAction(
        val directory: Directory?
) : HomeIntent
