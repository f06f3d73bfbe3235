package app.account2

import app.auth.AuthState
import app.auth.OrganizationToken
import app.auth.Owner
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The session that the start and the refresh workers read: signed in while owner and token are stored. */
class OwnerUseCaseTest {
    private val sources = InMemoryOwnerSources()
    private val owners = sources.owners
    private val tokens = sources.tokens
    private val dispatchers = UnconfinedDispatchers
    private val session = OwnerUseCase(dispatchers, owners, tokens, unused(), unused())

    @Test
    fun signedInWhileOwnerAndTokenAreStoredAndSignedOutByLogout() {
        val owner = InMemoryOwnerSources.sampleOwner()
        val token = InMemoryOwnerSources.sampleToken()
        owners.saveOwner(owner)
        assertEquals(AuthState.Unauthenticated, session.getAuthState())

        session.updateOrganizationToken(token)
        assertEquals(AuthState.Authenticated(owner, token), session.getAuthState())

        // A refresh that gets no new token clears it, which ends the session but keeps the owner.
        session.clearToken()
        assertEquals(AuthState.Unauthenticated, session.getAuthState())

        session.updateOrganizationToken(token)
        session.logout()
        assertEquals(AuthState.Unauthenticated, session.getAuthState())
        assertNull(owners.getOwner())
    }
}
