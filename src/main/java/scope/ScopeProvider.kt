/*
 * Lets a MemberScopeSource supply member scopes that depend on a KotlinTypeRefiner. The companion
 * extensions call the refined hook when the source is a ScopeProvider. They fall back to the plain
 * MemberScopeSource scope when the source is not a ScopeProvider or the hook returns null.
 */
package scope

import descriptors.MemberScopeSource
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import refinement.KotlinTypeRefiner
import types.TypeSubstitution

abstract class ScopeProvider : MemberScopeSource {
    protected abstract fun getSubstitutedMemberScope(
        substitution: TypeSubstitution,
        kotlinTypeRefiner: KotlinTypeRefiner
    ): MemberScope?

    protected abstract fun getRefinedUnsubstitutedScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope?

    companion object {
        public fun MemberScopeSource.getMemberScope(
            typeSubstitution: TypeSubstitution,
            kotlinTypeRefiner: KotlinTypeRefiner
        ): MemberScope {
            val scopeProvider = this as? ScopeProvider
            // A null result from the substituted hook falls through to the unrefined
            // getMemberScope(typeSubstitution).
            return (scopeProvider?.getSubstitutedMemberScope(typeSubstitution, kotlinTypeRefiner)
                ?: this.getMemberScope(typeSubstitution))
        }

        public fun MemberScopeSource.getUnsubstitutedMemberScope(
            kotlinTypeRefiner: KotlinTypeRefiner
        ): MemberScope {
            val scopeProvider = this as? ScopeProvider
            return (scopeProvider?.getRefinedUnsubstitutedScope(kotlinTypeRefiner) ?: this.unsubstitutedMemberScope)
        }

    }
}
