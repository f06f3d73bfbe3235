/*
 * Wraps a UserTranslationView, sets its text from a formatted TranslatedLocale and relays its
 * see-original clicks. The click goes to whatever listener is set at the moment of the click.
 */
package comment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.locale.LocaleFormatter
import app.locale.TranslatedLocale
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.UserTranslationView

/**
 * The constructor is protected, so outside subclasses, holders come from Factory.create, which
 * always passes a UserTranslationView.
 */
open class UserTranslationViewHolder protected constructor(itemView: View) :
    BaseViewHolder(itemView) {

    /**
     * The item view must be a UserTranslationView; any other view throws ClassCastException while
     * the holder is being built.
     */
    private val translationView: UserTranslationView = itemView as UserTranslationView

    var listener: SeeOriginalListener? = null

    /**
     * Installed once for each holder. The listener field is read on every click, so the adapter
     * can swap it on rebind without touching the view.
     */
    init {
        translationView.onSeeOriginalClickListener = object : UserTranslationView.OnSeeOriginalClickListener {
            override fun onClick() {
                listener?.onSeeOriginalClicked()
            }
        }
    }

    fun bindTranslatedLocale(translatedLocale: TranslatedLocale) {
        translationView.setLocale(LocaleFormatter.format(translatedLocale))
    }

    companion object Factory {

        fun create(parent: ViewGroup): UserTranslationViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = UserTranslationView.inflate(inflater, parent)
            return UserTranslationViewHolder(view)
        }
    }
}
