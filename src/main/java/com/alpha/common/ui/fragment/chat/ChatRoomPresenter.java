package com.alpha.common.ui.fragment.chat;

import android.content.Context;
import android.text.TextUtils;

import app.captcha.ChatRoomBinder;

import mvp.RoomListPresenter;
import mvp.PresenterView;

import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.ChatRoomList;

import core.AppConfig;

import java.util.ArrayList;
import java.util.List;

import event.AdminEvent;

import app.chat.storage.ChatRoomItem;
import app.chat.storage.ChatRoomRepository;
import app.chat.storage.ChatRoomRepositoryFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * Presenter that matches incoming server chat room data against locally saved rooms.
 */
public class ChatRoomPresenter extends RoomListPresenter {

    /**
     * Store of locally saved rooms, created from the presenter's context.
     */
    private final ChatRoomRepository chatService;

    public ChatRoomPresenter(Context context, PresenterView view) {
        super(context, view);
        this.chatService = ChatRoomRepositoryFactory.create(context);
    }

    /**
     * Compares the locally saved chat rooms against the rooms received from the server.
     * A local room that matches a server entry is updated from it and passed on to be saved;
     * local rooms without a match are passed on to be removed.
     *
     * @param data The server response containing the latest room data.
     */
    private void matchAndSave(ChatRoomList data) {
        // Filled inside the filter callback with local rooms that have no server match. It is only
        // read in the success callback, after every item has been filtered.
        List<ChatRoomItem> resultList = new ArrayList<>();

        disposables.add(chatService.loadRooms()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flattenAsObservable(localRooms -> localRooms)
                .filter(localRoom -> {
                    boolean existsOnServer = false;

                    // A local room with an empty room id never matches, so it always ends up in
                    // resultList.
                    if (!TextUtils.isEmpty(localRoom.getRoomId())) {
                        // 1. Check in active server chat rooms
                        if (data.getChatRooms() != null && data.getChatRooms().size() > 0) {
                            for (ChatRoom server : data.getChatRooms()) {
                                // Active rooms are checked before system rooms, so an id present
                                // in both is bound from the active entry. The first match stops
                                // the loop.
                                if (localRoom.getRoomId().equals(server.getRoomId())) {
                                    ChatRoomBinder.bind(localRoom, server);
                                    existsOnServer = true;
                                    break;
                                }
                            }
                        }

                        // 2. Check in system chat rooms if not already found
                        if (!existsOnServer && data.getSystemChatRooms() != null && data.getSystemChatRooms().size() > 0) {
                            for (ChatRoom server : data.getSystemChatRooms()) {
                                if (localRoom.getRoomId().equals(server.getRoomId())) {
                                    ChatRoomBinder.bind(localRoom, server);
                                    existsOnServer = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Rooms not found on the server are collected for removal.
                    if (!existsOnServer) {
                        resultList.add(localRoom);
                        return false; // Returning false keeps it out of the stream
                    }

                    return true; // Pass the updated server-matched item down the stream
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        validLocalRooms -> dispatchResults(resultList, validLocalRooms),
                        throwable -> ignoreMatchError()
                )
        );
    }

    /**
     * Matched rooms are saved and unmatched ones deleted.
     */
    private void dispatchResults(List<ChatRoomItem> itemToRemove, List<ChatRoomItem> validLocalRooms) {
        saveChatRooms(validLocalRooms, itemToRemove);
    }

    /**
     * Save and delete are separate subscriptions that do not wait for each other. Delete is
     * skipped when nothing is unmatched. Failures go to the empty handlers below.
     */
    private void saveChatRooms(List<ChatRoomItem> items, List<ChatRoomItem> itemToRemove) {
        disposables.add(chatService.insertRooms(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAddComplete,
                        throwable -> ignoreAddError()
                )
        );
        if (itemToRemove.size() > 0) {
            disposables.add(chatService.deleteRooms(itemToRemove)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onRemoveComplete,
                            throwable -> ignoreRemoveError()
                    )
            );
        }
    }

    private void ignoreMatchError() {
    }

    private void onAddComplete() {
    }

    private void ignoreAddError() {
    }

    private void onRemoveComplete() {
    }

    private void ignoreRemoveError() {
    }

    // -------------------------------------------------------------------------
    // Main Entry Hook
    // -------------------------------------------------------------------------

    @Override
    public void onChatRoomsLoaded(ChatRoomList data) {
        // The speak status is stored and an AdminEvent posted only when speaking is enabled, the
        // status is non-empty, and it differs from lastSpeakStatus.
        if (speakEnabled && !TextUtils.isEmpty(data.getSpeakStatus()) && !data.getSpeakStatus().equals(lastSpeakStatus)) {
            AppConfig.instance.saveSpeakStatus(data.getSpeakStatus(), context);
            EventBus.getDefault().post(new AdminEvent());
        }
        // Room matching runs for every response, whether or not the speak status changed.
        this.matchAndSave(data);
    }
}
