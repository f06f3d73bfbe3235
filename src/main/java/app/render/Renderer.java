package app.render;

import app.core.LanguageCode;

import kotlin.coroutines.Continuation;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Renders text for a language; returns a suspend result, so the produced String arrives through
 * the continuation.
 */
public interface Renderer {
    Object render(
            LanguageCode languageCode,
            String text,
            RenderFormat format,
            Continuation<? super String> continuation);

    /**
     * Output format requested from render.
     */
    enum RenderFormat {
        TEXT,
        HTML;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
