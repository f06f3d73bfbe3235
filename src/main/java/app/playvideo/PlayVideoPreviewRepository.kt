package app.playvideo

import androidx.lifecycle.LiveData
import app.database4.AppDatabase
import app.db.mapNextOnScheduler
import app.db.toLiveData
import app.player2.VideoRepository
import app.scheduler.TaskScheduler
import app.video.mapper.PlayVideoDbMapper
import app.video.state.PlayVideo

class PlayVideoPreviewRepository(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler
) : VideoRepository {

    /**
     * Mapping runs on the task scheduler, and the value is null when the row is missing or cannot
     * be mapped.
     */
    override fun observeById(videoId: String): LiveData<PlayVideo?> = database.getVideoDao()
        .observeById(videoId)
        .toLiveData()
        .mapNextOnScheduler(taskScheduler) { db -> PlayVideoDbMapper.toDetail(db) }

    override fun save(video: PlayVideo) {
        val dbVideo = PlayVideoDbMapper.toDbPlayVideo(video)
        database.getVideoDao().insert(dbVideo)
    }

    override fun saveAll(videos: List<PlayVideo>) {
        // Wraps every single insert in one transaction, so the whole list is written together.
        database.transaction {
            videos.forEach { save(it) }
        }
    }

    override fun clear() {
        database.getVideoDao().deleteAll()
    }
}
