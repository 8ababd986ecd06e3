/*
 * loadChatRooms takes a snapshot of the login and speak status, then asks the server for up to 100
 * chat rooms for the stored user id. On success it passes the list on the main thread, first to
 * the view and then to the subclass's onChatRoomsLoaded. A failure shows its message as a toast.
 * Subscriptions go into a shared set that onDestroy clears, ending calls still in flight.
 */
package mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.chat.ChatRoomList;
import com.alpha.origin.network.ApiClient;

import app.request.InvitedRequest;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Loads the server's chat room list for a screen: the view shows it, then onChatRoomsLoaded lets
 * the subclass act on it. speakEnabled is true for a signed-in user (a guest has no speaking
 * rights to follow); lastSpeakStatus is the speak status saved before this load.
 */
public abstract class RoomListPresenter extends BasePresenter2 {

    protected final Context context;
    protected final PresenterView view;
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected boolean speakEnabled;
    protected String lastSpeakStatus;

    protected RoomListPresenter(Context context, PresenterView view) {
        this.context = context;
        this.view = view;
    }

    public void loadChatRooms() {
        // Both values are read before the request, so the subclass sees them as they were when the
        // load began, even if they change while it runs.
        speakEnabled = !TextUtils.isEmpty(AppConfig.token.get(context));
        lastSpeakStatus = AppConfig.speakStatus.get(context);
        InvitedRequest request = new InvitedRequest();
        // Page 1 with size 100: at most 100 rooms come back from this one call, and the empty room
        // number is sent as it is.
        request.setRoomNo("");
        request.setCurrent(1);
        request.setSize(100);
        request.setUserId(AppConfig.USER_ID.get(context));
        ApiClient.getInstance().getService()
                .queryChatRooms(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.headers(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ChatRoomList>(context) {
                    @Override
                    public void onSuccess(ChatRoomList data) {
                        view.showChatRooms(data);
                        // The view is updated first, so the subclass acts on a list that is
                        // already shown.
                        onChatRoomsLoaded(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(message, context);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Called on the main thread after the view has been updated; speakEnabled and lastSpeakStatus
     * still hold this load's snapshot.
     */
    public abstract void onChatRoomsLoaded(ChatRoomList data);

    @Override
    public void onDestroy() {
        // Only the pending calls are cancelled; the view field is final and stays referenced.
        disposables.clear();
    }
}
