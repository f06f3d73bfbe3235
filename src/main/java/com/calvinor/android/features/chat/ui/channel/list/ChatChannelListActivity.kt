/*
 * Hosts the channel list in a Compose scaffold whose top bar title comes from the chat feature's
 * mobile configuration. That configuration is observed as Compose state, so the bar state is
 * rebuilt whenever the feature value changes. The up icon calls onNavigateUp, and createIntent
 * builds an explicit intent for this activity.
 */
package com.calvinor.android.features.chat.ui.channel.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.customer.ExploreFeature.ChatFeature
import javax.inject.Inject
import app.feature3.MobileConfigRepository
import app.feature3.mobileConfigLiveData
import app.text.ResourceOrString
import theme.AppTheme
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopNavigation

class ChatChannelListActivity : Hilt_ChatChannelListActivity() {

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // observeAsState yields null until the LiveData emits, so feature, and the title
            // derived from it, can be null on first composition.
            val feature by mobileConfigLiveData(ChatFeature::class.java, mobileConfigurationUseCase.ownerMobileConfigsLiveData)
                .observeAsState()

            // Keyed on feature, so each new configuration value replaces the whole bar state
            // instead of reusing the old one.
            val appBarState = remember(feature) {
                mutableStateOf(
                    TopAppBarState.Regular(
                        topAppBarTitle = feature?.displayName?.value?.let {
                            ResourceOrString.ofText(it)
                        },
                        topNavigationIcon = NavigationIcon.Up(iconAction = { onNavigateUp() }),
                    ),
                )
            }

            // The scaffold content is this feature's fragment, embedded through its Composable
            // helper.
            AppTheme {
                Scaffold(
                    scaffoldState = rememberScaffoldState(),
                    topBar = {
                        TopNavigation(uiTopNavigation = appBarState.value)
                    },
                    content = {
                        ChatChannelListFragment.Composable()
                    },
                )
            }
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, ChatChannelListActivity::class.java)
        }
    }
}
