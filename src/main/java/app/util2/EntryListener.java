/*
 * Receives a changed key and value, each paired with the FileOrchestrator supplied for it.
 */
package app.util2;

import files.FileOrchestrator;

public interface EntryListener {

    void onEntryChanged(Object key, FileOrchestrator keyOrchestrator, Object value, FileOrchestrator valueOrchestrator);

}
