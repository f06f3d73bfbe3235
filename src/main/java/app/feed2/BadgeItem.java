package app.feed2;

import android.content.Context;

/**
 * An item that shows a badge: its count (capped at the maximum count), whether it is new or
 * highlighted, and the badge's texts.
 */
public interface BadgeItem {

    int getBadgeCount();

    boolean isNew();

    boolean isHighlighted();

    int getMaxCount();

    CharSequence getBadgeText(Context context);

    CharSequence getMaxCountText(Context context);
}
