package widgetaction

import android.view.View
import app.reaction.Reaction

/**
 * The clicks of a content's social action bar (`features.widget.action.SocialActionView`); each
 * toggle passes the state asked for.
 */
interface ActionListener {

    fun onReaction(reaction: Reaction, selected: Boolean)

    fun onLike(view: View, liked: Boolean)

    fun onComment(view: View)

    fun onShare(view: View)

    fun onSave(view: View, saved: Boolean)
}
