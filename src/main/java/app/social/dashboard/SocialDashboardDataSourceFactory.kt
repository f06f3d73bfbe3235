/*
 * Builds a new SocialDashboardDataSource each time the paging library asks for one and publishes
 * it through dataSourceLiveData, so observers can reach the current source, for example to call
 * retryPending.
 */
package app.social.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.share.SocialDashboardItem
import java.util.concurrent.Executor
import garrilio.dashboard.GarriLioDashboardViewModel

class SocialDashboardDataSourceFactory(private val socialDashboardViewModel:GarriLioDashboardViewModel,
                                       private val retryExecutor:Executor) : DataSource.Factory<Any,SocialDashboardItem>() {
    val dataSourceLiveData = MutableLiveData<SocialDashboardDataSource>()
    override fun create(): DataSource<Any, SocialDashboardItem> {
        val dataSource = SocialDashboardDataSource(socialDashboardViewModel,retryExecutor)
        // postValue can be called from any thread, and observers receive the value asynchronously.
        dataSourceLiveData.postValue(dataSource)
        return dataSource
    }
}
