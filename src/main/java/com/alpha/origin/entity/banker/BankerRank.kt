package com.alpha.origin.entity.banker

/** The presenter's name for one place in the banker queue. */
typealias BankerRank = QueueRankEntity
