/*
 * Holds one shared AspectRatio built from 16 and 9.
 */
package app.chat.mapper

import app.helpers.AspectRatio

val defaultAspectRatio = AspectRatio(16, 9)
