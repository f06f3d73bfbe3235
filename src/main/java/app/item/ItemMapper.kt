/*
 * Maps media directory entries and feature kinds into Feature values.
 */
package app.item

import app.feature2.Feature
import app.feature2.FeatureKind
import app.media.DirectoryEntry
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.getFeatureData

/**
 * Copies the entry field for field.
 */
fun DirectoryEntry.mapItem(): Feature {
  // Unwraps the id to its value and renames thumbnailUrl to thumbnail and type to directoryType.
  return Feature.Directory(
      id = id.value,
      name = name,
      link = link,
      thumbnail = thumbnailUrl,
      directoryType = type,
  )
}

fun FeatureKind.mapSection(
    mobileConfiguration: MobileConfiguration?
): Feature? {
  // JOURNEYS, INVITE_MY_COLLEAGUES, HISTORY and SAVED_ITEMS become AppFeature with no title; every
  // other kind becomes ModuleFeature with a title taken from the configuration, and that title is
  // null when the configuration is null.
  return when (this) {
      FeatureKind.JOURNEYS,
      FeatureKind.INVITE_MY_COLLEAGUES,
      FeatureKind.HISTORY,
      FeatureKind.SAVED_ITEMS -> Feature.AppFeature(
          id = id,
          type = this,
      )

      else -> Feature.ModuleFeature(
          id = id,
          type = this,
          title = mobileConfiguration?.getFeatureData(this)
      )
  }
}

fun List<DirectoryEntry>.mapItems(): List<Feature> {
  return mapNotNull { it.mapItem() }
}
