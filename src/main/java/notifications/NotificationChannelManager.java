/*
 * Keeps the system's notification channels and groups in line with the app's channel set, using
 * two stored values: the OS API level seen on the last run and a channel-schema version, currently
 * 13. ensureChannels compares both with the current values and recreates missing channels after an
 * OS upgrade. It then creates the default set, steps through upgradeChannels, or refuses a
 * downgrade. All creation and deletion goes through systemChannels, and refreshed channels take
 * their enabled state from per-account preferences loaded lazily from the current owner.
 * getChannelSettings, ensureChannels and reset run under the instance lock.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.account2.OwnerLocalDataSource;
import app.auth.Owner;
import app.base2.NotificationChannelHelper;
import app.error2.AppError;
import app.error2.ErrorMonitorHolder;
import app.error2.NotificationChannelErrors;
import app.helpers.LazyLoggerKt;
import app.links.AccountPreferences;
import app.state2.Toggleable;

import com.calvinor.android.content.AppPreferences;
import com.calvinor.android.features.notification.model.ChannelState;
import com.calvinor.android.features.notification.model.ChannelType;
import com.calvinor.android.features.notification.model.NotificationChannelGroupType;

import java.util.Arrays;
import java.util.List;

import functional.ObjectPredicate;

import logging.Logger;

import stream.FluentStream;
import stream.StreamCollectors;

/**
 * This class acts as a facade for the operations on the system's {@link NotificationChannel}s and channel groups, and keeps track of the version of the channels created by the application.
 */
public final class NotificationChannelManager {

    /**
     * Source of the current owner; read only the first time account preferences are needed.
     */
    private final OwnerLocalDataSource ownerSession;
    /**
     * App-wide store that keeps the last seen OS API level and channel version across launches.
     */
    private final AppPreferences preferences;
    private final Context context;
    private final NotificationChannelHelper systemChannels;
    /**
     * Null until getAccountPreferences first fills it; reused after that.
     */
    private AccountPreferences accountPreferences;
    /**
     * Stopped at the start of every deleteObsoleteChannels call, through cleanChannels.
     */
    private Toggleable channelCleaner;
    /**
     * Keeps the channel groups that don't exist yet in the system.
     */
    private final ObjectPredicate accountChannelFilter = new ObjectPredicate<NotificationChannelGroupType>() {

        @Override
        public boolean test(NotificationChannelGroupType channelGroup) {
            return !systemChannelExistsForAccount(channelGroup);
        }
    };

    /**
     * Keeps the channels that don't exist yet in the system.
     */
    private final ObjectPredicate channelTypeFilter = new ObjectPredicate<ChannelType>() {

        @Override
        public boolean test(ChannelType channelType) {
            return !systemChannelExists(channelType);
        }
    };

    /**
     * Keeps the channels that are not deprecated.
     */
    private final ObjectPredicate deprecatedChannelFilter = new ObjectPredicate<ChannelType>() {

        @Override
        public boolean test(ChannelType channelType) {
            // Deprecated types are dropped, so refreshChannels never recreates a channel of a
            // deprecated type.
            return !channelType.isDeprecated();
        }
    };


    /**
     * Does no work beyond storing its arguments; account preferences are not read until a
     * channel's saved setting is first needed.
     */
    public NotificationChannelManager(OwnerLocalDataSource ownerSession, AppPreferences appPreferences, Context context, NotificationChannelHelper notificationChannelHelper, Toggleable channelCleaner) {
        this.ownerSession = ownerSession;
        this.preferences = appPreferences;
        this.context = context;
        this.systemChannels = notificationChannelHelper;
        this.channelCleaner = channelCleaner;
    }

    /**
     * Builds the notification channel settings for the specified channel based on the settings related to this channel that were saved in the account preferences.
     */
    private ChannelState buildChannelSettings(ChannelType channel) {
        // A missing preference counts as enabled. Example: with no stored value under POST's
        // preference key, enabled is true and the channel is recreated switched on.
        boolean enabled = getAccountPreferences().getBoolean(channel.getPreferenceKey(), true);
        return ChannelState.builder().setType(channel).setEnabled(enabled).build();
    }

    /**
     * Fetches and build the notification channel settings for the specified channel based on data stored in the system's {@link NotificationChannel}.
     */
    private ChannelState buildSystemChannelSettings(ChannelType channel) {
        // Looks the channel up by id in the live system, so getChannelSettings reports what the
        // system holds, not what the account preferences say.
        NotificationChannel systemChannel = systemChannels.getChannel(channel.getId());
        if (systemChannel == null) {
            // A channel absent from the system gives null rather than a default state, so callers
            // must handle null.
            return null;
        }
        // Only IMPORTANCE_NONE counts as disabled; every other importance reads as enabled.
        return ChannelState.builder().setType(channel).setEnabled(systemChannel.getImportance() != NotificationManager.IMPORTANCE_NONE).build();
    }

    private boolean systemChannelExistsForAccount(NotificationChannelGroupType account) {
        return systemChannels.getChannelGroup(account.getChannelId()) != null;
    }

    private boolean systemChannelExists(ChannelType channelType) {
        return systemChannels.getChannel(channelType.getId()) != null;
    }

    /**
     * Builds the error reported to the error monitor when stepping from currentVersion toward
     * newVersion fails.
     */
    private static AppError createMigrationError(int currentVersion, int newVersion, String errorMessage) {
        return NotificationChannelErrors.upgradeFailure(currentVersion, newVersion, errorMessage);
    }

    /**
     * Used by refreshChannels: recreates a missing channel with the enabled flag saved for the
     * current account instead of forcing it on.
     */
    private void updateChannelFromPreferences(ChannelType channelType) {
        ChannelState channelSettings = buildChannelSettings(channelType);
        createSystemChannel(channelType, channelSettings.getEnabled());
    }

    /**
     * Creates the full version-13 set, each group just before the channels listed under it; used
     * on a first run and after a failed upgrade.
     */
    private void createDefaultChannels() {
        createGroup(NotificationChannelGroupType.CONTENT);
        createDefaultChannel(ChannelType.CONTENT);
        createDefaultChannel(ChannelType.CONTENT_COMMENT);
        createGroup(NotificationChannelGroupType.COMMUNITY);
        createDefaultChannel(ChannelType.POST);
        createDefaultChannel(ChannelType.POST_COMMENT);
        createDefaultChannel(ChannelType.EVENT);
        createDefaultChannel(ChannelType.EVENT_COMMENT);
        createDefaultChannel(ChannelType.ARTICLE);
        createDefaultChannel(ChannelType.ARTICLE_COMMENT);
        createGroup(NotificationChannelGroupType.INTERACTION);
        createDefaultChannel(ChannelType.INTERACTION);
        createGroup(NotificationChannelGroupType.SOCIAL_ADVOCACY);
        createDefaultChannel(ChannelType.SOCIAL_ADVOCACY);
        createGroup(NotificationChannelGroupType.TARGETED);
        createDefaultChannel(ChannelType.BROADCAST);
        createDefaultChannel(ChannelType.JOURNEY);
        createGroup(NotificationChannelGroupType.LEARNING);
        createDefaultChannel(ChannelType.LEARNING_MANAGER_INTERACTIONS);
        createDefaultChannel(ChannelType.LEARNING_USERS_INTERACTIONS);
        createDefaultChannel(ChannelType.LEARNING_AUTOMATIC_REMINDERS);
    }

    /**
     * Removes the known channels first and then the groups; shared by reset and the upgrade
     * fallback.
     */
    private void resetChannels() {
        deleteObsoleteChannels();
        deleteChannelGroups();
    }

    /**
     * The exception leaves ensureChannels before it saves the new version, so the stored version
     * stays unchanged and the same error is raised on the next call.
     */
    private void throwDowngradeError(int currentVersion, int newVersion) {
        // Downgrading the channels is not supported
        throw new UnsupportedOperationException("Can't downgrade notification channels from version " + currentVersion + " to " + newVersion);
    }

    /**
     * Applies each schema step from currentVersion up to newVersion by falling through the switch,
     * keeping the version reached in currentVersion. Example: starting at 10 runs
     * updateLearningChannels, createAutomaticReminderChannel and createUsersInteractionsChannel,
     * ending at 13.
     */
    private void upgradeChannels(int currentVersion, int newVersion) {
        Exception exception = null;
        try {
            // Each step falls through to the next one until the latest version is reached
            switch (currentVersion) {
                // Version 1 adds the community group and the post channel; case 2 only moves the
                // counter on to 3.
                case 1:
                    createCommunityChannels();
                case 2:
                    currentVersion = 3;
                case 3:
                    createCommentChannels();
                    currentVersion = 4;
                case 4:
                    createInteractionChannels();
                    currentVersion = 5;
                case 5:
                    createGarriLioChannels();
                    currentVersion = 6;
                case 6:
                    createTargetedChannels();
                    currentVersion = 7;
                // Version 7 adds the event and article channels; case 8 only moves the counter on
                // to 9.
                case 7:
                    createContentChannels();
                case 8:
                    currentVersion = 9;
                case 9:
                    createLearningChannels();
                    currentVersion = 10;
                // Version 10 deletes the two learning channels added at version 9 and adds the
                // manager-interactions channel.
                case 10:
                    updateLearningChannels();
                    currentVersion = 11;
                case 11:
                    createAutomaticReminderChannel();
                    currentVersion = 12;
                case 12:
                    createUsersInteractionsChannel();
                    currentVersion = 13;
            }
        } catch (Exception e) {
            // A failing step skips all later steps, and currentVersion keeps the last version
            // fully reached.
            exception = e;
        }
        // When a step has thrown, the partial state is discarded: the failure goes to the error
        // monitor, the known channels and groups are deleted, and the default set is created from
        // scratch.
        if (exception != null || currentVersion != newVersion) {
            Logger.LogForest.warn("We didn't managed to upgrade the channels and channel groups, so creating them from scratch");
            String errorMessage = exception.getMessage();
            // Copied into an effectively final local because the lambda below cannot capture the
            // reassigned parameter.
            int finalCurrentVersion = currentVersion;
            LazyLoggerKt.logLazy(ErrorMonitorHolder.INSTANCE.getMonitor(), () -> createMigrationError(finalCurrentVersion, newVersion, errorMessage));
            resetChannels();
            createDefaultChannels();
        }
    }

    /**
     * Recreates only what the system lacks. First, the groups of every channel type that are
     * missing are created in one createChannels call. Then each missing non-deprecated channel is
     * created with its saved enabled state. Existing channels are filtered out, so their
     * user-changed settings stay as they are.
     */
    private void refreshChannels() {
        List channelGroupsToCreate = (List) FluentStream.of(Arrays.asList(ChannelType.values())).
                map(ChannelType.getCHANNEL_GROUP_FUNCTION()).
                filter(accountChannelFilter).
                map(NotificationChannelGroupType.channelGroupFactory(context)).
                collect(StreamCollectors.toList());
        // Skips the system call when every group already exists.
        if (!channelGroupsToCreate.isEmpty()) {
            systemChannels.createChannels(channelGroupsToCreate);
        }
        List<ChannelType> channelsToCreate = (List<ChannelType>) FluentStream.of(Arrays.asList(ChannelType.values())).
                filter(channelTypeFilter).
                filter(deprecatedChannelFilter).
                collect(StreamCollectors.toList());
        for (ChannelType channelType : channelsToCreate) {
            updateChannelFromPreferences(channelType);
        }
    }

    /**
     * Loads the current account's preferences once and caches them; later calls reuse that
     * instance without reading the owner again.
     */
    private AccountPreferences getAccountPreferences() {
        if (this.accountPreferences == null) {
            Owner currentOwner = this.ownerSession.getOwner();
            if (currentOwner == null) {
                // Raised when ownerSession has no owner; it propagates out of any path that reads
                // saved channel settings, such as refreshChannels.
                throw new IllegalArgumentException("Cannot get account preferences when owner is not authenticated");
            }
            this.accountPreferences = AccountPreferences.getInstance(context, currentOwner.getCurrentAccount().getId());
        }
        return this.accountPreferences;
    }

    /**
     * Version 9 step: adds the learning group with the congrats and reminder channels, which the
     * version 10 step deletes again.
     */
    private void createLearningChannels() {
        createGroup(NotificationChannelGroupType.LEARNING);
        createDefaultChannel(ChannelType.LEARNING_CONGRATS);
        createDefaultChannel(ChannelType.LEARNING_REMINDER);
    }

    private void updateLearningChannels() {
        deleteChannel(ChannelType.LEARNING_CONGRATS);
        deleteChannel(ChannelType.LEARNING_REMINDER);
        createDefaultChannel(ChannelType.LEARNING_MANAGER_INTERACTIONS);
    }

    private void createAutomaticReminderChannel() {
        createDefaultChannel(ChannelType.LEARNING_AUTOMATIC_REMINDERS);
    }

    private void createUsersInteractionsChannel() {
        createDefaultChannel(ChannelType.LEARNING_USERS_INTERACTIONS);
    }

    /**
     * Version 1 step; calls the system helpers directly, which has the same effect as createGroup
     * and createDefaultChannel.
     */
    private void createCommunityChannels() {
        createSystemGroup(NotificationChannelGroupType.COMMUNITY);
        createEnabledChannel(ChannelType.POST);
    }

    private void createCommentChannels() {
        createDefaultChannel(ChannelType.CONTENT_COMMENT);
        createDefaultChannel(ChannelType.POST_COMMENT);
    }

    private void createInteractionChannels() {
        createGroup(NotificationChannelGroupType.INTERACTION);
        createDefaultChannel(ChannelType.INTERACTION);
    }

    private void createGarriLioChannels() {
        createGroup(NotificationChannelGroupType.SOCIAL_ADVOCACY);
        createDefaultChannel(ChannelType.SOCIAL_ADVOCACY);
    }

    private void createTargetedChannels() {
        createGroup(NotificationChannelGroupType.TARGETED);
        createDefaultChannel(ChannelType.BROADCAST);
        createDefaultChannel(ChannelType.JOURNEY);
    }

    private void createContentChannels() {
        createDefaultChannel(ChannelType.EVENT);
        createDefaultChannel(ChannelType.EVENT_COMMENT);
        createDefaultChannel(ChannelType.ARTICLE);
        createDefaultChannel(ChannelType.ARTICLE_COMMENT);
    }

    /**
     * Default channels are always created enabled, whatever the account preferences hold.
     */
    private void createDefaultChannel(ChannelType channel) {
        createEnabledChannel(channel);
    }

    private void createGroup(NotificationChannelGroupType channelGroup) {
        createSystemGroup(channelGroup);
    }

    private void createSystemGroup(NotificationChannelGroupType channelGroup) {
        systemChannels.createChannelGroup(channelGroup.createChannelGroup(context));
    }

    private void createEnabledChannel(ChannelType channel) {
        createSystemChannel(channel, true);
    }

    /**
     * The enabled flag goes into ChannelType.toSystemChannel, which builds the platform channel
     * for this context before it is handed to the helper.
     */
    private void createSystemChannel(ChannelType channel, boolean enabled) {
        systemChannels.createChannel(channel.toSystemChannel(context, enabled));
    }

    private void deleteChannelGroups() {
        deleteChannelGroup(NotificationChannelGroupType.COMMUNITY);
        deleteChannelGroup(NotificationChannelGroupType.CONTENT);
        deleteChannelGroup(NotificationChannelGroupType.INTERACTION);
        deleteChannelGroup(NotificationChannelGroupType.SOCIAL_ADVOCACY);
        deleteChannelGroup(NotificationChannelGroupType.TARGETED);
        deleteChannelGroup(NotificationChannelGroupType.LEARNING);
    }

    /**
     * Stops channelCleaner first, then deletes a fixed list of channel ids.
     */
    private void deleteObsoleteChannels() {
        cleanChannels();
        deleteChannel(ChannelType.CONTENT);
        deleteChannel(ChannelType.CONTENT_COMMENT);
        deleteChannel(ChannelType.INTERACTION);
        deleteChannel(ChannelType.POST);
        deleteChannel(ChannelType.POST_COMMENT);
        deleteChannel(ChannelType.SOCIAL_ADVOCACY);
        deleteChannel(ChannelType.BROADCAST);
        deleteChannel(ChannelType.JOURNEY);
        deleteChannel(ChannelType.ARTICLE);
        deleteChannel(ChannelType.ARTICLE_COMMENT);
        deleteChannel(ChannelType.EVENT);
        deleteChannel(ChannelType.EVENT_COMMENT);
        deleteChannel(ChannelType.LEARNING_REMINDER);
        deleteChannel(ChannelType.LEARNING_CONGRATS);
        deleteChannel(ChannelType.LEARNING_MANAGER_INTERACTIONS);
        deleteChannel(ChannelType.LEARNING_USERS_INTERACTIONS);
    }

    private void deleteChannel(ChannelType channel) {
        deleteSystemChannel(channel);
    }

    private void deleteChannelGroup(NotificationChannelGroupType channelGroup) {
        deleteSystemGroup(channelGroup);
    }

    private void deleteSystemGroup(NotificationChannelGroupType channelGroup) {
        systemChannels.deleteChannelGroup(channelGroup.getChannelId());
    }

    private void deleteSystemChannel(ChannelType channel) {
        systemChannels.deleteChannel(channel.getId());
    }

    /**
     * Reads live system state under the instance lock; returns null when the channel does not
     * exist.
     */
    public ChannelState getChannelSettings(ChannelType channel) {
        synchronized (this) {
            return buildSystemChannelSettings(channel);
        }
    }

    /**
     * Does no channel work when the stored API level equals the running one and the stored version
     * is already 13.
     */
    public void ensureChannels() {
        synchronized (this) {
            // -1 means no API level has been recorded yet.
            int previousOsApiLevel = this.preferences.getInt(AppPreferences.PreferenceKeys.previousNotificationOsApiVersionKey, -1);
            if (previousOsApiLevel != Build.VERSION.SDK_INT) {
                // Refreshes only on a first record or an OS upgrade; after an OS downgrade the new
                // level is saved without a refresh. Example: stored 33, running 34 refreshes;
                // stored 34, running 33 only saves 33.
                if (previousOsApiLevel == -1 || previousOsApiLevel < Build.VERSION.SDK_INT) {
                    refreshChannels();
                }
                this.preferences.edit().putInt(AppPreferences.PreferenceKeys.previousNotificationOsApiVersionKey, Build.VERSION.SDK_INT).apply();
            }
            // 13 is the current channel-schema version, and the last upgrade step brings the
            // counter to it.
            int previousChannelVersion = this.preferences.getIntOrZero(AppPreferences.PreferenceKeys.previousNotificationChannelsVersionKey);
            if (previousChannelVersion != 13) {
                // 0 means no version was saved, so the full default set is created instead of an
                // upgrade.
                if (previousChannelVersion == 0) {
                    createDefaultChannels();
                } else if (previousChannelVersion < 13) {
                    upgradeChannels(previousChannelVersion, 13);
                } else {
                    throwDowngradeError(previousChannelVersion, 13);
                }
                // Saved only after the create or upgrade returns, so if either throws, the old
                // version remains and the work is retried on the next call.
                this.preferences.edit().putInt(AppPreferences.PreferenceKeys.previousNotificationChannelsVersionKey, 13).apply();
            }
        }
    }

    /**
     * Deletes the known channels and groups and forgets the saved channel version, so the next
     * ensureChannels rebuilds them; the stored OS API level is kept.
     */
    public void reset() {
        synchronized (this) {
            resetChannels();
            this.preferences.edit().remove(AppPreferences.PreferenceKeys.previousNotificationChannelsVersionKey).apply();
        }
    }

    /**
     * Only stops channelCleaner and deletes no channel itself.
     */
    public void cleanChannels() {
        channelCleaner.stop();
    }
}
