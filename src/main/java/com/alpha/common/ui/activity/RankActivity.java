/*
 * Fetches the prize ranking once when the screen opens and splits it over two lists:
 * RankingAdapter2 shows the first three rows and RankingAdapter shows the rest. The request runs
 * on the io scheduler and answers on the main thread. Its subscription goes into a
 * CompositeDisposable that onDestroy clears, so an answer that arrives after the screen is gone is
 * dropped. Errors show a toast and leave both lists empty.
 */
package com.alpha.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityRankBinding;
import com.alpha.origin.entity.chat.RankItem;
import com.alpha.origin.entity.homepage.PrizeRanking;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RankingAdapter;
import app.adapter.RankingAdapter2;
import app.base.BaseActivity;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/** The prize ranking the home centre opens: the first three with their badges above the list of the rest. */
public class RankActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRankBinding binding = ActivityRankBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());
        RankingAdapter2 topAdapter = new RankingAdapter2();
        // Prizes are shown under the profit label.
        topAdapter.setRankType(2);
        RankingAdapter restAdapter = new RankingAdapter();
        binding.topList.setLayoutManager(new LinearLayoutManager(this));
        binding.topList.setAdapter(topAdapter);
        binding.rankList.setLayoutManager(new LinearLayoutManager(this));
        binding.rankList.setAdapter(restAdapter);
        // The request is sent with the appCode string resource and the headers built from this
        // activity.
        ApiClient.getInstance().getService().queryPrizeRankingList(getString(R.string.appCode), RequestHeaders.of(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<PrizeRanking>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(PrizeRanking ranking) {
                        // A null answer or a null list becomes an empty list, so both adapters
                        // receive empty lists instead of null.
                        List<RankItem> rows = ranking == null || ranking.getList() == null ? new ArrayList<>() : ranking.getList();
                        // The top list takes at most three rows. With five rows it gets indices 0
                        // to 2 and the rest list gets 3 and 4. With two rows the top list gets
                        // both and the rest list is empty.
                        int top = Math.min(3, rows.size());
                        // subList returns views backed by the answer's list, not copies.
                        topAdapter.setItems(rows.subList(0, top));
                        restAdapter.setItems(rows.subList(top, rows.size()));
                    }

                    @Override
                    public void onError(String message) {
                        // When the server gives no message, the generic failure text is shown
                        // instead.
                        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message, RankActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
