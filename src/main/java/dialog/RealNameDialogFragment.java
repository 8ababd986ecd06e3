/*
 * Runs a two-step check in one dialog. The send button asks the server to send a code to
 * AppConfig.PHONE and, on success, starts a 60-second resend countdown. The confirm button sends
 * the typed code, and a passed check goes to onVerified, which chooses its result by whether the
 * arguments hold "data". The inner Requests object makes both calls, adds their subscriptions to
 * the fragment's disposables and touches views only while binding is set. onDestroyView cancels
 * the timer and pending calls and nulls binding, so late ticks or replies find nothing to update.
 */
package dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.databinding.DialogRealNameBinding;
import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindDigitalActivity;
import com.alpha.origin.network.ApiClient;
import base.BaseData;
import response.BaseResponse;

import java.util.ArrayList;

import app.request.SmsAreaRequest;
import app.request.VerifySmsRequest;
import core.ApiCallback;
import core.AppConfig;
import core.NetworkPresenter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Message-code check shown before a step that needs the bound phone: a code is sent to the phone
 * saved in AppConfig.PHONE and checked by the server. For a pay channel (built with the channel's
 * group and item) a passed check answers the host's "requestKey" listener with verify true and
 * the indices as "type" and "value"; for a coin account (built with the coin list) it opens
 * BindDigitalActivity for request code 101 with the list as "data" and the real-name flag as "name".
 */
public class RealNameDialogFragment extends DialogFragment {

    /**
     * The full resend wait; with a tick every 1000 ms, the button counts the seconds down.
     */
    private static final long COUNTDOWN_MS = 60_000L;

    private DialogRealNameBinding binding;
    /**
     * Holds both network calls' subscriptions and is cleared in onDestroyView, so replies that
     * come after the view is gone are dropped.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created together with the fragment, so its methods can reach this instance's binding,
     * disposables and timer.
     */
    private final Requests requests = new Requests();
    /**
     * At most one timer runs at a time, because a new countdown cancels the old one first.
     */
    private CountDownTimer countDownTimer;

    /**
     * The indices are stored under "type" and "value" and come back unchanged in the fragment
     * result.
     */
    public static RealNameDialogFragment newInstance(String amount, int groupPosition, int itemPosition, boolean payCode) {
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putInt("type", groupPosition);
        args.putInt("value", itemPosition);
        args.putBoolean("payCode", payCode);
        RealNameDialogFragment fragment = new RealNameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RealNameDialogFragment newInstance(ArrayList<? extends Parcelable> digiccyList, boolean isRealName) {
        Bundle args = new Bundle();
        // Copied into a new list, so later changes to the caller's list do not reach the
        // arguments.
        args.putParcelableArrayList("data", new ArrayList<Parcelable>(digiccyList));
        args.putBoolean("name", isRealName);
        RealNameDialogFragment fragment = new RealNameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is null before this runs and after onDestroyView, and every network callback
        // checks it.
        binding = DialogRealNameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The phone shown is the same AppConfig value that sendCode sends to, so the user sees
        // where the code goes.
        binding.phoneText.setText(AppConfig.PHONE.get(requireContext()));
        binding.sendButton.setOnClickListener(v -> requests.sendCode(requireContext()));
        binding.cancelButton.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.confirmButton.setOnClickListener(v -> {
            // Spaces around the code are trimmed; an empty result only shows a hint and sends
            // nothing.
            String code = binding.codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(R.string.receive_code_hint, requireContext());
                return;
            }
            requests.verify(requireContext(), code);
        });
    }

    private void startCountdown() {
        // Disabled before the timer starts, so a second tap cannot request another code during the
        // wait.
        binding.sendButton.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 59400 ms shows as 59.
                binding.sendButton.setText(getString(R.string.real_name_resend, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only when the full minute has run out.
                binding.sendButton.setEnabled(true);
                binding.sendButton.setText(R.string.getCode);
            }
        }.start();
    }

    private void onVerified() {
        Bundle args = requireArguments();
        // Only the coin-list newInstance puts "data" into the arguments, so its presence selects
        // the coin path.
        if (args.containsKey("data")) {
            Intent intent = new Intent(requireContext(), BindDigitalActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("data", args.getParcelableArrayList("data"));
            extras.putBoolean("name", args.getBoolean("name"));
            intent.putExtras(extras);
            Fragment parent = getParentFragment();
            // Started from the parent fragment when there is one, so the result for request code
            // 101 arrives in that fragment's onActivityResult instead of the activity's.
            if (parent != null) {
                parent.startActivityForResult(intent, 101);
            } else {
                requireActivity().startActivityForResult(intent, 101);
            }
        } else {
            Bundle result = new Bundle();
            result.putBoolean("verify", true);
            result.putInt("type", args.getInt("type"));
            result.putInt("value", args.getInt("value"));
            // Delivered to whichever listener is registered for "requestKey" on the fragment
            // manager that holds this dialog.
            getParentFragmentManager().setFragmentResult("requestKey", result);
        }
        // Allows the dialog to close even after the host has saved its state, when a normal
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Cancelled here because its ticks write to binding, which is nulled just below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        disposables.clear();
        binding = null;
        super.onDestroyView();
    }

    /** The two calls of the check: send the code to the bound phone, then check the typed code. */
    private final class Requests extends NetworkPresenter {

        /**
         * Sends the bound phone, the user id and the area code from AppConfig, with the fixed
         * type. Only a success starts the countdown, so a failed send leaves the button usable.
         */
        void sendCode(Context context) {
            VerifySmsRequest request = new VerifySmsRequest();
            request.setPhoneNumber(AppConfig.PHONE.get(context));
            request.setType("3");
            request.setUserId(AppConfig.LoginState.getValue(context));
            request.setAreaCode(AppConfig.areaCode.getString(context));
            ApiClient.getInstance().getService().requestSmsCode(buildUrl(context, context.getString(R.string.serverUrl)), RequestHeaders.buildSmsHeaders(context), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<BaseResponse>(context) {
                        @Override
                        public void onSubscribed(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(BaseResponse data) {
                            // The reply can arrive after the view is destroyed, and then neither
                            // the toast nor the countdown runs.
                            if (binding != null) {
                                ToastUtils.showToast(R.string.sms_code_sent, context);
                                startCountdown();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtils.showText(message, context);
                        }
                    });
        }

        /**
         * Sends only the area code and the typed code, using the plain request headers instead of
         * the SMS ones used for sending.
         */
        void verify(Context context, String code) {
            SmsAreaRequest request = new SmsAreaRequest();
            request.setAreaCode(AppConfig.areaCode.getString(context));
            request.setSmsPhoneCode(code);
            ApiClient.getInstance().getService().verifyDigiccy(buildUrl(context, context.getString(R.string.serverUrl)), RequestHeaders.getHeaders(context), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<BaseData>(context) {
                        @Override
                        public void onSubscribed(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(BaseData data) {
                            if (binding != null) {
                                onVerified();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // A failed check only shows the message, and the dialog stays open for
                            // another try.
                            ToastUtils.showText(message, context);
                        }
                    });
        }
    }
}
