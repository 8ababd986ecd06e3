/*
 * Requests the user's holding from the server in onCreate and shows the balance and total
 * interest. It then hands the balance and annual rate to showTransfer, which places a
 * TransferFragment in the transfer container. The request runs on the io scheduler and its
 * callback on the main thread, so the views are set directly.
 */
package com.alpha.common.ui.activity.yubao;

import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.book.databinding.YubaoInfoBinding;
import com.alpha.origin.network.ApiClient;

import app.base.BaseActivity;
import app.payment.TransferFragment;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;
import wealth.YebInfo;

/**
 * The Yu'e Bao screen: the amount the user holds in Yu'e Bao and the interest it has earned, with
 * the transfer page that moves it out to the wallet.
 */
public class YuBaoInfoActivity extends BaseActivity {

    private YubaoInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = YubaoInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        ApiClient.getInstance().getService()
                .queryUserYebInfo(getString(R.string.appId), RequestHeaders.build(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<YebInfo>(this) {
                    @Override
                    public void onSuccess(YebInfo info) {
                        binding.tvYebBalance.setText(getString(R.string.yubao_balance_format, MoneyUtils.format(info.getBalance())));
                        binding.tvYebInterest.setText(getString(R.string.yubao_interest_format, MoneyUtils.format(info.getTotalInterest())));
                        showTransfer(info.getBalance(), info.getAnnualRate());
                    }

                    @Override
                    public void onFailure(String msg) {
                        // An empty server message falls back to the generic request-failed text.
                        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.requestFailed) : msg, YuBaoInfoActivity.this);
                    }
                });
    }

    /** Moving money out of Yu'e Bao: the transfer page in mode 0, up to what Yu'e Bao holds, with its annual rate. */
    private void showTransfer(double balance, double annualRate) {
        // The request runs again on every onCreate, and a recreated activity already has its
        // fragment restored in the container, so a second one is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.transferContainer) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("code", 0);
        args.putDouble("value", balance);
        args.putDouble("max", balance);
        args.putDouble("data", annualRate);
        TransferFragment transfer = new TransferFragment();
        transfer.setArguments(args);
        // commitAllowingStateLoss lets the add go through even if the response arrives after the
        // activity saved its state, where commit would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.transferContainer, transfer).commitAllowingStateLoss();
    }
}
