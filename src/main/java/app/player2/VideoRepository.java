/*
 * Declares storage for PlayVideoPreview items, which can be saved one at a time or in bulk and
 * observed by id as LiveData.
 */
package app.player2;

import androidx.lifecycle.LiveData;

import app.video.state.PlayVideoPreview;

import java.util.List;

public interface VideoRepository {

    LiveData observeById(String id);

    void save(PlayVideoPreview item);

    void saveAll(List<PlayVideoPreview> items);

    void clear();

}
