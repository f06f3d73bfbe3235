/*
 * Watches EditText fields and reports a web URL to a listener once typing pauses. watchLinks
 * registers one entry per field, holding the listener, a debounce Runnable and the TextWatcher.
 * Each text change cancels that Runnable and reposts it on the main-thread handler one second
 * later, and when it runs it calls detectUrl. detectUrl linkifies the field and reports the first
 * URL match only when the text contains it followed by a space. The entry map is the shared state,
 * guarded by synchronizing on the watcher instance; unwatchLinks detaches the field's TextWatcher
 * and drops its entry.
 */
package app.documentlist;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import androidx.core.text.util.LinkifyCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import textwatcher.SimpleTextWatcher;

/**
 * Debounce the link preview update
 */

@SuppressWarnings("SameParameterValue")
public final class LinkPreviewWatcher {

    /**
     * Callback that receives the URL text matched in the watched field.
     */
    public interface LinkListener {
        void onLinkFound(String url);
    }

    /**
     * Per-field record: the listener to notify, the debounce Runnable posted to the handler, and
     * the TextWatcher that must be removed from the field when the entry is replaced or dropped.
     */
    private static final class LinkWatcherEntry {

        final LinkListener listener;
        final Runnable callback;
        final TextWatcher textWatcher;

        LinkWatcherEntry(Runnable callback, LinkListener listener, TextWatcher textWatcher) {
            this.listener = listener;
            this.callback = callback;
            this.textWatcher = textWatcher;
        }
    }

    /**
     * Quiet period before detection runs: TimeUnit converts one second to 1000 milliseconds.
     */
    private static final long DEBOUNCE_MS = TimeUnit.SECONDS.toMillis(1L);
    /**
     * Maps each EditText to its LinkWatcherEntry; every read and write of this raw map happens
     * inside a synchronized (this) block and casts the value back.
     */
    private final Map watchers = new HashMap();
    /**
     * Handler bound to the main Looper, so debounced detection runs on the UI thread, where the
     * EditText may be read and changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * For text that ends in a URL with nothing after it, the contains check below fails, and
     * nothing is reported until the user types a space after it.
     */
    private void detectUrl(EditText editText) {
        String text = editText.getText().toString();
        // Empty text returns before linkifying or matching.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Mask 1 is Linkify.WEB_URLS, so only web addresses become spans; this runs even when no
        // URL is reported afterwards.
        LinkifyCompat.addLinks(editText, 1);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        // find is called once, so only the first match is considered; later URLs in the same text
        // are not checked.
        if (matcher.find()) {
            String url = matcher.group();
            // The check covers the whole text, so a space after any occurrence of the matched
            // string passes, not only after the first match.
            if (text.contains(String.format("%s ", url))) {
                String url1 = url;
                LinkWatcherEntry watcher = findWatcher(editText);
                // The entry is null when unwatchLinks removed it after this run was posted; the
                // URL is then not reported.
                if (watcher != null) {
                    watcher.listener.onLinkFound(url1);
                }
            }
        }
    }

    /**
     * Looks up the field's entry under the lock and returns null when the field is not watched.
     */
    private LinkWatcherEntry findWatcher(EditText editText) {
        synchronized (this) {
            LinkWatcherEntry watcherEntry = (LinkWatcherEntry) watchers.get(editText);
            if (watcherEntry != null) {
                return watcherEntry;
            }
        }
        return null;
    }

    private void onDebounced(EditText editText) {
        detectUrl(editText);
    }

    /**
     * Detaches the field's TextWatcher before dropping the entry, so later edits no longer post
     * callbacks; a field that is not watched is left as is.
     */
    private void removeWatcher(EditText editText) {
        synchronized (this) {
            LinkWatcherEntry watcherEntry = (LinkWatcherEntry) watchers.get(editText);
            if (watcherEntry != null) {
                editText.removeTextChangedListener(watcherEntry.textWatcher);
                watchers.remove(editText);
            }
        }
    }

    /**
     * The new entry's Runnable captures this field and calls onDebounced; that single Runnable
     * instance is what removeCallbacks later targets.
     */
    private void addWatcher(EditText editText, LinkListener listener, TextWatcher textWatcher) {
        synchronized (this) {
            // Replaces any earlier entry for the same field and detaches that entry's old
            // listener.
            LinkWatcherEntry previous = (LinkWatcherEntry) watchers.put(editText, new LinkWatcherEntry(() -> onDebounced(editText), listener, textWatcher));
            if (previous != null) {
                editText.removeTextChangedListener(previous.textWatcher);
            }
        }
    }

    public void unwatchLinks(EditText editText) {
        removeWatcher(editText);
    }

    /**
     * The TextWatcher looks up the field's current entry on every change, so after a re-watch the
     * newest entry's Runnable is the one debounced. The entry is stored before the watcher is
     * attached to the field.
     */
    public void watchLinks(EditText editText, LinkListener listener) {
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LinkWatcherEntry watcher = findWatcher(editText);
                // The field was unwatched, so no callback is posted.
                if (watcher == null) {
                    return;
                }

                // Removing the pending Runnable before reposting restarts the one-second wait;
                // three characters typed 200 ms apart post three times, but detection runs once,
                // one second after the third.
                mainHandler.removeCallbacks(watcher.callback);
                mainHandler.postDelayed(watcher.callback, DEBOUNCE_MS);
            }
        };

        addWatcher(editText, listener, textWatcher);
        // Turns off link clicking on the field, so the spans added by detectUrl cannot be clicked.
        editText.setLinksClickable(false);
        editText.addTextChangedListener(textWatcher);
    }
}
