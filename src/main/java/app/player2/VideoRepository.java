package app.player2;

import androidx.lifecycle.c0_2;

import app.video.state.PlayVideoPreview;

import java.util.List;

/**
 * Store of video previews that callers observe by id.
 */
public interface VideoRepository {

    c0_2 observeById(String id);

    void save(PlayVideoPreview item);

    void saveAll(List items);

    void clear();

}
