/*
 * Holds at most one footer row. The list stays empty until setText supplies text. After that, each
 * bind shows the plain string or, when there is none, the formatted string resource.
 */
package infolist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.text.ResourceOrString
import com.calvinor.android.R

/** The More menu's footer: one row with the given text (the app's version) below the entries. */
class InfoFooterAdapter : RecyclerView.Adapter<InfoFooterAdapter.FooterViewHolder>() {

    private var text: ResourceOrString? = null

    fun setText(text: ResourceOrString) {
        this.text = text
        notifyDataSetChanged()
    }

    /**
     * There are no rows until setText is first called, and no member sets the text back to null.
     */
    override fun getItemCount(): Int = if (text == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder =
        FooterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.info_footer_item, parent, false) as TextView,
        )

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        val footer = text ?: return
        // A plain string wins over the resource. With neither, the view's text is set to null.
        holder.textView.text = footer.text
            ?: footer.resId?.let { holder.textView.context.getString(it, *footer.formatArgs) }
    }

    class FooterViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
