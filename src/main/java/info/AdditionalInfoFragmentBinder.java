/*
 * Static setters that each write one dependency straight into an AdditionalInfoFragment field, so
 * they must run before the fragment reads those fields.
 */
package info;

import app.account2.LocalisationRepository;
import app.account2.OwnerUseCase;

import com.calvinor.android.features.info.AdditionalInfoFragment;

import navigation.FavoritesFeature;

import deeplink.DeepLinkUseCase;

import analytics3.AnalyticsListener;

import app.report6.ReportUseCase;

public abstract class AdditionalInfoFragmentBinder {
    /**
     * Each setter writes one field: setAnalytics fills deepLinkUseCase, setDateFormatter
     * featuresManager, setUserManager organizationUseCase, setLayoutConfig ownerUseCase,
     * setImageLoader reportUseCase and setNavigator trackingManager.
     */
    public static void setAnalytics(AdditionalInfoFragment $this, DeepLinkUseCase data) {
        $this.deepLinkUseCase = data;
    }

    public static void setDateFormatter(AdditionalInfoFragment $this, FavoritesFeature data) {
        $this.featuresManager = data;
    }

    public static void setUserManager(AdditionalInfoFragment $this, LocalisationRepository data) {
        $this.organizationUseCase = data;
    }

    public static void setLayoutConfig(AdditionalInfoFragment $this, OwnerUseCase data) {
        $this.ownerUseCase = data;
    }

    public static void setImageLoader(AdditionalInfoFragment $this, ReportUseCase data) {
        $this.reportUseCase = data;
    }

    public static void setNavigator(AdditionalInfoFragment $this, AnalyticsListener data) {
        $this.trackingManager = data;
    }
}
