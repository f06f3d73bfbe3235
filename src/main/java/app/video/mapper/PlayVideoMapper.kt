package app.video.mapper

import app.video.state.PlayVideo
import app.video.state.PlayVideo.AssetState
import app.video.state.PlayVideo.Chapter
import app.video.state.PlayVideo.VideoStatus
import app.video.state.PlayVideoPreview
import com.calvinor.android.http.model.ApiPlayVideo
import mapping.toDomain
import user.UserSimple

// MARK: - Mapping

private fun mapAssetState(state: ApiPlayVideo.AssetState?): AssetState = when (state) {
    // Anything other than ENCODING or READY, including a null or unlisted state, is treated as
    // ERROR.
    ApiPlayVideo.AssetState.ENCODING -> AssetState.ENCODING
    ApiPlayVideo.AssetState.READY -> AssetState.READY
    else -> AssetState.ERROR
}

/**
 * Chapters without a title are dropped, because returning null lets mapNotNull skip them. start is
 * scaled by 1000 into positionMs, so 12 becomes 12000.
 */
private fun mapChapter(apiChapter: ApiPlayVideo.Chapter): Chapter? {
    val title = apiChapter.title ?: return null
    return Chapter(
        positionMs = apiChapter.start * 1000,
        title = title.toDomain(),
    )
}

/**
 * Returns null for a missing or unlisted status, which makes both video mappers reject the whole
 * response.
 */
private fun mapStatus(status: ApiPlayVideo.Status?): VideoStatus? = when (status) {
    ApiPlayVideo.Status.ARCHIVED -> VideoStatus.ARCHIVED
    ApiPlayVideo.Status.DELETED -> VideoStatus.DELETED
    ApiPlayVideo.Status.DRAFT -> VideoStatus.DRAFT
    ApiPlayVideo.Status.PUBLISHED -> VideoStatus.PUBLISHED
    ApiPlayVideo.Status.UNPUBLISHED -> VideoStatus.UNPUBLISHED
    else -> null
}

/**
 * An author is only built when the creator id is known; the third constructor argument is passed
 * as null positionally.
 */
fun mapUser(apiUser: ApiPlayVideo.User, createById: String?, organizationId: String): UserSimple? {
    val createdById = createById ?: return null
    return UserSimple(
        id = createdById,
        organizationId = organizationId,
        null,
        fullName = apiUser.fullName,
        profilePictureUrl = apiUser.profilePictureUrl,
    )
}

/**
 * Mapper to converts a [ApiPlayVideo] to a [PlayVideo], returns null if some values are missing.
 */
fun ApiPlayVideo.toDomain(organizationId: String): PlayVideo? {
    // Missing manifest and analytics URLs become empty strings instead of rejecting the video,
    // unlike the mandatory fields below.
    val manifestDynamicUrl = this.manifestDynamicUrl.orEmpty()

    val analyticsPlayId = this.analyticsUrl.orEmpty()

    // Mandatory
    val siteId = this.siteId ?: return null

    // Mandatory
    val dateUpdate = this.updatedAt ?: return null

    // Mandatory
    val viewCount = this.views ?: return null

    // Mandatory
    val status = mapStatus(this.status) ?: return null

    return PlayVideo(
        id = this.id,
        organizationId = organizationId,
        analyticsUrl = analyticsPlayId,
        manifestDynamicUrl = manifestDynamicUrl,
        author = createdByDetails?.let { mapUser(it, createdById, organizationId) },
        assetState = mapAssetState(this.asset?.status),
        createDate = this.createdAt,
        description = this.description?.toDomain(),
        siteId = siteId,
        status = status,
        thumbnails = this.thumbnails.map { it.toDomain() },
        title = this.title.toDomain(),
        updateDate = dateUpdate,
        viewCount = viewCount,
        chapters = this.chapters?.mapNotNull { mapChapter(it) }.orEmpty(),
        duration = this.duration,
    )
}

fun ApiPlayVideo.toDetail(organizationId: String?): PlayVideoPreview? {
    // Mandatory
    val siteId = this.siteId ?: return null

    // Mandatory
    val dateUpdate = this.updatedAt ?: return null

    // Mandatory
    val viewCount = this.views ?: return null

    // Mandatory
    val status = mapStatus(this.status) ?: return null

    return PlayVideoPreview(
        id = this.id,
        organizationId = organizationId,
        author = organizationId?.let { orgId -> createdByDetails?.let { mapUser(it, createdById, orgId ) } },
        createDate = this.createdAt,
        description = this.description?.toDomain(),
        siteId = siteId,
        status = status,
        thumbnails = this.thumbnails.map { it.toDomain() },
        title = this.title.toDomain(),
        updateDate = dateUpdate,
        viewCount = viewCount,
        duration = this.duration,
    )
}
