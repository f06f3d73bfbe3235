/*
 * Scroll state of a lazy list with suspending scroll operations, layout info, and the first
 * visible item's index and scroll offset.
 */
package ui.lazy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import motion.ScrollAnimation;

public interface LazyListScrollState {
    Object scrollBy(float delta, ScrollAnimation animation, Continuation<? super Float> continuation);

    Object scrollToItem(int index, int scrollOffset, Continuation<? super Unit> continuation);

    ListLayoutInfo getLayoutInfo();

    int getFirstVisibleItemIndex();

    int getFirstVisibleItemScrollOffset();
}
