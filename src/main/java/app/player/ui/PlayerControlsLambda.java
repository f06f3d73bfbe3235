/*
 * Two-argument function that captures a box scope, two strings, an analytics screen, a view-model
 * factory, a content callback, a store owner, a navigator, a link resolver, a renderer, a result
 * launcher and three ints. On invoke it hands them all to BaseQuery.playerControls with the call's
 * two arguments appended, and it returns whatever that call returns. The object holds the values
 * only to defer the call; it changes no state.
 */
package app.player.ui;

import androidx.compose.foundation.layout.BoxScope;
import androidx.lifecycle.e1_2;
import androidx.lifecycle.g1_2;

import analytics3.AnalyticsScreen;

import app.deeplink2.LinkResolver;
import app.launcher.ResultLauncher;
import app.links.Navigator;
import app.microapp.MicroAppRenderer;
import app.pixelperfect.PixelPerfectViewModel;

import app.core.fn.p_2;

import m0.l_2;

public final class PlayerControlsLambda implements p_2 {
    public final BoxScope boxScope;
    public final AnalyticsScreen.DefaultScreen screen;
    public final PixelPerfectViewModel.ContentCallback contentCallback;
    public final g1_2 storeOwner;
    public final Navigator navigator;
    public final LinkResolver linkResolver;
    public final MicroAppRenderer microAppRenderer;
    public final ResultLauncher resultLauncher;
    public final int firstFlag;
    public final int secondFlag;
    public final int thirdFlag;
    public final String firstText;
    public final String secondText;
    public final e1_2.c_2 viewModelFactory;

    /**
     * Parameters arrive in an order different from the field declarations. Each one is stored
     * once, and invoke reads them back in constructor order.
     */
    public PlayerControlsLambda(BoxScope boxScope, String str, String str2, AnalyticsScreen.DefaultScreen defaultScreen, e1_2.c_2 factory, PixelPerfectViewModel.ContentCallback contentCallback, g1_2 storeOwner, Navigator navigator, LinkResolver linkResolver, MicroAppRenderer microAppRenderer, ResultLauncher resultLauncher, int i, int i2, int i3) {
        this.boxScope = boxScope;
        this.firstText = str;
        this.secondText = str2;
        this.screen = defaultScreen;
        this.viewModelFactory = factory;
        this.contentCallback = contentCallback;
        this.storeOwner = storeOwner;
        this.navigator = navigator;
        this.linkResolver = linkResolver;
        this.microAppRenderer = microAppRenderer;
        this.resultLauncher = resultLauncher;
        this.firstFlag = i;
        this.secondFlag = i2;
        this.thirdFlag = i3;
    }

    @Override
    public final Object invoke(Object p02, Object p1) {
        // The first argument is cast to m0.l_2 and the second to Integer without checks, so a
        // wrong non-null type throws ClassCastException. The three ints are passed in the order
        // given, ahead of the two call arguments.
        return BaseQuery.playerControls(this.boxScope, this.firstText, this.secondText, this.screen, this.viewModelFactory, this.contentCallback, this.storeOwner, this.navigator, this.linkResolver, this.microAppRenderer, this.resultLauncher, this.firstFlag, this.secondFlag, this.thirdFlag, (l_2) p02, (Integer) p1);
    }
}
