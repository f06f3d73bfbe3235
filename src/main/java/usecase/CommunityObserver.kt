package usecase

import app.community4.CommunityFollowManager
import app.tasks.ChangeCallback

/** What subscribes to a community through CommunityFollowManager. */
typealias CommunityObserver = ChangeCallback<CommunityFollowManager.CommunityWrapper>
