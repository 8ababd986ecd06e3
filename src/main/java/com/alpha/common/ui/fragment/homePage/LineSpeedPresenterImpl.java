/*
 * Measures line delay by timing a request to each line's host and picks the best line from the
 * measured delays. testLineSpeed reports every outcome back through
 * LineSpeedView.onLineSpeedResult, including -1 on error. selectBestLine scans the list on a
 * computation thread and reports the chosen index on the main thread. All requests and scans are
 * held in one CompositeDisposable, which onDestroy clears before dropping the view.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;

import io.reactivex.rxjava3.core.Observable;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.helpCenter.LineInfo;
import com.alpha.origin.entity.helpCenter.LineTimingResponse;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import java.util.List;

import util.RequestHeaders;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LineSpeedPresenterImpl extends BasePresenter2 implements LineSpeedPresenter {

    private final Context context;
    private LineSpeedView view;
    private final CompositeDisposable disposables;

    public LineSpeedPresenterImpl(Context context, LineSpeedView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void testLineSpeed(final int position, String url) {
        // Taken before the request is built, so the measured span includes the host resolution and
        // the full round trip.
        long startTime = System.currentTimeMillis();

        String host = ApiClient.resolveHost(url, context);

        // The check path goes after the resolved host, giving host/<built
        // path>/api/v2/app/getApiLineRspTime.
        host += "/" + buildApiUrl(context, context.getString(R.string.LINE_CHECK_URL_PATH)) + "/api/v2/app/getApiLineRspTime";

        ApiClient.getInstance().getApiService()
                .queryHelpCenterDetail(RequestHeaders.getLineHeaders(context), host)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LineTimingResponse>(context, false, false) {

                    @Override
                    public void onSuccess(LineTimingResponse result) {
                        if (result != null && !TextUtils.isEmpty(result.getContent())) {
                            long endTime = System.currentTimeMillis();
                            long span = endTime - startTime;
                            // The span is divided by a size factor of content length times 2 over
                            // 1000, floored at 1. Example: 1500 characters give 3, so a 600 ms
                            // span reports 200; 400 characters give 0, raised to 1, so the span is
                            // reported unchanged.
                            long speed = Math.max(1L, result.getContent().length() * 2L / 1000L);
                            view.onLineSpeedResult(position, span / speed);
                        } else {
                            long endTime = System.currentTimeMillis();
                            long span = endTime - startTime;
                            // An empty or missing body reports half the span.
                            view.onLineSpeedResult(position, span / 2L);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A failed request reports -1, which selectBestLine skips.
                        view.onLineSpeedResult(position, -1L);
                    }
                });
    }

    @Override
    public void selectBestLine(List<LineInfo> list) {
        if (list != null && !list.isEmpty()) {
            disposables.add(Observable.<Integer>create(emitter -> {
                // pick the line with the lowest positive delay
                int index = 0;
                int bestIndex = -1;
                long lowerDelayMillis = 0;
                for (LineInfo info : list) {
                    if (info.getDelayMillis() > 0) {
                        if (lowerDelayMillis == 0) {
                            lowerDelayMillis = info.getDelayMillis();
                            bestIndex = index;
                        }
                        if (lowerDelayMillis > info.getDelayMillis()) {
                            lowerDelayMillis = info.getDelayMillis();
                            bestIndex = index;
                        }
                    }
                    index++;
                }
                emitter.onNext(bestIndex);
                emitter.onComplete();
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(index -> {
                        // -1 means no line had a positive delay, so nothing is marked.
                        if (index > -1) {
                            list.get(index).setBest(true);
                            if (view != null) {
                                view.onBestLineChanged(index);
                            }
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        // Disposes every pending test and scan, so no callback reaches the view after it is
        // nulled.
        disposables.clear();
        view = null;
    }
}
