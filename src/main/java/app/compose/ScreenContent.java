package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.content.ContentMode;
import app.content.ScreenData;

/**
 * Composable screen body; FACTORY always creates the Markdown implementation.
 */
public interface ScreenContent {
    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * Returns a new instance on every call.
         */
        public final ScreenContent create() {
            return new MarkdownImpl();
        }
    }

    Factory FACTORY = Factory.INSTANCE;

    /**
     * The trailing composer and changed arguments follow the Compose calling convention.
     */
    void Render(
            Modifier modifier,
            ScreenData screenData,
            ContentMode contentMode,
            boolean enabled,
            String text,
            Composer composer,
            int changed);
}
