/*
 * Refreshes the locally stored owner context with three remote calls made in a chain, and saves
 * the rebuilt context only when all three succeed. refresh reports MissingLocalOwner, FailRefresh
 * or Success. saveOwner writes a given context directly, with no remote check.
 */
package app.owner2

import account.AccountResult
import account.OwnerRemoteDataSource
import account.OwnerSyncResult
import account.SocialInfoItem
import app.auth.Owner
import app.model.owner.OwnerContext
import app.owner.OwnerRepository
import app.search3.DataSource
import mapper.OwnerContextMapper

public class OwnerRepositoryImpl(
  private val ownerLocalDataSource: DataSource,
  private val ownerRemoteDataSource: OwnerRemoteDataSource
) : OwnerRepository {
  override suspend fun refresh(): OwnerRepository.RefreshResult {
    // A missing local owner ends the refresh before any remote call is made.
    val currentOwner = ownerLocalDataSource.load() as OwnerContext?
      ?: return OwnerRepository.RefreshResult.MissingLocalOwner

    val accountResult = ownerRemoteDataSource.getAccount(currentOwner.account.id)
    val account = (accountResult as? AccountResult.Found)?.value
    // Each later fetch runs only if the earlier ones succeeded, so a failed account lookup skips
    // both organization calls.
    val organizationResult = when (account) {
      null -> null
      else -> ownerRemoteDataSource.fetchSocialStats(currentOwner.organization.id)
    }
    val organization = (organizationResult as? SocialInfoItem.SocialStats)?.value

    val summaryResult = when {
      account == null || organization == null -> null
      else -> ownerRemoteDataSource.fetchSyncStatus(currentOwner.organization.id)
    }
    val summary = (summaryResult as? OwnerSyncResult.Synced)?.value

    // A failure at any step, or a result of an unexpected variant, leaves the stored context
    // unchanged.
    if (account == null || organization == null || summary == null) {
      return OwnerRepository.RefreshResult.FailRefresh
    }

    ownerLocalDataSource.loadWith(
      OwnerContextMapper.mapToOwnerContext(
        Owner(
          account = account,
          organization = organization,
          adminPermissions = summary
        )
      )
    )
    return OwnerRepository.RefreshResult.Success
  }

  override suspend fun saveOwner(ownerContext: OwnerContext) {
    ownerLocalDataSource.loadWith(ownerContext)
  }
}
