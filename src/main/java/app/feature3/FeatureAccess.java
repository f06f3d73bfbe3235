/*
 * Maps every AppSection to whether it is available. Four sections read their matching
 * FeatureToggle, COMMUNITIES reads COMMUNITY, five return true unconditionally, and
 * SOCIAL_ADVOCACY asks the owner. The owner receiver is consulted only in that last case.
 */
package app.feature3;

import app.auth.Owner;
import app.customer.AppSection;
import app.feature4.FeatureToggle;

import kotlin.NoWhenBranchMatchedException;

public abstract class FeatureAccess {
    public static final boolean isAvailable(Owner $this$isAvailable, AppSection section) {
        boolean z;

        // A null section throws NullPointerException when the switch reads it; a constant not
        // listed here reaches default and throws NoWhenBranchMatchedException.
        switch (section) {
            case HOMEPAGE:
                z = FeatureToggle.HOMEPAGE.isEnabled();
                break;
            case PERSONAL_FEED:
                z = FeatureToggle.PERSONAL_FEED.isEnabled();
                break;
            case VIDEO_GALLERY:
                z = FeatureToggle.VIDEO_GALLERY.isEnabled();
                break;
            case USER_DIRECTORY:
                z = FeatureToggle.USER_DIRECTORY.isEnabled();
                break;
            case EXPLORE:
            case LEARNING:
            case CHAT:
            case NEWS:
            case APP_DIRECTORIES:
                z = true;
                break;
            case COMMUNITIES:
                z = FeatureToggle.COMMUNITY.isEnabled();
                break;
            case SOCIAL_ADVOCACY:
                z = $this$isAvailable.isGarriLioEnabled();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return z;
    }
}
