package app.converters3;

import app.community.adapters.BlockPayloadColumnAdapter;
import app.community.adapters.PayloadColumnAdapter;
import app.homepage.shortcut.HomePageShortcut;

public abstract class CommentDependenciesProvider {

    public static final HomePageShortcut.ShortcutAdapters provide() {
        // Block payload adapter first, then payload adapter.
        return new HomePageShortcut.ShortcutAdapters(BlockPayloadColumnAdapter.getAdapter(), PayloadColumnAdapter.getAdapter());
    }
}
