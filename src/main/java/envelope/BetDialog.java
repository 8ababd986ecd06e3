/*
 * The presenter behind the send-red-packet screen. The constructor takes the room id from the
 * launching activity's intent, and loadRedpacketConfig passes the room's limits to the view.
 * verifyAmount only opens the fund password dialog or reports that none is set, while
 * submitEnvelope and sendGroupEnvelope build a SendRedPacketRequest and go through send, whose
 * returned id the view posts. Every call's subscription joins one CompositeDisposable, which
 * onDestroy clears before dropping the view.
 */
package envelope;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.chat.RedPacketChatConfig;
import com.alpha.origin.entity.chat.SendRedPacketResult;
import com.alpha.origin.network.ApiClient;

import app.request.SendRedPacketRequest;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.PasswordEncoder;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The send-red-packet presenter: the room's limits, the fund-password gate of an ordinary packet
 * and the send itself. A sent packet's id goes to the view, which posts it into the room.
 */
public class BetDialog extends BasePresenter2 implements EnvelopePresenter {
    private final Context context;
    /**
     * Nulled in onDestroy, and the reply callbacks check it before use.
     */
    private EnvelopeView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The room the packet goes to: the screen's "id" extra. */
    private String groupId;

    public BetDialog(Context context, EnvelopeView view) {
        this.context = context;
        this.view = view;
        // Stays null when the context is not an Activity or the extra is missing.
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            groupId = ((Activity) context).getIntent().getStringExtra("id");
        }
    }

    @Override
    public void loadRedpacketConfig() {
        ApiClient.getInstance().getApiService()
                .queryRedpacketChatConfig(buildParams(context, context.getString(R.string.request_param_key)),
                        RequestHeaders.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<RedPacketChatConfig>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(RedPacketChatConfig data) {
                        // A null config, or a reply that arrives after onDestroy, is ignored.
                        if (data != null && view != null) {
                            view.onRedpacketConfigLoaded(data);
                        }
                    }
                });
    }

    /** An ordinary packet is paid with the fund password: without one set, the view says so. */
    @Override
    public void verifyAmount(String amount) {
        if (AppConfig.hasFundPassword.get(context)) {
            view.showFundPasswordDialog();
        } else {
            view.showWrongPasswordError();
        }
    }

    @Override
    public void submitEnvelope(String money, int count, String message, String password) {
        // Type and thunder stay unset here, unlike on the game path; the room is the one from the
        // intent or from the last sendGroupEnvelope call.
        SendRedPacketRequest request = new SendRedPacketRequest();
        request.setRoomId(groupId);
        request.setMoney(money);
        request.setCount(String.valueOf(count));
        request.setRemark(message);
        request.setPayPwd(PasswordEncoder.encode(password));
        send(request);
    }

    /** A game packet (type "01" or "02") carries its thunder digit and needs no fund password. */
    @Override
    public void sendGroupEnvelope(String groupId, double money, int count, int digit) {
        // Stored so that a later submitEnvelope also goes to this room.
        this.groupId = groupId;
        SendRedPacketRequest request = new SendRedPacketRequest();
        request.setRoomId(groupId);
        // String.valueOf on a double always keeps a decimal part, so 10 becomes "10.0", and from
        // 10^7 up it switches to exponent form such as "1.0E7".
        request.setMoney(String.valueOf(money));
        request.setCount(String.valueOf(count));
        request.setType("1");
        request.setThunder(String.valueOf(digit));
        send(request);
    }

    private void send(SendRedPacketRequest request) {
        ApiClient.getInstance().getApiService()
                .sendRedpacket(buildParams(context, context.getString(R.string.request_param_key)),
                        RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<SendRedPacketResult>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(SendRedPacketResult data) {
                        // The returned chat id is what the view posts into the room; a null reply,
                        // or a view already dropped, sends nothing.
                        if (data != null && view != null) {
                            view.sendGroupMessage(data.getRedpacketChatId());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An empty or null server message falls back to the generic request_failed
                        // text.
                        ToastUtils.showToast(TextUtils.isEmpty(msg) ? context.getString(R.string.request_failed) : msg, context);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Clearing disposes any requests still running, so no callback reaches the view after it
        // is nulled.
        disposables.clear();
        view = null;
    }
}
