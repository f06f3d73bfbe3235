package com.calvinor.android.features.navigation.ui.main;

import kotlin.NoWhenBranchMatchedException;

import app.mapper3.ContextMappersKt;

import app.navigation6.NavigationNodeListIdentifier;

/**
 * Converts navigation targets between the domain model and the UI model. Only the community and
 * mobile variants are handled; any other subtype throws NoWhenBranchMatchedException.
 */
public abstract class NavigationNodeMapperKt {
   private static final NavigationTarget convertToUiModel(navigationmodel.NavigationTarget target) {
      if (target instanceof navigationmodel.NavigationTarget.CommunityNavigation) {
         navigationmodel.NavigationTarget.CommunityNavigation community = (navigationmodel.NavigationTarget.CommunityNavigation) target;
         // The domain node identifier is split into separate root id and name fields; a community
         // target also carries its community and site ids.
         return new NavigationTarget.CommunityNavigation(community.getNodeIdentifier().getRootNodeId(), ContextMappersKt.toDto(community.getNodeIdentifier().getRootNodeName()), community.getCommunityId(), community.getSiteId());
      } else if (target instanceof navigationmodel.NavigationTarget.MobileNavigation) {
         navigationmodel.NavigationTarget.MobileNavigation mobile = (navigationmodel.NavigationTarget.MobileNavigation) target;
         return new NavigationTarget.MobileNavigation(mobile.getNodeIdentifier().getRootNodeId(), ContextMappersKt.toDto(mobile.getNodeIdentifier().getRootNodeName()));
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   public static final NavigationTarget toUiModel(navigationmodel.NavigationTarget target) {
      return convertToUiModel(target);
   }

   private static final navigationmodel.NavigationTarget convertToDomainModel(NavigationTarget target) {
      navigationmodel.NavigationTarget result;
      if (target instanceof NavigationTarget.CommunityNavigation) {
         NavigationTarget.CommunityNavigation community = (NavigationTarget.CommunityNavigation) target;
         // Rebuilds the node identifier from the flat root fields, which reverses the split done
         // in convertToUiModel.
         result = new navigationmodel.NavigationTarget.CommunityNavigation(new NavigationNodeListIdentifier(community.getRootNodeId(), ContextMappersKt.toDomain(community.getRootNodeName())), community.getCommunityId(), community.getSiteId());
      } else {
         // The check is inverted so that the mobile branch can assign result without a further
         // else.
         if (!(target instanceof NavigationTarget.MobileNavigation)) {
            throw new NoWhenBranchMatchedException();
         }

         NavigationTarget.MobileNavigation mobile = (NavigationTarget.MobileNavigation) target;
         result = new navigationmodel.NavigationTarget.MobileNavigation(new NavigationNodeListIdentifier(mobile.getRootNodeId(), ContextMappersKt.toDomain(mobile.getRootNodeName())));
      }

      return result;
   }

   public static final navigationmodel.NavigationTarget toDomainModel(NavigationTarget target) {
      return convertToDomainModel(target);
   }
}
