package com.alpha.common.ui.activity;

import com.alpha.common.ui.activity.banker.BankerRankListActivity;

/** The rank list the home centre opens: the banker rank list, here without a room or lottery. */
public class RankActivity extends BankerRankListActivity {
}
