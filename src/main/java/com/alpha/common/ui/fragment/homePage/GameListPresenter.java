/*
 * Loads the game list for a platform code and passes it to a GameListListener, serving it from a
 * local cache when it can. loadPage checks the cache for signed-in users and falls back to
 * fetchGameList when the cache is empty, holds another channel, is stale or cannot be read.
 * fetchGameList clears the platform's cached rows and calls the API. On a non-empty result it
 * notifies the view and, for signed-in non-guest users, writes fresh rows. Database and network
 * work runs on the io scheduler with results on the main thread, and onDestroy disposes tracked
 * subscriptions and detaches the view.
 */
package com.alpha.common.ui.fragment.homePage;

import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.ApiCallback;

import core.AppConfig;

import core.BasePresenter2;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.request.VerifyCodeRequest;

import com.alpha.expansion.util.ChannelUtils;

import com.alpha.origin.entity.game.GameList;

import com.alpha.origin.network.ApiClient;

import com.alpha.origin.network.ApiService;

import java.util.List;

import jalrorix.PlatformDatabase;

import jalrorix.PlatformDao;

import jalrorix.TypePlatformEntity;

import util.DeviceUtils2;

import utils.GameListUtils;

import util.RequestHeaders;

import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class GameListPresenter extends BasePresenter2 implements GamePagePresenter {
    /**
     * Holds the subscriptions added in onSubscribe so that onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables;
    private final PlatformDao dao;
    private final Context context;
    /**
     * Set to null by onDestroy; results reach the view only through notifyGameList, which checks
     * it.
     */
    private GameListListener view;

    public GameListPresenter(Context context, @NonNull GameListListener view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
        dao = PlatformDatabase.getDao(context);
    }

    private void notifyGameList(GameList data) {
        // The field is read once into a local, so the null check and the call see the same value.
        GameListListener view = this.view;
        if (view != null) view.onGameListLoaded(data);
    }

    @SuppressLint("CheckResult")
    private void fetchGameList(String platform) {
        // Old rows for this platform are deleted in the background; the result and any error are
        // ignored.
        dao.deleteTypesByType(platform).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, throwable -> {
                });

        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setCode(platform);
        // The type field is sent only on phones outside compact and elder modes.
        if (!DeviceUtils2.isTablet(context) && !DeviceUtils2.isCompactMode(context) && !DeviceUtils2.isElderMode(context)) {
            request.setType("1");
        }

        ApiService service = ApiClient.getInstance().getService();
        service.queryTypePlatforms(buildUrl(context, context.getString(R.string.apiBaseUrl)),
                RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ApiCallback<GameList>(context, false) {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onSuccess(GameList data) {
                                // A null body does nothing; an empty list shows a toast instead of
                                // notifying the view.
                                if (data != null) {
                                    if (data.getList().size() > 0) {
                                        notifyGameList(data);

                                        // Only signed-in, non-guest users get the result cached locally
                                        if (!TextUtils.isEmpty(AppConfig.TOKEN.get(context)) && !AppConfig.GUEST_MODE.get(context)) {
                                            // All rows from one response share a single timestamp
                                            // and the current channel, and loadPage compares both
                                            // on the next visit.
                                            long timestamp = System.currentTimeMillis();
                                            final List<TypePlatformEntity> entities = GameListUtils.toEntities(data.getList(), platform);
                                            for (TypePlatformEntity item : entities) {
                                                item.setTime(timestamp);
                                                item.setLanguage(ChannelUtils.getChannel(context));
                                                dao.insertType(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(() -> {
                                                        }, throwable -> {
                                                        });
                                            }
                                        }
                                    } else {
                                        ToastUtils.showToast(R.string.emptyListMessage, context);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                // An empty error text falls back to the default message.
                                if (TextUtils.isEmpty(error)) {
                                    ToastUtils.showToast(R.string.defaultErrorMessage, context);
                                } else {
                                    ToastUtils.showToast(error, context);
                                }
                            }
                        });
    }

    @Override
    public void loadPage(String platform) {
        // Without a token the cache is skipped and the server is asked directly.
        if (!TextUtils.isEmpty(AppConfig.TOKEN.get(context))) {
            dao.queryTypesByType(platform).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<TypePlatformEntity>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onSuccess(List<TypePlatformEntity> entities) {
                    // Cached entries of the same channel are reused for ten seconds
                    if (entities.size() > 0) {
                        // Only the first row's channel and time are checked. For example, rows
                        // saved at T are served until T + 10000 ms; at T + 10001 ms the list is
                        // fetched again.
                        if (entities.get(0).getLanguage().equals(ChannelUtils.getChannel(context))) {
                            if (System.currentTimeMillis() > entities.get(0).getTime() + 10 * 1000) {
                                fetchGameList(platform);
                            } else {
                                GameList data = new GameList();
                                data.setList(GameListUtils.toGameList(entities));
                                notifyGameList(data);
                            }
                        } else {
                            fetchGameList(platform);
                        }
                    } else {
                        fetchGameList(platform);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed cache read falls back to the network.
                    fetchGameList(platform);
                }
            });
        } else {
            fetchGameList(platform);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing disposes the tracked subscriptions while leaving the container usable; with
        // view set to null, later results reach no one.
        disposables.clear();
        view = null;
    }
}
