/*
 * Converts between ContentSource navigation items and the stored DbSpacesService form, with one
 * service type for each kind of source. Drive and HomePage sources also store a URL, and Drive
 * also stores which provider its link belongs to. Reading back can fail: a stored Drive or
 * HomePage entry that lacks its URL or provider becomes null.
 */
package app.mapping7

import app.content13.ContentSource
import app.content13.FileLink
import app.garrivio.DbSpacesService
import app.garrivio.DbSpacesServiceType
import storage.common.DriveProvider

/**
 * Each source maps to exactly one service type. Only Drive and HomePage fill the extra URL fields,
 * and the other sources leave them unset.
 */
internal fun ContentSource.toModel(): DbSpacesService =
    when (this) {
        ContentSource.Feed -> DbSpacesService(type = DbSpacesServiceType.FEED)
        ContentSource.Article -> DbSpacesService(type = DbSpacesServiceType.ARTICLE)
        ContentSource.Event -> DbSpacesService(type = DbSpacesServiceType.EVENT)
        ContentSource.Post -> DbSpacesService(type = DbSpacesServiceType.POST)
        is ContentSource.Drive ->
            DbSpacesService(
                type = DbSpacesServiceType.DRIVE,
                driveFolderUrl = driveFolder.url,
                driveFolderSource = when (driveFolder) {
                    is FileLink.GoogleDriveLink -> {
                        // The link subtype decides the stored provider. For example, a
                        // GoogleDriveLink is saved as DRIVE together with its URL.
                        DriveProvider.DRIVE
                    }
                    is FileLink.OneDriveLink -> {
                        DriveProvider.ONEDRIVE
                    }
                },
            )
        is ContentSource.HomePage ->
            DbSpacesService(
                type = DbSpacesServiceType.HOMEPAGE,
                homepageUrl = url,
            )
        ContentSource.Learning -> DbSpacesService(type = DbSpacesServiceType.LEARNING)
        ContentSource.DocumentLibrary -> DbSpacesService(type = DbSpacesServiceType.DOCUMENT_LIBRARY)
        ContentSource.Calendar -> DbSpacesService(type = DbSpacesServiceType.CALENDAR)
    }

/**
 * toModel never returns null, so mapNotNull keeps every element, and the result has the same size
 * and order as the input.
 */
internal fun List<ContentSource>.toModels(): List<DbSpacesService> =
    mapNotNull { it.toModel() }

/**
 * Converts a [DbSpacesService] back to a [ContentSource] navigation item.
 * Returns null if its required fields are missing.
 */
public fun DbSpacesService.toNavigationItem(): ContentSource? =
    when (type) {
        DbSpacesServiceType.FEED -> ContentSource.Feed
        DbSpacesServiceType.ARTICLE -> ContentSource.Article
        DbSpacesServiceType.EVENT -> ContentSource.Event
        DbSpacesServiceType.POST -> ContentSource.Post
        DbSpacesServiceType.DRIVE -> {
            val src = driveFolderSource
            // A Drive entry with no stored provider cannot be rebuilt, so it maps to null.
            if (src == null) {
                null
            } else {
                when (src) {
                    DriveProvider.DRIVE -> {
                        // This return leaves the whole function, so a missing folder URL makes the
                        // result null.
                        val url = driveFolderUrl ?: return null
                        ContentSource.Drive(driveFolder = FileLink.GoogleDriveLink(url = url))
                    }
                    DriveProvider.ONEDRIVE -> {
                        val url = driveFolderUrl ?: return null
                        ContentSource.Drive(driveFolder = FileLink.OneDriveLink(url = url))
                    }
                    else -> null
                }
            }
        }
        // A HomePage entry also needs its stored URL; without it, the result is null.
        DbSpacesServiceType.HOMEPAGE -> {
            val url = homepageUrl ?: return null
            ContentSource.HomePage(url = url)
        }
        DbSpacesServiceType.LEARNING -> ContentSource.Learning
        DbSpacesServiceType.DOCUMENT_LIBRARY -> ContentSource.DocumentLibrary
        DbSpacesServiceType.CALENDAR -> ContentSource.Calendar
    }
