package app.highlight;

import app.data.Repository;

import java.util.List;

import app.content13.ContentItem;

/**
 * Extends the transactional local store, so implementers also group writes in one transaction.
 */
public interface ImageLocalDataSource extends Repository {
    void addImage(ContentItem block, String imageUrl, int imageWidth, int imageHeight);

    void saveImages(List<ContentItem> blocks);

    void deleteAll();
}
