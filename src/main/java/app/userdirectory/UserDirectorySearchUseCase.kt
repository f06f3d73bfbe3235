/*
 * Searches the remote user directory within the stored owner's organization and reports either the
 * users found or an error message through the UseCase notifications. The owner is read from local
 * data each time the use case runs. If there is no owner, it reports an error without making a
 * remote call.
 */
package app.userdirectory

import app.account2.OwnerLocalDataSource
import usecase.BaseUseCase.RequestValues
import usecase.BaseUseCase.ResponseValue
import usecase.UseCase
import user.SearchUserQuery
import user.UserSimple
import user.UserResult

class UserDirectorySearchUseCase(private val ownerLocalDataSource: OwnerLocalDataSource,
                                 private val userDirectoryRemoteDataSource: UserDirectory,
                                 request: SearchRequestValues)
    : UseCase<UserDirectorySearchUseCase.SearchRequestValues, UserDirectorySearchUseCase.SearchResponseValue>(request) {


    override fun executeUseCase(requestValues: SearchRequestValues) {
        searchUsers(requestValues)
    }

    /**
     * A result that is neither Error nor Success sends no notification at all, so the callback
     * gets neither success nor error.
     */
    protected fun searchUsers(requestValues: SearchRequestValues) {
        val owner = ownerLocalDataSource.getOwner()
        if (owner == null) {
            notifyError("No owner available")
        } else {
            val result = userDirectoryRemoteDataSource.searchUsers(requestValues.query,
                    owner.organizationInfo.id,
                    requestValues.count)
            if (result is UserResult.Error) {
                notifyError(result.errorMsg)
            } else if (result is UserResult.Success) {
                notifySuccess(SearchResponseValue(result.userList))
            }
        }
    }


    /**
     * Query and count are forwarded unchanged to the remote search.
     */
    data class SearchRequestValues(val query: SearchUserQuery, val count: Int) : RequestValues {
        override fun toString(): String = "RequestValues(query=$query, count=$count)"
    }


    /**
     * Wraps only the user list from a Success result.
     */
    data class SearchResponseValue(val userList: List<UserSimple>) : ResponseValue {
        override fun toString(): String = "ResponseValue(userList=$userList)"
    }

}
