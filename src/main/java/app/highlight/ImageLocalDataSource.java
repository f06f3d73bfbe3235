package app.highlight;

import app.account.AccountLocalDataSource;

import java.util.List;

import app.content13.ContentItem;

/**
 * Extends the account data source, so implementers must also meet that contract.
 */
public interface ImageLocalDataSource extends AccountLocalDataSource {
    void showPrompt(ContentItem focusedItem, String selectedType, int pageNumber, int jobId);

    void submitItems(List items);

    void clearSelection();
}
