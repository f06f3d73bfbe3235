/*
 * Feeds a RecyclerView one row per UiCommunity in items, building rows through
 * CommunityViewHolder.create and binding each position's item to its holder. Every holder gets the
 * same internalListener, which forwards clicks to listener as it is read at click time.
 */
package com.calvinor.android.features.community.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.community.widget.CommunityView.Listener
import app.community.Community
import app.community.select.UiCommunity
import app.helpers.LanguageProvider
import coil.ImageLoader

class CommunityAdapter(
  private val languageProvider: LanguageProvider,
  private val imageLoader: ImageLoader,
) : RecyclerView.Adapter<CommunityViewHolder>() {
  /**
   * Holders keep this one fixed object, so assigning or clearing listener later still reaches rows
   * already created, and while listener is null, clicks do nothing.
   */
  private val internalListener: Listener =
    object : Listener {
      override fun onCommunityClick(community: Community) {
        listener?.onCommunityClick(community)
      }

      override fun onUnfollowClick(community: Community, followButton: FollowButton) {
        listener?.onUnfollowClick(community, followButton)
      }

      override fun onFollowClick(community: Community, followButton: FollowButton) {
        listener?.onFollowClick(community, followButton)
      }
    }

  var listener: Listener? = null

  var items: List<UiCommunity> = emptyList()

  /**
   * Throws if position falls outside items.
   */
  fun getItem(position: Int) = items[position]

  override fun onBindViewHolder(holder: CommunityViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  /**
   * Payloads are ignored, so a partial change rebinds the whole row like a full bind.
   */
  override fun onBindViewHolder(
    holder: CommunityViewHolder,
    position: Int,
    payloads: MutableList<Any?>,
  ) {
    onBindViewHolder(holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityViewHolder {
    return CommunityViewHolder.create(parent, languageProvider, internalListener, imageLoader)
  }

  override fun getItemCount(): Int = items.size
}
