package com.alpha.origin.entity.banker

/** The room screen's name for the banker's bond change. */
typealias BankerStatus = BankerBoundChangedEntity
