/*
 * A bare BaseViewHolder for the empty-state row, with no fields.
 */
package directory2

import android.view.View
import com.calvinor.android.widget.BaseViewHolder

class EmptyViewHolder(view: View) : BaseViewHolder(view)
