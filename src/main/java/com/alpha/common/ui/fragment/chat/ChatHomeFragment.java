/*
 * Fills the chat tab from two sources. HomeChatPresenter handles the config, the version, the
 * notices, the exchange rate and the team, and ChatRoomPresenter handles the chat rooms; the
 * lottery rooms come from a request sent here. The chat rooms and the lottery rooms are cached
 * apart and merged into one adapter list whenever either reply arrives, so a tap's position
 * indexes that merged list. Callbacks that touch the view check ready first. Both presenters and
 * the lottery-room request are stopped in onDestroyView.
 */
package com.alpha.common.ui.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.book.databinding.ChatTabBinding;
import com.alpha.common.service.AppUpdateService;
import com.alpha.common.ui.activity.banker.GrabBankerRoomActivity;
import com.alpha.common.ui.activity.chat.ChatMoreRoomActivity;
import com.alpha.common.ui.activity.redEnvelope.EnvelopeEntranceActivity;
import com.alpha.common.ui.fragment.homePage.HomeAnnouncementDialog;
import com.alpha.common.ui.fragment.homePage.HomePageFragment;
import com.alpha.origin.entity.banker.LotteryRoom;
import com.alpha.origin.entity.banker.LotteryRoomInfo;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chat.ChatGroupInfo;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.ChatRoomList;
import com.alpha.origin.entity.homepage.Announcement;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RoomAdapter2;
import app.captcha.ViewUtils;
import app.request.RoomLotteryQuery;
import base.BaseBindingFragment;
import core.ApiCallback;
import core.AppConfig;
import dialog.ActionDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import mvp.PresenterView;
import util.RequestHeaders;

/**
 * The chat tab of the main screens (and the page of ChatActivity). It is the ChatView of
 * HomeChatPresenter, which loads the server's config, sets the IM up, connects it with the
 * server's token and joins the config's chat room, checks the version, and hands over the opening
 * notices, the exchange rate and the members the user invited (the team). The page lists the
 * server's chat rooms (each opens its ChatRoomActivity; the config's room is marked) and, while the
 * config's lottery-room switch is on, the server's lottery rooms (each opens its banker room,
 * GrabBankerRoomActivity), the team as the conversation list (ConversationListFragment3: a tap
 * opens the private chat), and the red-packet game's entry (EnvelopeEntranceActivity). The calls
 * the main screens forward refresh these parts, and the unread badge shows the IM's count of
 * unread private messages.
 */
public class ChatHomeFragment extends BaseBindingFragment<ChatTabBinding> implements ChatView, PresenterView {
    /**
     * Told through hideLoading when loading finishes, so the host can end its loading state.
     */
    private HomePageFragment.HomePageCallback callback;
    private HomeChatPresenter presenter;
    /**
     * Loads the chat rooms and replies through showChatRooms.
     */
    private ChatRoomPresenter roomPresenter;
    private RoomAdapter2 roomAdapter;
    /**
     * The list last handed to the adapter, rebuilt by showRooms; openRoom indexes it with the
     * adapter's positions, so it must match what the adapter shows.
     */
    private final List<ChatRoom> rooms = new ArrayList<>();
    /**
     * Kept apart from the lottery rooms, so each part can be replaced when its own reply arrives
     * without losing the other.
     */
    private final List<ChatRoom> chatRooms = new ArrayList<>();
    private final List<LotteryRoom> lotteryRooms = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setCallback(HomePageFragment.HomePageCallback callback) {
        this.callback = callback;
    }

    @Override
    public ChatTabBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return ChatTabBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        presenter = new HomeChatPresenter(requireContext(), this);
        roomPresenter = new ChatRoomPresenter(requireContext(), this);
        // The configured room id is read once here, so the adapter can mark that room.
        roomAdapter = new RoomAdapter2(AppConfig.CHAT_ROOM_ID.get(requireContext()));
        roomAdapter.setClickListener(this::openRoom);
        binding.roomList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.roomList.setAdapter(roomAdapter);
        binding.envelopeGameButton.setOnClickListener(v -> startActivityByClass(EnvelopeEntranceActivity.class));
        presenter.loadConfig(true, true);
        loadRooms();
        // Asks for the first 100 invited members, who arrive as the team through
        // showBettingRecords.
        presenter.loadInvitedUsers(1, 100, false);
    }

    @Override
    public void onDestroyView() {
        // Stops both presenters and disposes the lottery-room request, so no reply reaches a
        // destroyed view.
        presenter.onDestroy();
        roomPresenter.onDestroy();
        disposables.clear();
        super.onDestroyView();
    }

    /** The server's chat rooms and, while the config's lottery-room switch is on, its lottery rooms. */
    private void loadRooms() {
        roomPresenter.loadChatRooms();
        // With the switch off, only the cached lottery rooms are cleared; they leave the list the
        // next time showRooms runs, after the chat rooms arrive.
        if (!AppConfig.lotteryRoomStatus.get(requireContext())) {
            lotteryRooms.clear();
        } else {
            RoomLotteryQuery query = new RoomLotteryQuery();
            // Only one page of up to 100 rooms is requested.
            query.setCurrent(1);
            query.setSize(100);
            ApiClient.getInstance().getService()
                    .queryLotteryRoomByAreaAndNo(getString(R.string.appCode), RequestHeaders.headers(requireContext()), query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<LotteryRoomInfo>(requireContext()) {
                        @Override
                        public void onSuccess(LotteryRoomInfo info) {
                            // ready keeps a late reply away from a gone view; a null reply or a
                            // missing list keeps the previous lottery rooms.
                            if (ready && info != null && info.getList() != null) {
                                lotteryRooms.clear();
                                lotteryRooms.addAll(info.getList());
                                showRooms();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                    });
        }
    }

    @Override
    public void showChatRooms(ChatRoomList data) {
        chatRooms.clear();
        chatRooms.addAll(ChatMoreRoomActivity.roomsOf(data));
        showRooms();
    }

    /** The chat rooms first, then the lottery rooms. */
    private void showRooms() {
        // Rebuilt in a fixed order each time: 3 chat rooms and 2 lottery rooms give positions 0–2
        // for chat rooms and 3–4 for lottery rooms.
        rooms.clear();
        rooms.addAll(chatRooms);
        rooms.addAll(lotteryRooms);
        roomAdapter.setData(rooms);
    }

    /** A chat room opens in ChatRoomActivity, a lottery room in its banker room. */
    private void openRoom(int position) {
        // The item's class decides which screen opens.
        if (!(rooms.get(position) instanceof LotteryRoom)) {
            ChatMoreRoomActivity.openRoom(requireActivity(), rooms.get(position));
            return;
        }
        LotteryRoom room = (LotteryRoom) rooms.get(position);
        // The room's fields go to the banker room as extras under fixed keys, which that screen
        // must read back by the same names.
        Bundle bundle = new Bundle();
        bundle.putString("", room.getLotteryId());
        bundle.putString("code", room.getLotteryCode());
        bundle.putString("title", room.getRoomName());
        bundle.putString("number", room.getRoomNo());
        bundle.putString("value", room.getRoomId());
        bundle.putString("targetId", room.getRyChatRoomId());
        bundle.putString("type", room.getSystemRoom());
        startActivityWithBundle(GrabBankerRoomActivity.class, bundle);
    }

    /** A newer version: the update dialog, which a forced update leaves no way to put off. */
    @Override
    public void showRoomInfo(boolean force, String version, String url, String description) {
        ActionDialog dialog = new ActionDialog(requireActivity());
        // A forced update cannot be dismissed by back or by an outside touch, and it gets no later
        // button.
        dialog.setCancelable(!force);
        dialog.setTitle(R.string.update_dialog_title);
        dialog.setContent(description);
        dialog.setPositiveButton(R.string.update_now, v -> {
            // Starts the update with the version and url, then closes the dialog.
            AppUpdateService.startUpdate(requireActivity(), version, url);
            dialog.dismiss();
        });
        if (!force) {
            dialog.setNegativeButton(R.string.update_later, v -> dialog.dismiss());
        }
        dialog.show();
    }

    /** The team: the members the user invited, each a private conversation. */
    @Override
    public void showBettingRecords(List<ChatGroupInfo> members) {
        if (ready) {
            // Replaces any earlier list, so each call shows exactly the members passed; an empty
            // list leaves an empty team.
            getChildFragmentManager().beginTransaction()
                    .replace(binding.teamContainer.getId(), ConversationListFragment3.newInstance(new ArrayList<>(members)))
                    .commitAllowingStateLoss();
        }
    }

    /** The opening notices. */
    @Override
    public void showLotteryList(List<Announcement> notices) {
        HomeAnnouncementDialog dialog = HomeAnnouncementDialog.newInstance();
        dialog.setAnnouncements(notices);
        // Shown as a child dialog under a fixed tag.
        dialog.show(getChildFragmentManager(), "chat_notices");
    }

    @Override
    public void hideLoading() {
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    /** The exchange rate the deposit and withdrawal pages convert with. */
    @Override
    public void showChargeInfo(ChargeInfo chargeInfo) {
        // Stored in the app config, where the other pages read it.
        AppConfig.EXCHANGE_RATE.set(chargeInfo.getExchangeRate(), requireContext());
    }

    /** The IM's count of unread private messages. */
    public void updateUnreadBadge(int count) {
        if (ready) {
            // Counts above 99 show the overflow text: 120 shows it, 42 shows "42", and 0 hides the
            // badge.
            binding.unreadBadge.setText(count > 99 ? getString(R.string.unreadOverflow) : String.valueOf(count));
            ViewUtils.setVisible(binding.unreadBadge, count > 0);
        }
    }

    /** The room list again (the rooms or the user's speaking rights changed). */
    public void refreshGroupList() {
        if (ready) {
            loadRooms();
        }
    }

    public void onAdminChanged() {
        // An admin change reloads the room list in the same way as any other room change.
        refreshGroupList();
    }

    /** Signed in: the rooms, the team and the IM token of this user. */
    public void resetConversations() {
        if (ready) {
            loadRooms();
            // Reloads the team from the first page for the user who has just signed in.
            presenter.loadInvitedUsers(1, 100, true);
            presenter.refreshRongToken();
        }
    }

    /** Signed out: no team and no unread messages to show, and the device's IM token again. */
    public void resetTeamTabs() {
        // Both calls check ready themselves, so this part runs even before the view is ready.
        showBettingRecords(new ArrayList<>());
        updateUnreadBadge(0);
        if (ready) {
            presenter.refreshRongToken();
        }
    }

    /** A private message was deleted: the team's rows are drawn again. */
    public void refreshTeamChat() {
        // Redraws only when the team container already holds the conversation list; before
        // showBettingRecords has run it does nothing.
        if (ready && getChildFragmentManager().findFragmentById(binding.teamContainer.getId()) instanceof ConversationListFragment3) {
            ((ConversationListFragment3) getChildFragmentManager().findFragmentById(binding.teamContainer.getId())).getAdapter().notifyDataSetChanged();
        }
    }
}
