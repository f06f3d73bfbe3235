package com.calvinor.android.widget

import information.InformationItem

/** The one row of [SocialInformationAdapter]: the social information that its view shows. */
data class SocialInformationItem(val socialInformation: InformationItem)
