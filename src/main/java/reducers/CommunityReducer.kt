package reducers

import app.core.fn.Reducer
import app.postedit.ApiResultState
import app.postedit.CommunityObserverAction
import app.postedit.SavePostState
import app.reducers10.communityReducer
import app.store3.Action

object CommunityReducer {
    /**
     * The community that the editor's load fetched becomes the editor's community, as one that the
     * community's observer hands on does.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is ApiResultState.OnSucceed) {
            communityReducer(state, CommunityObserverAction(action.result.community))
        } else state
    }
}
