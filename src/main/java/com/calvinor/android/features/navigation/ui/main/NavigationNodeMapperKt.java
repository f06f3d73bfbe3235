/*
 * Converts navigation targets between the domain model and the UI model, in both directions. Each
 * target is either a community navigation or a mobile navigation. Both carry a root node id and a
 * root node name, which is converted with ContextMappersKt. Community targets also carry a
 * community id and a site id. Any other subtype throws NoWhenBranchMatchedException.
 */
package com.calvinor.android.features.navigation.ui.main;

import kotlin.NoWhenBranchMatchedException;

import app.mapper3.ContextMappersKt;

import app.navigation6.NavigationNodeListIdentifier;

public abstract class NavigationNodeMapperKt {
   /**
    * The domain target's node identifier is flattened into separate root id and name fields on the
    * UI model.
    */
   private static final NavigationTargetUiModel convertToUiModel(app.navigation6.NavigationTarget target) {
      if (target instanceof app.navigation6.NavigationTarget.CommunityNavigation) {
         app.navigation6.NavigationTarget.CommunityNavigation community = (app.navigation6.NavigationTarget.CommunityNavigation) target;
         // The name goes through toDto, and the community and site ids are copied unchanged.
         return new NavigationTargetUiModel.CommunityNavigation(community.getNodeIdentifier().getRootNodeId(), ContextMappersKt.toDto(community.getNodeIdentifier().getRootNodeName()), community.getCommunityId(), community.getSiteId());
      } else if (target instanceof app.navigation6.NavigationTarget.MobileNavigation) {
         app.navigation6.NavigationTarget.MobileNavigation mobile = (app.navigation6.NavigationTarget.MobileNavigation) target;
         return new NavigationTargetUiModel.MobileNavigation(mobile.getNodeIdentifier().getRootNodeId(), ContextMappersKt.toDto(mobile.getNodeIdentifier().getRootNodeName()));
      } else {
         // Reached only by a target that is neither known subtype, a null target included, since
         // instanceof fails on null.
         throw new NoWhenBranchMatchedException();
      }
   }

   public static final NavigationTargetUiModel toUiModel(app.navigation6.NavigationTarget target) {
      return convertToUiModel(target);
   }

   private static final app.navigation6.NavigationTarget convertToDomainModel(NavigationTargetUiModel target) {
      app.navigation6.NavigationTarget result;
      if (target instanceof NavigationTargetUiModel.CommunityNavigation) {
         NavigationTargetUiModel.CommunityNavigation community = (NavigationTargetUiModel.CommunityNavigation) target;
         result = new app.navigation6.NavigationTarget.CommunityNavigation(new NavigationNodeListIdentifier(community.getRootNodeId(), ContextMappersKt.toDomain(community.getRootNodeName())), community.getCommunityId(), community.getSiteId());
      } else {
         if (!(target instanceof NavigationTargetUiModel.MobileNavigation)) {
            // A null or unknown UI model fails here, the same way as the forward mapping.
            throw new NoWhenBranchMatchedException();
         }

         NavigationTargetUiModel.MobileNavigation mobile = (NavigationTargetUiModel.MobileNavigation) target;
         result = new app.navigation6.NavigationTarget.MobileNavigation(new NavigationNodeListIdentifier(mobile.getRootNodeId(), ContextMappersKt.toDomain(mobile.getRootNodeName())));
      }

      return result;
   }

   /**
    * Public entry point that simply delegates to the private converter.
    */
   public static final app.navigation6.NavigationTarget toDomainModel(NavigationTargetUiModel target) {
      return convertToDomainModel(target);
   }
}
