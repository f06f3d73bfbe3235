/*
 * Wraps one inflated CommunityView in a RecyclerView holder. create inflates the view into parent,
 * the constructor wires the listener and providers into it once, and bind passes each new
 * UiCommunity to it, so a reused holder only rebinds data.
 */
package com.calvinor.android.features.community.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.features.community.widget.CommunityView.Listener
import com.calvinor.android.widget.BaseViewHolder
import app.community.select.UiCommunity
import app.helpers.LanguageProvider
import coil.ImageLoader
import app.di3.ViewIds

class CommunityViewHolder
/**
 * Private so holders are built only through create.
 */
private constructor(
  view: View,
  private val languageProvider: LanguageProvider,
  private val listener: Listener,
  private val imageLoader: ImageLoader,
) : BaseViewHolder(view) {
  // Construction fails if the inflated layout has no view with this id.
  private val communityView: CommunityView = view.requireViewById(ViewIds.communityView)

  init {
    communityView.listener = listener
    communityView.setProviders(languageProvider, imageLoader)
  }

  fun bind(uiCommunity: UiCommunity) {
    communityView.bind(uiCommunity)
  }

  companion object {
    fun create(
      parent: ViewGroup,
      languageProvider: LanguageProvider,
      listener: Listener,
      imageLoader: ImageLoader,
    ): CommunityViewHolder {
      val view = CommunityView.inflate(LayoutInflater.from(parent.context), parent)
      return CommunityViewHolder(
        view = view,
        languageProvider = languageProvider,
        listener = listener,
        imageLoader = imageLoader,
      )
    }
  }
}
