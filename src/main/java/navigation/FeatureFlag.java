/*
 * Maps each app-level feature flag to the settings that can back it: a platform toggle, a web
 * blocker, an experiment feature and a list of community features. Each constant fills only some
 * of these and leaves the rest null. Entries built through the three-argument constructor never
 * carry an experiment feature. Entries built through the one-argument constructor carry only an
 * experiment feature. The getters hand the stored references back unchanged, so callers must
 * expect null in any of the four.
 */
package navigation;

import app.blocker.ExperimentFeature;
import app.blocker.FeatureBlocker;
import app.blocker.ToggleableFeature;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureFlag {
    /**
     * DOCUMENT_LIBRARY is the only entry whose features is an empty list rather than null or a
     * filled list, so callers of getFeatures must treat null and empty as separate cases.
     */
    DOCUMENT_LIBRARY(ToggleableFeature.DOCUMENT_LIBRARY, FeatureBlocker.DOCUMENT_LIBRARY, CollectionsKt.emptyList()),
    /**
     * No platform or web flag here; the community feature list is the only source this flag can be
     * read from.
     */
    COMMUNITY(null, null, CollectionsKt.listOf(CommunityFeature.COMMUNITY)),
    CUSTOM_TAB(ToggleableFeature.CUSTOM_TAB, FeatureBlocker.CUSTOM_TAB, null),
    END_USER_TRANSLATION(null, null, CollectionsKt.listOf(CommunityFeature.END_USER_TRANSLATION)),
    HISTORY(null, FeatureBlocker.HISTORY, null),
    /**
     * The features list may name more than one community feature; here it holds two,
     * NEXT_GEN_INTERFACE and MOBILE_PIXEL_PERFECT.
     */
    PIXEL_PERFECT(null, FeatureBlocker.PIXEL_PERFECT, CollectionsKt.listOf(new CommunityFeature[]{CommunityFeature.NEXT_GEN_INTERFACE, CommunityFeature.MOBILE_PIXEL_PERFECT})),
    NEW_COMMUNITY_NAVIGATION(null, null, CollectionsKt.listOf(CommunityFeature.NEW_COMMUNITY_NAVIGATION)),
    PENDO_ANALYTICS(null, null, CollectionsKt.listOf(CommunityFeature.PENDO_ANALYTICS)),
    PLAY_VIDEO_UPLOAD(null, FeatureBlocker.PLAY_VIDEO_UPLOAD, CollectionsKt.listOf(new CommunityFeature[]{CommunityFeature.PLAY, CommunityFeature.PLAY_IN_COMMUNITIES})),
    REPORT(null, FeatureBlocker.REPORT, null),
    REPORT_MODERATOR(null, FeatureBlocker.REPORT_MODERATOR, null),
    SECURE_IMAGES(null, null, CollectionsKt.listOf(CommunityFeature.SECURE_IMAGES)),
    SECURITY_AT_COMMUNITY_LEVEL(null, null, CollectionsKt.listOf(CommunityFeature.SECURITY_AT_COMMUNITY_LEVEL)),
    SOCIAL_ADVOCACY(null, null, CollectionsKt.listOf(CommunityFeature.SOCIAL_ADVOCACY)),
    TAGZ(null, null, CollectionsKt.listOf(CommunityFeature.TAGZ)),
    USER_DIRECTORY(null, null, CollectionsKt.listOf(CommunityFeature.USER_DIRECTORY_V2)),
    USER_FULLNAME(ToggleableFeature.USER_FULLNAME, FeatureBlocker.USER_FULLNAME, null),
    WEB_IN_MOBILE(null, null, CollectionsKt.listOf(CommunityFeature.MOBILE_WEB_CONTENT)),
    VIDEO_GALLERY(null, FeatureBlocker.VIDEO_GALLERY, null),
    INVITE_MY_COWORKER(null, FeatureBlocker.INVITE_MY_COWORKER, CollectionsKt.listOf(CommunityFeature.MOBILE_INVITE_MY_COWORKER)),
    JOURNEYS(null, FeatureBlocker.JOURNEYS, CollectionsKt.listOf(CommunityFeature.JOURNEYS)),
    SAVED_ITEMS(null, FeatureBlocker.SAVED_ITEMS, null),
    /**
     * One-argument form: only the experiment feature is set, and platformFlag, webFlag and
     * features stay null.
     */
    USER_PROFILE_EDITION(ExperimentFeature.USER_PROFILE_EDITION),
    IMAGE_RATIO_EXPERIMENTAL(ExperimentFeature.IMAGE_RATIO_EXPERIMENTAL),
    WEB_PAGES(null, FeatureBlocker.WEB_PAGES, null),
    PERSONAL_FEED(null, FeatureBlocker.PERSONAL_FEED, null),
    LEARNING_SEARCH(null, FeatureBlocker.LEARNING_SEARCH, null),
    LEARNING_SPACE(null, FeatureBlocker.LEARNING_SPACE, null),
    LEARNING_NOTIFICATION_CENTER(null, FeatureBlocker.LEARNING_NOTIFICATION_CENTER, null),
    LEARNING_PUSH(null, FeatureBlocker.LEARNING_PUSH, null),
    LEARNING_FEED(null, FeatureBlocker.LEARNING_FEED, null),
    LEARNING_HOMEPAGE_SECTION(ToggleableFeature.LEARNING_HOMEPAGE_SECTION, FeatureBlocker.LEARNING_HOMEPAGE_SECTION, null),
    INTEGRATION_SETTINGS(null, FeatureBlocker.INTEGRATION_SETTINGS, null),
    HOMEPAGE(null, FeatureBlocker.HOMEPAGE, null),
    STAKEHOLDER(null, FeatureBlocker.STAKEHOLDER, null),
    HIDE_NATIVE_SEARCH(null, null, CollectionsKt.listOf(CommunityFeature.MOBILE_HIDE_NATIVE_SEARCH)),
    HIDE_WEB_VERSION(null, null, CollectionsKt.listOf(CommunityFeature.MOBILE_HIDE_DEFAULT_WEB_VERSION)),
    MICRO_APP_NATIVE(null, FeatureBlocker.MICRO_APP_NATIVE, CollectionsKt.listOf(CommunityFeature.MOBILE_NATIVE_MICRO_APP)),
    PLAY_AUTO_SUBTITLES(null, null, CollectionsKt.listOf(CommunityFeature.PLAY_AUTO_SUBTITLES)),
    MULTI_REACTION(null, FeatureBlocker.MULTI_REACTION, CollectionsKt.listOf(CommunityFeature.MULTI_REACTION)),
    NEW_POST_DETAILS(null, FeatureBlocker.NEW_POST_DETAILS, null);

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
    /**
     * Non-null only for the two entries built with the one-argument constructor.
     */
    private final ExperimentFeature featureFlag;

    /**
     * Null, empty or filled, depending on the entry; never copied, so callers see the list the
     * constant was built with.
     */
    private final List<CommunityFeature> features;

    private final ToggleableFeature platformFlag;

    private final FeatureBlocker webFlag;

    /**
     * Shared target of the other two constructors; no constant calls it directly.
     */
    private FeatureFlag(ToggleableFeature platformFlag, FeatureBlocker webFlag, ExperimentFeature featureFlag, List<CommunityFeature> features) {
        this.platformFlag = platformFlag;
        this.webFlag = webFlag;
        this.featureFlag = featureFlag;
        this.features = features;
    }

    /**
     * Passes null for the experiment feature, so every entry built this way reports null from
     * getFeatureFlag.
     */
    private FeatureFlag(ToggleableFeature platformFlag, FeatureBlocker webFlag, List<CommunityFeature> features) {
        this(platformFlag, webFlag, null, features);
    }

    private FeatureFlag(ExperimentFeature featureFlag) {
        this(null, null, featureFlag, null);
    }

    public final FeatureBlocker getWebFlag() {
        return this.webFlag;
    }

    public final ToggleableFeature getPlatformFlag() {
        return this.platformFlag;
    }

    public final ExperimentFeature getFeatureFlag() {
        return this.featureFlag;
    }

    /**
     * May return null, as for CUSTOM_TAB, HISTORY and other entries built with a null list.
     */
    public final List<CommunityFeature> getFeatures() {
        return this.features;
    }
}
