package com.alpha.common.ui.activity.banker

/** The room's banker detail from the room menu: the banker rank list of the room, opened without a period. */
typealias BankerDetailActivity = BankerRankListActivity
