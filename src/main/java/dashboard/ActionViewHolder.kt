/*
 * Holds the dashboard's welcome banner row. create inflates the banner layout, the image view is
 * looked up once, and bind turns the image's tap handling on or off. A tap goes to the
 * ClickListener set through setListener, and it passes the whole row view rather than the tapped
 * image.
 */
package dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ImageLoaderHolder
import app.di3.AppResourceIds
import app.di3.ViewIds

class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<Boolean>,
    ImageLoaderHolder {
    private val imageView: ImageView = itemView.requireViewById(ViewIds.dashboard_welcome_banner_image)
    private var listener: ClickListener? = null

    private fun onClick(view: View) {
        listener?.onClick(itemView)
    }

    /**
     * With true the image forwards taps. With false its listener is cleared, so a recycled holder
     * stops reporting taps.
     */
    override fun bind(data: Boolean) {
        if (data) {
            imageView.setOnClickListener { onClick(it) }
        } else {
            imageView.setOnClickListener(null)
        }
    }

    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    interface ClickListener {
        fun onClick(view: View)
    }

    companion object {
        fun create(parent: ViewGroup): ActionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.item_dashboard_welcome_banner, parent, false)
            return ActionViewHolder(view)
        }
    }
}
