/*
 * Keeps single video previews in the database's video table, converting between preview and
 * database forms on every read and write. Reads arrive as LiveData whose conversion runs on the
 * task scheduler. saveAll reuses save for each video inside one transaction, so the batch commits
 * together.
 */
package app.playvideo

import androidx.lifecycle.LiveData
import app.database4.AppDatabase
import app.db.mapNextOnScheduler
import app.db.toLiveData
import app.player2.VideoRepository
import app.scheduler.TaskScheduler
import app.video.mapper.toDbPlayVideo
import app.video.mapper.toDetail
import app.video.state.PlayVideoPreview

class PlayVideoPreviewRepository(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler
) : VideoRepository {

    override fun observeById(videoId: String): LiveData<PlayVideoPreview?> = database.getVideoDao()
        .observeById(videoId)
        .toLiveData()
        .mapNextOnScheduler(taskScheduler) { db -> db.toDetail() }

    override fun save(video: PlayVideoPreview) {
        val dbVideo = video.toDbPlayVideo()
        database.getVideoDao().insert(dbVideo)
    }

    override fun saveAll(videos: List<PlayVideoPreview>) {
        database.transaction {
            videos.forEach { save(it) }
        }
    }

    override fun clear() {
        database.getVideoDao().deleteAll()
    }
}
