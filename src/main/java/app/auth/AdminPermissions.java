/*
 * Immutable value pairing a community-admin flag with a site-admin flag; two instances are equal
 * exactly when both flags match, and hashing and the string form cover the same two fields.
 */
package app.auth;

public final class AdminPermissions {

    private final boolean communityAdmin;

    private final boolean siteAdmin;

    public AdminPermissions(boolean communityAdmin, boolean siteAdmin) {
        this.communityAdmin = communityAdmin;
        this.siteAdmin = siteAdmin;
    }

    public final boolean getCommunityAdmin() {
        return this.communityAdmin;
    }

    public final boolean getSiteAdmin() {
        return this.siteAdmin;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdminPermissions)) {
            return false;
        } else {
            AdminPermissions that = (AdminPermissions) other;
            if (this.communityAdmin != that.communityAdmin) {
                return false;
            } else {
                return this.siteAdmin == that.siteAdmin;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the flags as hash(community) * 31 + hash(site), with Boolean.hashCode giving
        // 1231 for true and 1237 for false; for example (true, false) gives 1231 * 31 + 1237 =
        // 39398.
        int result = Boolean.hashCode(this.communityAdmin);
        result = result * 31 + Boolean.hashCode(this.siteAdmin);
        return result;
    }

    @Override
    public String toString() {
        return "AdminPermissions(isCommunityAdmin=" + this.communityAdmin + ", isSiteAdmin=" + this.siteAdmin + ")";
    }

}
