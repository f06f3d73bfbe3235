package android.community.database;

import app.storage.model.DbLocalizedString;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

import java.util.List;

/**
 * Content persistence; create takes a title while update takes body content instead.
 */
public interface ContentEditor extends DatabaseTransactions {
    void createContent(String contentId, String title, List tags, List headline, String avatarUrl, DbLocalizedString avatarStyle, DbLocalizedString header, Boolean isVisible);

    Query findContent(String contentId);

    /**
     * Parameter order differs from createContent, with content last; callers must follow this
     * order.
     */
    void updateContent(String contentId, List tags, List headline, String avatarUrl, DbLocalizedString avatarStyle, DbLocalizedString header, Boolean isVisible, String content);
}
