/*
 * Builds sample user reactions for Compose previews. Each single-reaction method opens a replace
 * group and pairs one PreviewUserData user with a drawable from PainterResources.painterResource
 * and a type string in a UserReactionItemState, then closes the group. The list methods call those
 * builders inside an outer group. Access is through INSTANCE because the constructor is private.
 */
package previews;

import collections.CollectionsKt;

import io.getstream.chat.android.previewdata.PreviewUserData;

import java.util.List;

import app.res.DrawableIds;

import resources.PainterResources;

import runtime.Composer;

import reactions.state.UserReactionItemState;

public final class ReactionUserPreviews {
    public static final ReactionUserPreviews INSTANCE = new ReactionUserPreviews();

    private ReactionUserPreviews() {
    }

    /**
     * Order is fixed: user 1 with like, user 2 with love, user 3 with wow, user 4 with sad.
     */
    public final List getReactionUsers(Composer composer, int changed) {
        composer.startReplaceGroup(1923513239);
        // changed & 0xe keeps bits 1 to 3 of the caller's flags, so 0x0b becomes 0x0a; no builder
        // reads the value.
        List list = CollectionsKt.listOf(ReactionUserPreviews.INSTANCE.likeReactionUser(composer, changed & 0xe), ReactionUserPreviews.INSTANCE.loveReactionUser(composer, changed & 0xe), ReactionUserPreviews.INSTANCE.wowReactionUser(composer, changed & 0xe), ReactionUserPreviews.INSTANCE.sadReactionUser(composer, changed & 0xe));
        composer.endReplaceGroup();
        return list;
    }

    /**
     * One-item list holding only the like reaction from user 1.
     */
    public final List getReactionUsersBar(Composer composer, int changed) {
        composer.startReplaceGroup(-2017762959);
        List list = CollectionsKt.singletonListOf(ReactionUserPreviews.INSTANCE.likeReactionUser(composer, changed & 0xe));
        composer.endReplaceGroup();
        return list;
    }

    public final UserReactionItemState likeReactionUser(Composer composer, int changed) {
        composer.startReplaceGroup(-1847254642);
        // The painter is loaded with changed flags 0, independent of the caller's value. The group
        // opened above must close before returning to keep the composer's groups balanced.
        UserReactionItemState userReactionItemState = new UserReactionItemState(PreviewUserData.INSTANCE.getUser1(), PainterResources.painterResource(DrawableIds.likeIcon, composer, 0), "like");
        composer.endReplaceGroup();
        return userReactionItemState;
    }

    public final UserReactionItemState loveReactionUser(Composer composer, int changed) {
        composer.startReplaceGroup(-1678110867);
        UserReactionItemState userReactionItemState = new UserReactionItemState(PreviewUserData.INSTANCE.getUser2(), PainterResources.painterResource(DrawableIds.loveIcon, composer, 0), "love");
        composer.endReplaceGroup();
        return userReactionItemState;
    }

    public final UserReactionItemState wowReactionUser(Composer composer, int changed) {
        composer.startReplaceGroup(-1508967092);
        UserReactionItemState userReactionItemState = new UserReactionItemState(PreviewUserData.INSTANCE.getUser3(), PainterResources.painterResource(DrawableIds.wowIcon, composer, 0), "wow");
        composer.endReplaceGroup();
        return userReactionItemState;
    }

    public final UserReactionItemState sadReactionUser(Composer composer, int changed) {
        composer.startReplaceGroup(-1339823317);
        UserReactionItemState userReactionItemState = new UserReactionItemState(PreviewUserData.INSTANCE.getUser4(), PainterResources.painterResource(DrawableIds.sadIcon, composer, 0), "sad");
        composer.endReplaceGroup();
        return userReactionItemState;
    }
}
