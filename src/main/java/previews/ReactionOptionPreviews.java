/*
 * Builds sample reaction options for Compose previews. Each single-option method opens its own
 * replace group, loads a drawable through PainterResources.painterResource, pairs it with a type
 * string in a ReactionOptionItemState and closes the group. The list methods wrap calls to those
 * builders in an outer group. Callers go through the INSTANCE singleton, since the constructor is
 * private.
 */
package previews;

import collections.CollectionsKt;

import java.util.List;

import reaction.state.ReactionOptionItemState;

import app.res.DrawableIds;

import resources.PainterResources;

import runtime.Composer;

public final class ReactionOptionPreviews {
    public static final ReactionOptionPreviews INSTANCE = new ReactionOptionPreviews();

    private ReactionOptionPreviews() {
    }

    /**
     * Returns four options in a fixed order: like, love, wow, sad.
     */
    public final List getReactionOptions(Composer composer, int changed) {
        composer.startReplaceGroup(-835436830);
        // changed & 0xe keeps only bits 1 to 3 of the caller's flags, so 0x1f becomes 0xe; the
        // builders receive the value but never read it.
        List list = CollectionsKt.listOf(ReactionOptionPreviews.INSTANCE.likeReactionOption(composer, changed & 0xe), ReactionOptionPreviews.INSTANCE.loveReactionOption(composer, changed & 0xe), ReactionOptionPreviews.INSTANCE.wowReactionOption(composer, changed & 0xe), ReactionOptionPreviews.INSTANCE.sadReactionOption(composer, changed & 0xe));
        composer.endReplaceGroup();
        return list;
    }

    /**
     * Returns a one-item list holding only the like option.
     */
    public final List getReactionOptionsBar(Composer composer, int changed) {
        composer.startReplaceGroup(-1719098042);
        List list = CollectionsKt.singletonListOf(ReactionOptionPreviews.INSTANCE.likeReactionOption(composer, changed & 0xe));
        composer.endReplaceGroup();
        return list;
    }

    public final ReactionOptionItemState likeReactionOption(Composer composer, int changed) {
        composer.startReplaceGroup(1788406016);
        // painterResource gets 0 as its changed flags rather than the caller's value. The
        // startReplaceGroup above must stay paired with endReplaceGroup before the return, or the
        // composer's groups are left unbalanced.
        ReactionOptionItemState reactionOptionItemState = new ReactionOptionItemState(PainterResources.painterResource(DrawableIds.likeIcon, composer, 0), "like");
        composer.endReplaceGroup();
        return reactionOptionItemState;
    }

    public final ReactionOptionItemState loveReactionOption(Composer composer, int changed) {
        composer.startReplaceGroup(-629292385);
        ReactionOptionItemState reactionOptionItemState = new ReactionOptionItemState(PainterResources.painterResource(DrawableIds.loveIcon, composer, 0), "love");
        composer.endReplaceGroup();
        return reactionOptionItemState;
    }

    public final ReactionOptionItemState wowReactionOption(Composer composer, int changed) {
        composer.startReplaceGroup(1247976510);
        ReactionOptionItemState reactionOptionItemState = new ReactionOptionItemState(PainterResources.painterResource(DrawableIds.wowIcon, composer, 0), "wow");
        composer.endReplaceGroup();
        return reactionOptionItemState;
    }

    public final ReactionOptionItemState sadReactionOption(Composer composer, int changed) {
        composer.startReplaceGroup(-1169721891);
        ReactionOptionItemState reactionOptionItemState = new ReactionOptionItemState(PainterResources.painterResource(DrawableIds.sadIcon, composer, 0), "sad");
        composer.endReplaceGroup();
        return reactionOptionItemState;
    }
}
