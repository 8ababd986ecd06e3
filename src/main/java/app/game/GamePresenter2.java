/*
 * Fetches game data from the remote API for a GameView and records favorites in a local
 * played-recently store. Each network call builds a request object, resolves its URL through
 * buildUrl with a string-resource path, runs on the io scheduler and delivers on the Android main
 * thread through an ApiCallback whose failures become toasts. Every subscription is added to one
 * CompositeDisposable, which onDestroy clears before dropping the view reference.
 * launchGameIfAvailable chains two requests: it checks the platform's game list first and only
 * then calls launchGame.
 */
package app.game;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import app.ixmefen.PlayedRecentlyRepositoryFactory;
import app.ixmefen.PlayedRecentlyStore;
import app.response.CommonResult;

import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.chess.GameLaunchResult;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.personal.PlayedRecentlyEntity;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import app.request.GameLaunchRequest;
import app.request.HomeListRequest;
import app.request.MenuLink;
import app.request.PlatformRequest;
import app.request.VerifyCodeRequest;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class GamePresenter2 extends BasePresenter2 implements GamePresenter {

    /**
     * Local store for played-recently entries, built from the factory with the constructor's
     * context; only addFavorite writes to it.
     */
    private final PlayedRecentlyStore playedRecently;
    /**
     * Holds every pending subscription, both the local save and each request registered through
     * onSubscribed, so onDestroy can cancel them all in one call.
     */
    private final CompositeDisposable disposables;
    private final Context context;

    /**
     * Not final because onDestroy sets it to null; deliverGameList checks for that before touching
     * the view.
     */
    private GameView view;

    public GamePresenter2(Context context, @NonNull GameView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.playedRecently = PlayedRecentlyRepositoryFactory.create(context);

    }

    @Override
    public void onDestroy() {
        // clear disposes every held subscription but leaves the container usable, so a call made
        // afterwards can still register its subscription.
        disposables.clear();
        view = null;
    }

    @Override
    public void addFavorite(GameInfo info) {
        // The link packs five fields joined by commas in the order platform id, game id, platform
        // code, terminal, type code; for ids "p1" and "g9" with code "c", terminal "t" and type
        // "x" it reads "p1,g9,c,t,x", the same layout createShortcut sends.
        PlayedRecentlyEntity entity = new PlayedRecentlyEntity();
        entity.setUserFavoritesId(info.getGameId());
        entity.setParentId("0");
        entity.setLinkName(info.getGameName());
        entity.setLink(info.getPlatformId() + "," + info.getGameId() + "," + info.getPlatformCode() + "," + info.getGameTerminal() + "," + info.getTypeCode());
        entity.setLinkIcon(info.getGameIcon());
        entity.setProductType("3");

        // The current wall-clock time in milliseconds becomes the played time.
        long time = System.currentTimeMillis();
        entity.setPlayedTime(time);
        // Both handlers are passed explicitly so a failed save is absorbed here instead of
        // reaching RxJava's global error handler, which is where an error goes when subscribe gets
        // no error consumer.
        Disposable disposable = playedRecently.save(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GamePresenter2::ignoreComplete, GamePresenter2::ignoreError);

        disposables.add(disposable);
    }

    // saving the played record needs no follow-up
    private static void ignoreComplete() throws Throwable {
    }

    // a failed save of the played record is not reported
    private static void ignoreError(Throwable e) throws Throwable {
    }

    /**
     * Hides the loading indicator before showing the list, and does nothing once onDestroy has
     * cleared the view.
     */
    private void deliverGameList(GameListResult gameList) {
        if (view != null) {
            view.hideLoading();
            view.showGameList(gameList);
        }
    }

    @Override
    public void createShortcut(GameInfo info) {
        // Builds the same comma-joined link as addFavorite, adds the logged-in user's id from
        // AppConfig, and posts it with user headers to the menu API path; success only shows a
        // toast.
        MenuLink link = new MenuLink();
        link.setParentId("0");
        link.setUserId(AppConfig.loginState.get(context));
        link.setLinkName(info.getGameName());
        link.setLink(info.getPlatformId() + "," + info.getGameId() + "," + info.getPlatformCode() + "," + info.getGameTerminal() + "," + info.getTypeCode());
        link.setLinkIcon(info.getGameIcon());
        link.setProductType("3");
        ApiClient.getInstance().getApiService().addMenuLink(buildUrl(context, context.getString(R.string.menu_api_path)), RequestHeaders.userHeaders(context), link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CommonResult>(context) {
                    @Override
                    public void onSuccess(CommonResult result) {
                        ToastUtils.showRes(R.string.add_success, context);
                    }

                    @Override
                    public void onFinish() {

                    }

                    // An empty failure message falls back to the generic request-failed string,
                    // otherwise the server's text is shown as is; the other request callbacks in
                    // this class handle failure the same way.
                    @Override
                    public void onFailure(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.showText(message, context);
                        }
                    }

                    // Registering the disposable as soon as the request starts lets onDestroy
                    // cancel it while it is still in flight.
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void verifyCode(String code) {
        // The code is posted with default headers rather than user headers, so no login is needed
        // for this lookup.
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setCode(code);
        ApiClient.getInstance().getApiService().getGamesByCode(buildUrl(context, context.getString(R.string.game_api_path)), RequestHeaders.defaultHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameListResult>(context) {
                    @Override
                    public void onSuccess(GameListResult result) {
                        // A null result is ignored silently; a result whose list is empty shows a
                        // no-game-found toast instead of updating the view.
                        if (result != null) {
                            if (result.getList().size() > 0) {
                                deliverGameList(result);
                            } else {
                                ToastUtils.showRes(R.string.no_game_found, context);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.showText(message, context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void loadHomeList() {
        // Sends an empty isMain value with default headers to the game API path.
        HomeListRequest request = new HomeListRequest();
        request.setIsMain("");
        ApiClient.getInstance().getApiService().getHomeGames(buildUrl(context, context.getString(R.string.game_api_path)), RequestHeaders.defaultHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ChessGameItem>>(context, false, false) {
                    @Override
                    public void onSuccess(List<ChessGameItem> response) {
                        // Only a non-empty list reaches the view; a null or empty response leaves
                        // the screen unchanged.
                        if (response != null && response.size() > 0) {
                            view.showHomeGames(response);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.showText(message, context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });

    }

    @Override
    public void launchGame(String platformId, String gameId, String typeCode, String terminal, String extra) {
        // Only the platform id and game id go into the request; typeCode, terminal and extra are
        // carried through the callback to view.openGame unchanged.
        GameLaunchRequest request = new GameLaunchRequest();
        request.setPlatformId(platformId);
        request.setGameId(gameId);
        ApiClient.getInstance().getApiService().getGameUrl(buildUrl(context, context.getString(R.string.game_api_path)), RequestHeaders.userHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameLaunchResult>(context) {
                    @Override
                    public void onSuccess(GameLaunchResult result) {
                        // A non-empty url is preferred; only when it is empty is the html payload
                        // passed in its place, and when both are empty nothing is opened.
                        if (result != null && !TextUtils.isEmpty(result.getUrl())) {
                            view.openGame(result.getUrl(), result.getReturnUrl(), platformId, typeCode, terminal, extra, result.getOutJump());
                        } else if (result != null && !TextUtils.isEmpty(result.getHtml())) {
                            view.openGame(result.getHtml(), result.getReturnUrl(), platformId, typeCode, terminal, extra, result.getOutJump());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.showText(message, context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void launchGameIfAvailable(String platformId, String gameId, String typeCode, String terminal, String extra) {
        // Uses the platform's game list as a gate: a non-empty list triggers launchGame with the
        // same five arguments, so a successful launch makes two requests in sequence, while an
        // empty list ends without any message.
        PlatformRequest request = new PlatformRequest();
        request.setPlatformId(platformId);
        ApiClient.getInstance().getApiService().getPlatformGames(buildUrl(context, context.getString(R.string.game_api_path)), RequestHeaders.userHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PlatformInfo>>(context) {
                    @Override
                    public void onSuccess(List<PlatformInfo> result) {
                        if (result != null && result.size() > 0) {
                            launchGame(platformId, gameId, typeCode, terminal, extra);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.showText(message, context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

}
