package app.userdirectory

import app.account2.OwnerLocalDataSource
import app.model.enums.UserInfo.FullUserInfo
import usecase.BaseUseCase.RequestValues
import usecase.BaseUseCase.ResponseValue
import usecase.UseCase
import user.SearchUserQuery
import user.UserResult

class UserDirectorySearchUseCase(private val ownerLocalDataSource: OwnerLocalDataSource,
                                 private val userDirectoryRemoteDataSource: AccountPreferencesDataSource,
                                 request: SearchRequestValues)
    : UseCase<UserDirectorySearchUseCase.SearchRequestValues>(request) {


    override fun run(values: RequestValues) {
        // The cast assumes the framework passes back the SearchRequestValues given to the
        // constructor; any other RequestValues type throws ClassCastException.
        searchUsers(values as SearchRequestValues)
    }

    protected fun searchUsers(requestValues: SearchRequestValues) {
        val owner = ownerLocalDataSource.currentOwner()
        // Without a current owner there is no organization id to scope the search, so the request
        // fails before any remote call.
        if (owner == null) {
            notifyError("No owner available")
        } else {
            val result = userDirectoryRemoteDataSource.searchPage(requestValues.query,
                    owner.organizationInfo.id,
                    requestValues.count)
            // A result that is neither Error nor Success notifies nothing, leaving the callback
            // without an outcome.
            if (result is UserResult.Error) {
                notifyError(result.errorMsg)
            } else if (result is UserResult.Success) {
                notifySuccess(SearchResponseValue(result.userList))
            }
        }
    }


    data class SearchRequestValues(val query: SearchUserQuery, val count: Int) : RequestValues {
        override fun toString(): String = "RequestValues(query=$query, count=$count)"
    }


    data class SearchResponseValue(val userList: List<FullUserInfo>) : ResponseValue {
        override fun toString(): String = "ResponseValue(userList=$userList)"
    }

}
