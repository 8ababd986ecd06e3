package com.alpha.origin.entity.banker

/** The room screen's name for the room's current banker. */
typealias BankerInfo = BankerRoomEntity
