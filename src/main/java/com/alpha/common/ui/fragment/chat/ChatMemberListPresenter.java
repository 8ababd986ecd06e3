/*
 * Loads the member list of a chat room on a repeating timer and hands it to a ChatMemberListView.
 * loadConversations starts an interval that fires at once and then every 600 seconds, and each
 * tick calls loadMembers. loadMembers posts the room and chat ids, trims the response on the io
 * thread in filterMembersByName, and delivers the result on the main thread. Timer subscriptions
 * and request subscriptions sit in two separate CompositeDisposables, so restarting the timer does
 * not cancel requests already in flight. onDestroy clears both before dropping the view.
 */
package com.alpha.common.ui.fragment.chat;

import io.reactivex.rxjava3.core.Observable;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.chat.ConversationItem;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import response.ApiResponse;

import app.request.ChatMemberRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.RequestHeaders;
import util.ToastUtils;

import com.alpha.book.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ChatMemberListPresenter extends BasePresenter2 implements ConversationPresenter {

    private ChatMemberListView view;
    private final CompositeDisposable disposables;
    /**
     * Holds only the polling interval; it is cleared on every loadConversations call, so at most
     * one timer runs at a time.
     */
    private final CompositeDisposable timerDisposables;
    private final Context context;


    public ChatMemberListPresenter(Context context, final ChatMemberListView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.timerDisposables=new CompositeDisposable();
    }

    /**
     * Interval callback: the tick count is ignored, and each tick repeats the same request with
     * the ids captured when the timer started.
     */
    private void refreshOnTick(String roomId, String chatId, boolean showError, Long it) throws Throwable {
        loadMembers(roomId,chatId,showError);
    }

    /**
     * Runs inside doOnNext on the io thread, before ApiCallback sees the response, and rewrites
     * the payload in place; a null or empty list is left untouched. Example: for three names where
     * the first starts with one prefix, the second with neither and the third with the other, the
     * first and third are kept, so onSuccess receives two items. If nothing matches, an empty list
     * is set and onSuccess takes its empty branch.
     */
    private void filterMembersByName(ApiResponse response) throws Throwable {
        if (response != null && response.getData() != null) {
            List<ConversationItem> list = (List<ConversationItem>) response.getData();
            if (list != null && list.size() > 0) {
                List<ConversationItem> members = new ArrayList<>();
                String ylzx = context.getString(R.string.member_prefix_primary);
                String syzx = context.getString(R.string.member_prefix_secondary);
                for (ConversationItem c : list) {
                    // A name matching either prefix is added once; null or empty names are always
                    // dropped.
                    if (!TextUtils.isEmpty(c.getName()) && c.getName().startsWith(ylzx)) {
                        members.add(c);
                    } else if (!TextUtils.isEmpty(c.getName()) && c.getName().startsWith(syzx)) {
                        members.add(c);
                    }
                }
                response.setData(members);
            }
        }
    }

    private void loadMembers(String roomId, String chatId, final boolean showError) {
        ChatMemberRequest params = new ChatMemberRequest();
        params.setRoomId(roomId);
        params.setChatId(chatId);
        // Each request uses the query params built from the request_param_key resource and the
        // plain (non-auth) headers.
        ApiClient.getInstance().getApiService()
                .queryChatPersons(buildParams(context,context.getString(R.string.request_param_key)),
                        RequestHeaders.getHeaders(context),
                        params)
                .subscribeOn(Schedulers.io())
                .doOnNext(b->filterMembersByName(b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ConversationItem>>(context,false,showError) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<ConversationItem> data) {
                        // A null payload leaves the current list on screen; an empty one clears it
                        // and, only when showError is set, shows the no-member toast.
                        if (data != null) {
                            if (data.size() > 0) {
                                view.setMembers(data);
                            } else {
                                view.setMembers(new ArrayList<>());
                                if (showError) {
                                    ToastUtils.showToast(R.string.no_member_found,context);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure always clears the displayed list; the toast, using the server
                        // message or a fallback string, appears only when showError is set.
                        view.setMembers(new ArrayList<>());
                        if (showError) {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(R.string.request_failed,context);
                            } else {
                                ToastUtils.showToast(message,context);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void loadConversations(final String roomId, final String chatId, final boolean showError) {
        // Clearing first disposes any earlier timer, so calling this again with other ids replaces
        // the polling instead of adding a second loop.
        timerDisposables.clear();
        timerDisposables.add(
                Observable.interval(0, 600, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it-> refreshOnTick(roomId,chatId,showError,it))
        );
    }


    @Override
    public void onDestroy() {
        // Both containers are cleared before the view is nulled, so pending ticks and responses
        // are disposed rather than reaching a null view.
        disposables.clear();
        timerDisposables.clear();
        this.view = null;
    }

}
