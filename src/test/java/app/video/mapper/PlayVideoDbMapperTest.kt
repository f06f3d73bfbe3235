/*
 * Converts a video preview to its database row and back: each field set on the preview must
 * survive the round trip, the status being stored as its enum name. A row whose status text names
 * no known status reads back as null, which is how such rows are left out.
 */
package app.video.mapper

import app.time.Timestamp
import app.util3.LocalizedString
import app.video.state.PlayVideo
import app.video.state.PlayVideoPreview
import app.video.state.PlayVideoThumbnail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import user.UserSimple

/**
 * Job 59, the video gallery: the stored preview rows that GalleryVideoDataSource lists are read
 * back through this mapper, and a row whose status no longer matches is left out.
 */
class PlayVideoDbMapperTest {

    /**
     * Every field has a value, so the equality check after the round trip covers all of them.
     */
    private val preview = PlayVideoPreview(
        id = "video-1",
        organizationId = "org-1",
        author = UserSimple("user-1", "org-1", fullName = "Ada Lovelace"),
        createDate = Timestamp(1_000),
        description = LocalizedString("en", "A walk through the plant", null),
        siteId = "site-1",
        status = PlayVideo.VideoStatus.PUBLISHED,
        thumbnails = listOf(PlayVideoThumbnail("https://example.test/t.jpg", 320, 180)),
        title = LocalizedString("en", "Plant tour", null),
        updateDate = Timestamp(2_000),
        viewCount = 7,
        duration = 95,
    )

    @Test
    fun storedRowReadsBackAsTheSamePreview() {
        val row = preview.toDbPlayVideo()

        assertEquals("site-1", row.playVideo_site_id)
        assertEquals("PUBLISHED", row.playVideo_status)
        // The duration of 95 is stored as a Long.
        assertEquals(95L, row.duration)
        assertEquals(preview, row.toDetail())
    }

    @Test
    fun rowWithAnUnknownStatusIsDropped() {
        // REMOVED is not one of the statuses, so reading the row gives null instead of a preview.
        val row = preview.toDbPlayVideo().copy(playVideo_status = "REMOVED")

        assertNull(row.toDetail())
    }
}
