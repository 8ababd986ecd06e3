/*
 * Callbacks for a pay-channel list screen: render grouped pay types, show the user profile, and
 * report a chosen channel with its position and request code.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.homepage.UserProfile;

import java.util.List;

public interface ChannelListView {
    void showChannels(List<PayTypeGroup> channels);
    void showUserInfo(UserProfile profile);
    void onChannelSelected(int position, int requestCode, PayChannelInfo selected, String channelId);
}
