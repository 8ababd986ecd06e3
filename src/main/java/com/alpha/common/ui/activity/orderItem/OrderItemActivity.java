/*
 * Reads one betting record from the server by its id and prints its fields into a single TextView
 * built in code. The request starts in onCreate only when allowed and an id is present; its
 * subscription is kept in disposables and cleared in onDestroy, and the reply is rendered by
 * showDetail through the order_detail_text format string.
 */
package com.alpha.common.ui.activity.orderItem;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import app.base.BaseActivity;
import app.request.BettingIdRequest;
import bet.BettingInfo;
import core.ApiCallback;
import core.AppConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

/** One bet's detail, read by its record id ("id"); "can_requst" false shows the page without asking. */
public class OrderItemActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.order_detail_title);
        detailText = new TextView(this);
        // setPadding takes raw pixels, not density-independent units.
        detailText.setPadding(32, 32, 32, 32);
        setContentView(detailText);
        String id = getIntent().getStringExtra("id");
        // Without the extra the request is allowed; an empty or missing id shows the title over a
        // blank page and sends nothing.
        if (getIntent().getBooleanExtra("can_requst", true) && !TextUtils.isEmpty(id)) {
            BettingIdRequest request = new BettingIdRequest();
            request.setUserBettingRecordId(id);
            ApiClient.getInstance().getService()
                    .queryBettingInfoById(getString(R.string.appCode), RequestHeaders.of(this), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<BettingInfo>(this) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(BettingInfo info) {
                            showDetail(info);
                        }

                        @Override
                        public void onError(String message) {
                            // Falls back to the generic request_failed text when the server sends
                            // no message.
                            ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message, OrderItemActivity.this);
                        }
                    });
        }
    }

    private void showDetail(BettingInfo info) {
        // The seven arguments fill order_detail_text in order: lottery, period, play, drawn
        // numbers, bet count, money with the configured currency appended, and creation time.
        detailText.setText(getString(R.string.order_detail_text, info.getLotteryName(), info.getPeriodNo(),
                info.getPlayName(), info.getLotteryNumber(), info.getBettingNum(),
                MoneyUtils.format(info.getBettingMoney()) + AppConfig.Currency.get(this), info.getCreateTime()));
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a request still in flight so its callback does not update a finished
        // screen.
        disposables.clear();
        super.onDestroy();
    }
}
