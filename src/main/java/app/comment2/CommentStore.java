package app.comment2;

import comment.Item;

import flow.Flow2;

import java.util.List;

/**
 * Storage contract for comment items keyed by resource; only the method signatures are fixed here.
 */
public interface CommentStore {
    void replaceAll(List<? extends Item> items);

    void insert(ResourceItem resource, String contentRef, boolean flag);

    void update(ResourceItem resource, String contentRef, boolean flag);

    void clear();

    void insertWithState(ResourceItem resource, String contentRef, boolean flag, int state);

    Flow2 getComments(ResourceItem resource);

    Item getDocument(ResourceItem resource);

    Item getDocumentById(String id);

    void delete(ResourceItem resource);

    void save(Item value);

    void remove(ResourceItem resource);
}
