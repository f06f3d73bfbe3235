package app.links;

import app.core.DocumentApi;

/**
 * Built by the application component around the document API; nothing calls its members yet.
 */
public final class DocumentStore {
    private final DocumentApi documentApi;

    public DocumentStore(DocumentApi documentApi) {
        this.documentApi = documentApi;
    }
}
