package app.owner2

import app.model.owner.OwnerContext
import app.owner.OwnerRepository
import app.remote.owner.OwnerDetailResult
import app.remote.owner.OwnerListResult
import app.remote.owner.OwnerRemoteDataSource
import app.remote.owner.OwnerRemoteResult
import app.search3.DataSource

public class OwnerRepositoryImpl(
  private val ownerLocalDataSource: DataSource,
  private val ownerRemoteDataSource: OwnerRemoteDataSource
) : OwnerRepository {
  override suspend fun refresh(): OwnerRepository.RefreshResult {
    val currentOwner = ownerLocalDataSource.load()
      ?: return OwnerRepository.RefreshResult.MissingLocalOwner

    // Each remote call runs only if the previous one succeeded, so a failed account lookup makes
    // no organization or summary request.
    val accountResult = ownerRemoteDataSource.getAccount(currentOwner.account.id)
    val account = (accountResult as? OwnerRemoteResult.Success)?.account
    val organizationResult = when (account) {
      // The organization is fetched by the account id, not by an organization id.
      null -> null
      else -> ownerRemoteDataSource.getOrganization(currentOwner.account.id)
    }
    val organization = (organizationResult as? OwnerListResult.Success)?.organization

    val summaryResult = when {
      account == null || organization == null -> null
      else -> ownerRemoteDataSource.getSummary(currentOwner.summary.id)
    }
    val summary = (summaryResult as? OwnerDetailResult.Success)?.summary

    // Any failed or non-success step yields FailRefresh and leaves the stored owner untouched;
    // partial data is never saved.
    if (account == null || organization == null || summary == null) {
      return OwnerRepository.RefreshResult.FailRefresh
    }

    ownerLocalDataSource.saveOwner(
      OwnerContext(
        account = account,
        organization = organization,
        summary = summary
      )
    )
    return OwnerRepository.RefreshResult.Success
  }

  override suspend fun saveOwner(ownerContext: OwnerContext) {
    ownerLocalDataSource.saveOwner(ownerContext)
  }
}
