package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.RegisterResult;
import com.alpha.origin.entity.homepage.UserInfo;
import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import app.request.RegisterRequest;
import app.request.VerifySmsRequest;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import response.BaseResponse;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Runs a register screen against the server: the form's field config, the SMS code to the phone
 * and the registration itself. A registration keeps the new session token and account in
 * AppConfig and hands the account to the screen; a refused one shows the server's message and
 * makes the screen's captcha start over.
 */
public class RegisterPagePresenter extends BasePresenter2 implements RegisterPresenter {

    private final Context context;
    private RegisterView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean configRequested;
    private int failures;

    public RegisterPagePresenter(Context context, RegisterView view) {
        this.context = context;
        this.view = view;
    }

    private String basePath() {
        return getAppCode(context, context.getString(R.string.appId));
    }

    private void showError(String msg) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? context.getString(R.string.requestFailed) : msg, context);
    }

    @Override
    public void loadConfig() {
        if (configRequested) return;
        configRequested = true;
        ApiClient.getInstance().getService().queryRegisterConfig(basePath(), RequestHeaders.buildBasic(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ConfigItem>>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<ConfigItem> items) {
                        if (view != null) view.onConfigLoaded(items);
                    }

                    @Override
                    public void onFailure(String msg) {
                        configRequested = false;
                        showError(msg);
                    }
                });
    }

    @Override
    public void loadInitialData() {
        loadConfig();
    }

    @Override
    public void loadUserConfig() {
        loadConfig();
    }

    @Override
    public void loadAreaInfo() {
        loadConfig();
    }

    @Override
    public void attachView() {
    }

    @Override
    public void sendSmsCode(String phone, String areaCode, String token) {
        VerifySmsRequest request = new VerifySmsRequest();
        request.setPhoneNumber(phone);
        request.setAreaCode(areaCode);
        request.setType("register");
        request.setAliCaptchaValidate(token);
        ApiClient.getInstance().getService().sendRegisterSms(basePath(), RequestHeaders.buildBasic(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResponse>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        ToastUtils.show(R.string.sms_code_sent, context);
                        if (view != null) view.startSmsCountdown();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }

    @Override
    public void requestSmsCode(String phone, String areaCode, String token) {
        sendSmsCode(phone, areaCode, token);
    }

    @Override
    public void register(String ydToken, RegisterRequest request) {
        ApiClient.getInstance().getService().register(basePath(), RequestHeaders.buildBasic(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<RegisterResult>(context, true) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(RegisterResult result) {
                        if (result != null) {
                            AppConfig.token.set(result.getToken(), context);
                            AppConfig.userId.set(result.getUserId(), context);
                            AppConfig.userCode.set(result.getUserCode(), context);
                            AppConfig.balance.set(result.getBalance(), context);
                            AppConfig.guestMode.set(false, context);
                        }
                        if (view != null) view.onRegisterSuccess(UserInfo.from(result));
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                        if (view != null) {
                            view.onCaptchaReset();
                            view.onCaptchaRefreshed(++failures);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        view = null;
    }
}
