/*
 * Builds HomePageShortcut's adapter pair positionally, with the block payload column adapter first
 * and the plain payload column adapter second; swapping them would bind each to the wrong column.
 */
package app.converters3;

import app.community.adapters.BlockPayloadColumnAdapterKt;
import app.community.adapters.PayloadColumnAdapterKt;
import app.homepage.shortcut.HomePageShortcut;

public abstract class CommentDependenciesProvider {

    public static final HomePageShortcut.ShortcutAdapters provide() {
        return new HomePageShortcut.ShortcutAdapters(BlockPayloadColumnAdapterKt.getBlockPayloadColumnAdapter(), PayloadColumnAdapterKt.getPayloadColumnAdapter());
    }
}
