/*
 * Drives the betting screen through a chain of requests. loadLotteryInfo fetches the detail, and
 * showLottery then asks for the balance and the play tree; applyPlay turns the tree's answer into
 * rows. loadIssue fetches the open period on its own, and both it and the detail call openBetting,
 * so the order of their answers does not matter. Every change to the picks, whether tapped,
 * quick-picked, random or sent by the bet script, ends in recount and updateStatus. These turn the
 * shared rows, multiple, unit amount and scale into a count and an amount, which onBetStart makes
 * into a BetEntity for the bet list or a slip screen.
 */
package com.alpha.common.ui.activity.betting;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.alpha.book.R;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetEntry;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;
import com.alpha.origin.entity.betting.BetPlay;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.betting.BetRecordList;
import com.alpha.origin.entity.betting.BetResult;
import com.alpha.origin.entity.betting.DiscountTabFragment;
import com.alpha.origin.entity.betting.LotteryDetail;
import com.alpha.origin.entity.betting.LotteryGroup;
import com.alpha.origin.entity.homepage.Announcement;
import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.BetListPage;
import com.alpha.origin.entity.homepage.LotteryPlayList;
import com.alpha.origin.entity.lottery.Lottery;
import com.alpha.origin.entity.lottery.LotteryListEntity;
import com.alpha.origin.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import app.captcha.LotteryHelper;
import app.request.AnnounceListRequest;
import app.request.LotteryDetailRequest;
import app.request.LotteryNumRequest;
import app.request.PlayListRequest;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import event.BalanceChangeEvent;
import event.RefreshSignal;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Presenter of the betting screen. It loads the lottery, its play tree (group, play, sub-play),
 * the open period with the last draws and the balance, keeps the picked balls of the current
 * sub-play with their bet count and amount, and builds the bet list the slip screens take.
 * The view is held until onDestroy sets it to null; every answer checks for that.
 */
public class BettingPresenter extends BasePresenter2 implements BettingPresenterContract {

    /**
     * One shared Gson serves the JSON round trips below: copying a play's rows, and building
     * BetRecord and DiscountTabFragment from property names.
     */
    private static final Gson GSON = new Gson();
    /**
     * These are the Bundle keys restoreState reads; whatever saves the screen's state must write
     * under these same strings.
     */
    private static final String STATE_GROUP = "groupIndex";
    private static final String STATE_PLAY = "playIndex";
    private static final String STATE_SUB_PLAY = "subPlayIndex";
    private static final String STATE_BETS = "betList";

    /**
     * Used for resources, the saved token and balance, request headers and toasts; it is kept for
     * the presenter's whole life.
     */
    private final Context context;
    /**
     * Every request subscription and the period retry timer join this, so onDestroy can cancel
     * them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Random random = new Random();
    /**
     * Not final: onDestroy sets it to null, and every callback and posted task checks it before
     * drawing.
     */
    private RateAdapter view;

    private String lotteryCode;
    /**
     * The server's status text. isOpen treats "0" and "3" as closed and anything else, null
     * included, as open.
     */
    private String lotteryStatus;
    private String lotteryId;
    private LotteryDetail lottery;
    private List<Lottery> lotteries = new ArrayList<>();
    /**
     * Position of the current lottery in the flattened lotteries list, found when the list loads
     * or set by selectLottery.
     */
    private int lotteryIndex;
    /**
     * Makes the shake sensor and floating menu set up once, although showLottery runs on every
     * detail load.
     */
    private boolean menuReady;

    /**
     * The tree is three levels deep: each group's getLotteryPlayList holds plays, and each play's
     * holds sub-plays. It is null until the first tree arrives.
     */
    private List<BetPlay> playGroups;
    /**
     * The three indexes may point past the tree after a reload; pickedSubPlay resets each
     * out-of-range one to 0.
     */
    private int groupIndex;
    private int playIndex;
    private int subPlayIndex;
    /**
     * The sub-play on screen. The index setters clear it so the next applyPlay picks by index,
     * while loadPlays uses it to find the same play in a new tree.
     */
    private BetPlay currentPlay;
    /**
     * A private copy of the sub-play's rows; which balls are checked lives here, never in
     * playGroups.
     */
    private List<BetGroup> groups = new ArrayList<>();
    /**
     * Holds the quick-pick buttons of the first row only, although applying one changes every row.
     */
    private List<BetOperator> operators = new ArrayList<>();
    /**
     * Balls one bet needs: the sub-play's needCount, or what the bet script sends. Any value above
     * 0 switches countBets to combinations.
     */
    private int ballLimit;
    private String searchQuery = "";

    private BetRecord currentRecord;
    /**
     * Time left in the open period, worked out from server times and lowered by 1000 on each
     * onCountdownTick; it is never below 0.
     */
    private long remainTime;
    /**
     * Past draws, newest first: index 0 is the last draw the bar shows.
     */
    private List<BetRecord> history = new ArrayList<>();
    private String noticeTitle;
    private String noticeContent;
    private String noticeTime;

    /**
     * betCount and betText describe the current picks; recount and the bet script both write them.
     */
    private int betCount;
    private String betText = "";
    /**
     * The per-bet amount typed in; it is 0 when the field is empty or not a number.
     */
    private double unitAmount;
    /**
     * The money unit's scale; setScale keeps it above 0, falling back to 1.
     */
    private double scale = 1;
    /**
     * The multiple used in amounts; it is at least 1 when set through setLevel.
     */
    private int multiple = 1;
    /** The multiple picked per lottery id, kept while the screen lives. */
    private final Map<String, Integer> levels = new HashMap<>();
    /**
     * 0 means the limit panel gave no range, so the lottery's own limits apply.
     */
    private double rangeMin;
    private double rangeMax;
    private double balance;
    /**
     * Set by the view; shouldHideLimit keeps the limit panel shown while a chase is on.
     */
    private boolean chaseEnabled;
    /**
     * Bets gathered in bet-list mode. restoreState or setBetList may replace the list object,
     * while onLogout empties it in place.
     */
    private ArrayList<BetEntity> betList = new ArrayList<>();

    /**
     * Only stores the two; nothing is requested until loadLotteryInfo or loadIssue is called.
     */
    public BettingPresenter(Context context, RateAdapter view) {
        this.context = context;
        this.view = view;
    }

    // ---------------------------------------------------------------- lottery, plays, periods

    @Override
    public void setLottery(String code, String status) {
        // Only records code and status; a detail that carries its own later replaces them in
        // showLottery.
        this.lotteryCode = code;
        this.lotteryStatus = status;
    }

    /**
     * The screen switched to another lottery: the play tree and the picks belong to the old one,
     * and the multiple is the one last picked for the new lottery.
     */
    @Override
    public void updateLotteryCode(String code) {
        // lotteryId stays as it was, since loadLotteryInfo sets it. currentPlay is cleared so the
        // next loadPlays does not look for the old lottery's play id in the new tree. The period
        // and draws are dropped so issueLabel and openBetting cannot show the old ones. The bet
        // list is left untouched.
        lotteryCode = code;
        playGroups = null;
        currentPlay = null;
        groupIndex = 0;
        playIndex = 0;
        subPlayIndex = 0;
        groups = new ArrayList<>();
        operators = new ArrayList<>();
        history = new ArrayList<>();
        currentRecord = null;
        betCount = 0;
        betText = "";
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle means a first start, so all defaults stay.
        if (savedInstanceState == null) {
            return;
        }
        // The indexes come back before any tree is loaded; pickedSubPlay clamps them if the new
        // tree is smaller.
        groupIndex = savedInstanceState.getInt(STATE_GROUP, 0);
        playIndex = savedInstanceState.getInt(STATE_PLAY, 0);
        subPlayIndex = savedInstanceState.getInt(STATE_SUB_PLAY, 0);
        ArrayList<BetEntity> saved = savedInstanceState.getParcelableArrayList(STATE_BETS);
        // Without a saved list, the current one stays (empty on a fresh presenter).
        if (saved != null) {
            betList = saved;
        }
    }

    /**
     * The first argument of every request: the request_key string run through BasePresenter2's
     * buildUrl.
     */
    private String basePath() {
        return buildUrl(context, context.getString(R.string.request_key));
    }

    /**
     * Loads the lottery's detail (name, code, limits, video, notice), then its plays, the balance
     * and, when the lottery carries no notice of its own, the latest announcement.
     */
    @Override
    public void loadLotteryInfo(String lotteryId) {
        this.lotteryId = lotteryId;
        // The multiple picked earlier for this lottery comes back, and a lottery not seen while
        // the screen lived starts at 1. levels is kept only in memory.
        Integer level = levels.get(lotteryId);
        multiple = level != null ? level : 1;
        // Shown here, and hidden again on both success and failure.
        if (view != null) {
            view.setLoadingVisible(true);
        }
        LotteryDetailRequest request = new LotteryDetailRequest();
        request.setLotteryId(lotteryId);
        ApiClient.getInstance().getApi().getLotteryDetailV2(basePath(), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryDetail>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Joined so that onDestroy cancels the request if it is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(LotteryDetail detail) {
                        // The screen may already be gone; nothing is drawn then.
                        if (view == null) {
                            return;
                        }
                        view.setLoadingVisible(false);
                        // A null body counts as a load error but, unlike a failure, shows no
                        // toast.
                        if (detail == null) {
                            view.showLoadError(true);
                            return;
                        }
                        showLottery(detail);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (view == null) {
                            return;
                        }
                        view.setLoadingVisible(false);
                        view.showLoadError(true);
                        showError(error);
                    }
                });
    }

    private void showLottery(LotteryDetail detail) {
        // Kept for getLottery, getMinAmount and getSingleBetLimit, and as the sign that the detail
        // has arrived.
        lottery = detail;
        // The detail's code and status replace the ones set earlier only when it actually carries
        // them.
        if (!TextUtils.isEmpty(detail.getCode())) {
            lotteryCode = detail.getCode();
        }
        if (!TextUtils.isEmpty(detail.getStatus())) {
            lotteryStatus = detail.getStatus();
        }
        view.showLoadError(false);
        // The menu and sensor are set up on the first detail only.
        if (!menuReady) {
            menuReady = true;
            view.initShakeSensor();
            view.setupFloatingMenu();
        }
        // The limit panel is attached here. If the period arrived first, openBetting is called
        // again so the panel gets the open state.
        view.showLimitFragment(lotteryCode);
        if (currentRecord != null) {
            openBetting();
        }
        // Uses the limit panel's range when set, otherwise the lottery's limits.
        view.setAmountText(getMinAmount(), getSingleBetLimit());
        // The lottery's own notice wins; only without it is the announcement list asked for.
        if (!TextUtils.isEmpty(detail.getNoticeContent())) {
            showNotice(detail.getNoticeTitle(), detail.getNoticeContent(), detail.getNoticeTime());
        } else {
            loadNotice();
        }
        // Needs both the detail and the period; showIssue makes the same call when the period
        // comes second.
        if (currentRecord != null) {
            view.showIssueNumber(issueLabel());
        }
        // The balance and plays are requested side by side; loadPlays takes the lotteryId field
        // set in loadLotteryInfo.
        refreshBalance();
        loadPlays(lotteryId);
    }

    private void loadNotice() {
        ApiClient.getInstance().getApi().queryAnnounceEssayList(basePath(), RequestHeaders.build(context), new AnnounceListRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetListPage>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BetListPage page) {
                        // Only the newest announcement is shown; an empty list leaves the notice
                        // as it was.
                        if (view != null && page != null && page.getList() != null && !page.getList().isEmpty()) {
                            Announcement first = page.getList().get(0);
                            showNotice(first.getTitle(), first.getContent(), first.getCreateTime());
                        }
                    }
                });
    }

    private void showNotice(String title, String content, String time) {
        noticeTitle = title;
        noticeContent = content;
        noticeTime = time;
        // Null content shows as empty text, and the bar is hidden whenever the content is empty.
        view.setNoticeText(new SpannableStringBuilder(content == null ? "" : content));
        view.setNoticeVisible(!TextUtils.isEmpty(content));
    }

    /**
     * Loads the play tree. The group, play and sub-play picked before stay picked when they exist
     * in the new tree; otherwise the first sub-play is taken.
     */
    @Override
    public void loadPlays(String lotteryId) {
        PlayListRequest request = new PlayListRequest();
        request.setLotteryId(lotteryId);
        ApiClient.getInstance().getApi().queryLotteryPlayList(basePath(), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryPlayList>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(LotteryPlayList result) {
                        if (view == null) {
                            return;
                        }
                        // An empty tree is a load error; the previous playGroups stay in place.
                        if (result == null || result.getLotteryPlayList() == null || result.getLotteryPlayList().isEmpty()) {
                            view.showLoadError(true);
                            return;
                        }
                        playGroups = result.getLotteryPlayList();
                        // With a play already on screen, its id is looked up in the new tree so
                        // the same play stays chosen. With none, the current indexes are used as
                        // they are.
                        if (currentPlay != null) {
                            int[] position = LotteryHelper.findPlayPosition(playGroups, currentPlay.getLotteryPlayId());
                            groupIndex = position[0];
                            playIndex = position[1];
                            subPlayIndex = position[2];
                        }
                        // Out-of-range positions are clamped inside applyPlay through
                        // pickedSubPlay.
                        applyPlay();
                    }

                    @Override
                    public void onFailure(String error) {
                        if (view == null) {
                            return;
                        }
                        view.showLoadError(true);
                        showError(error);
                    }
                });
    }

    /** The sub-play at the picked indexes, each index falling back to 0 when out of range. */
    private BetPlay pickedSubPlay() {
        // Returns null when any level is missing or empty. The clamped indexes are written back,
        // so the getters report the play actually shown: with 3 groups, a groupIndex of 5 becomes
        // 0.
        if (playGroups == null || playGroups.isEmpty()) {
            return null;
        }
        if (groupIndex < 0 || groupIndex >= playGroups.size()) {
            groupIndex = 0;
        }
        List<BetPlay> plays = playGroups.get(groupIndex).getLotteryPlayList();
        if (plays == null || plays.isEmpty()) {
            return null;
        }
        if (playIndex < 0 || playIndex >= plays.size()) {
            playIndex = 0;
        }
        List<BetPlay> subPlays = plays.get(playIndex).getLotteryPlayList();
        if (subPlays == null || subPlays.isEmpty()) {
            return null;
        }
        if (subPlayIndex < 0 || subPlayIndex >= subPlays.size()) {
            subPlayIndex = 0;
        }
        return subPlays.get(subPlayIndex);
    }

    /**
     * Shows the picked sub-play: a fresh copy of its rows (nothing picked), the quick picks of its
     * first row, and the count of balls one bet needs.
     */
    private void applyPlay() {
        BetPlay play = pickedSubPlay();
        // Becomes null when no sub-play can be picked, and onBetStart then refuses to build a bet.
        currentPlay = play;
        groups = new ArrayList<>();
        operators = new ArrayList<>();
        if (play != null && play.getBetGroupList() != null) {
            // Serialising and parsing back gives a deep copy, so ticking balls never marks the
            // cached tree, and every apply starts with no ball picked.
            groups = GSON.fromJson(GSON.toJson(play.getBetGroupList()), new TypeToken<ArrayList<BetGroup>>() {
            }.getType());
        }
        // The quick-pick buttons come from the first row only.
        if (!groups.isEmpty() && groups.get(0).getBtnEntityList() != null) {
            operators = groups.get(0).getBtnEntityList();
        }
        ballLimit = play != null ? play.getNeedCount() : 0;
        betCount = 0;
        betText = "";
        view.setRequiredCount(ballLimit);
        // groups is non-empty only when play was not null, so play.getOdds below is always reached
        // with a play.
        if (groups.isEmpty()) {
            view.onOperatorsLoaded(!operators.isEmpty(), operators);
        } else {
            view.onPlaysLoaded(isOpen(), groups, operators, play.getOdds(), remainTime);
        }
        // Shows 0 bets and an amount of 0 for the fresh rows.
        updateStatus();
    }

    private boolean isOpen() {
        // A null status counts as open, because neither equals call matches null.
        return !"0".equals(lotteryStatus) && !"3".equals(lotteryStatus);
    }

    /**
     * Loads the open period (the first record) and the last draws. The countdown runs to the
     * period's end; a period already closed is asked for again a few seconds later.
     */
    @Override
    public void loadIssue(boolean showLoading, String lotteryId, int num, boolean reloadPlays, boolean notify) {
        if (showLoading && view != null) {
            view.setLoadingVisible(true);
        }
        LotteryNumRequest request = new LotteryNumRequest();
        request.setLotteryId(lotteryId);
        // At least one record is asked for: a num of 0 or less becomes 1.
        request.setNum(Math.max(1, num));
        ApiClient.getInstance().getApi().queryLotteryRecords(basePath(), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetRecordList>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BetRecordList result) {
                        if (view == null) {
                            return;
                        }
                        if (showLoading) {
                            view.setLoadingVisible(false);
                        }
                        showIssue(result, lotteryId, notify);
                        // Plays load after the period, so onPlaysLoaded gets the new remainTime
                        // instead of the old one.
                        if (reloadPlays) {
                            loadPlays(lotteryId);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (view == null) {
                            return;
                        }
                        if (showLoading) {
                            view.setLoadingVisible(false);
                        }
                        // Only the failure path stops the pull-to-refresh here; on success,
                        // showIssue ends it with onReloadFinished.
                        view.stopRefreshing();
                        showError(error);
                    }
                });
    }

    private void showIssue(BetRecordList result, String lotteryId, boolean notify) {
        // A missing list becomes an empty one, so history is never null.
        history = result != null && result.getPrizeHistoryList() != null ? result.getPrizeHistoryList() : new ArrayList<>();
        // The first record is the open period. With none, the last draw is still shown and the
        // period state is kept as it was.
        Bet current = result != null && result.getRecordList() != null && !result.getRecordList().isEmpty()
                ? result.getRecordList().get(0) : null;
        showLastDraw();
        if (current != null) {
            currentRecord = toRecord(current);
            // Time left is the end time minus the server's own clock, so the device clock plays no
            // part. An end of 1,000,060,000 against a sysDate of 1,000,000,000 leaves 60,000,
            // which is sixty of onCountdownTick's 1000 steps. A past end gives 0.
            remainTime = Math.max(0, current.getEndTime() - current.getSysDate());
            // The newest draw's period goes to the view alongside the open period number; it is
            // empty before any draw.
            String lastIssue = history.isEmpty() ? "" : history.get(0).getPeriodNo();
            view.onDrawTimeReceived(current.getPeriodNo(), remainTime, notify, lastIssue);
            if (lottery != null) {
                view.showIssueNumber(issueLabel());
            }
            openBetting();
            // With 1000 or less left, one record is asked for again after 3 seconds, without the
            // loading view or a reload of plays. Each answer still this close schedules another
            // try, so this repeats until a later period comes back.
            if (remainTime <= 1000) {
                disposables.add(Observable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> loadIssue(false, lotteryId, 1, false, false)));
            }
        }
        // Called even when no open period came back, so a refresh always ends.
        view.onReloadFinished();
    }

    /**
     * Opens (or closes) the open period's betting on the limit panel. The panel is attached by a
     * pending fragment transaction, so the call is posted to run after it. The lottery's detail
     * (which attaches the panel) and the period may answer in either order, so both call this.
     */
    private void openBetting() {
        // The open state is worked out now, and the posted task uses that value. The view is
        // checked again when the task runs, because the screen may be gone by then.
        boolean open = remainTime > 0 && isOpen();
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (view != null) {
                view.onBetOpen(open);
            }
        });
    }

    /** The period the draw bar shows: the last drawn one, or the open one before any draw. */
    private String issueLabel() {
        // Falls back to the open period when the newest draw has no period number.
        if (!history.isEmpty() && !TextUtils.isEmpty(history.get(0).getPeriodNo())) {
            return history.get(0).getPeriodNo();
        }
        return currentRecord != null ? currentRecord.getPeriodNo() : "";
    }

    /** The open period as the slip screens take it; its fields are copied by name. */
    private static BetRecord toRecord(Bet period) {
        // Built by property name, so BetRecord must use these same field names; any field not
        // listed keeps Gson's default.
        JsonObject json = new JsonObject();
        json.addProperty("periodNo", period.getPeriodNo());
        json.addProperty("lotteryNumber", period.getLotteryNumber());
        json.addProperty("prizeTime", period.getPrizeTime());
        json.addProperty("endTime", period.getEndTime());
        json.addProperty("sysDate", period.getSysDate());
        return GSON.fromJson(json, BetRecord.class);
    }

    private void showLastDraw() {
        // With no draws yet, the bar gets no numbers, time 0 and an empty period.
        List<String> numbers = new ArrayList<>();
        long prizeTime = 0;
        String periodNo = "";
        if (!history.isEmpty()) {
            BetRecord last = history.get(0);
            numbers = splitNumbers(last.getLotteryNumber());
            prizeTime = last.getPrizeTime();
            periodNo = last.getPeriodNo();
        }
        view.updateBetPanel(false, isPcddMode(), false, false, "", numbers, prizeTime, periodNo);
    }

    static List<String> splitNumbers(String numbers) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(numbers)) {
            return list;
        }
        // Splits on runs of commas, pipes and whitespace: "01,02 |03" gives 01, 02 and 03. A
        // leading separator yields an empty first piece, which is dropped.
        for (String number : numbers.split("[,|\\s]+")) {
            if (!number.isEmpty()) {
                list.add(number);
            }
        }
        return list;
    }

    /**
     * A pushed draw of this lottery goes to the head of the history and onto the draw bar; a pull
     * to refresh (or a push without numbers) reloads the period and the draws.
     */
    @Override
    public void onLotteryRefresh(RefreshSignal signal, boolean fromPush) {
        if (fromPush && signal != null && signal.hasResult()) {
            // A push for the period already at the head replaces it instead of adding it twice;
            // only the head is compared.
            if (!history.isEmpty() && TextUtils.equals(history.get(0).getPeriodNo(), signal.getPeriodNo())) {
                history.remove(0);
            }
            // The pushed draw carries only its period, numbers and time.
            BetRecord draw = new BetRecord();
            draw.setPeriodNo(signal.getPeriodNo());
            draw.setLotteryNumber(signal.getLotteryNumber());
            draw.setPrizeTime(signal.getPrizeTime());
            history.add(0, draw);
            if (view != null) {
                showLastDraw();
                if (lottery != null) {
                    view.showIssueNumber(issueLabel());
                }
                view.onReloadFinished();
            }
        } else {
            // Also taken for a push that carries no result: the period and draws are fetched
            // again, without the loading view.
            loadIssue(false, lotteryId, 1, false, false);
        }
    }

    @Override
    public void onCountdownTick() {
        // Each call takes 1000 off the time left, stopping at 0; it does not ask for a new period
        // itself.
        remainTime = Math.max(0, remainTime - 1000);
    }

    @Override
    public void refreshBalance() {
        // When signed out, there is no balance to ask for.
        if (TextUtils.isEmpty(AppConfig.TOKEN.get(context))) {
            return;
        }
        ApiClient.getInstance().getApi().queryUserBalance(basePath(), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BalanceInfo>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BalanceInfo info) {
                        if (info == null || TextUtils.isEmpty(info.getBalance())) {
                            return;
                        }
                        try {
                            // A balance that is not a number is ignored, and the old value stays.
                            balance = Double.parseDouble(info.getBalance());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        String text = MoneyUtils.format(balance);
                        // The formatted text is saved and posted on EventBus for every subscriber;
                        // this presenter's own view is not told directly.
                        AppConfig.BALANCE.set(text, context);
                        BalanceChangeEvent event = new BalanceChangeEvent();
                        event.setBalance(text);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /** Opens the lottery list, loading it the first time. */
    @Override
    public void showLotteryList() {
        // The list is fetched once per presenter and reused after that.
        if (!lotteries.isEmpty()) {
            if (view != null) {
                view.showLotteryMenu();
            }
            return;
        }
        ApiClient.getInstance().getApi().getLotteryList(basePath(), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryListEntity>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(LotteryListEntity result) {
                        if (view == null || result == null || result.getLotteryList() == null) {
                            return;
                        }
                        List<Lottery> list = new ArrayList<>();
                        // Groups are flattened into one list, and groups without lotteries are
                        // skipped.
                        for (LotteryGroup group : result.getLotteryList()) {
                            if (group.getLotteryList() == null) {
                                continue;
                            }
                            for (BetEntry entry : group.getLotteryList()) {
                                Lottery item = new Lottery();
                                item.setLotteryId(entry.getLotteryId());
                                item.setLotteryName(entry.getLotteryName());
                                item.setLotteryIcon(entry.getLotteryIcon());
                                item.setCode(entry.getCode());
                                item.setStatus(entry.getStatus());
                                // Marks where the lottery now shown sits in the flat list; if it
                                // is absent, lotteryIndex keeps its old value.
                                if (TextUtils.equals(entry.getLotteryId(), lotteryId)) {
                                    lotteryIndex = list.size();
                                }
                                list.add(item);
                            }
                        }
                        lotteries = list;
                        // An empty result opens no menu and leaves the cache empty, so the next
                        // call fetches again.
                        if (!lotteries.isEmpty()) {
                            view.showLotteryMenu();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showError(error);
                    }
                });
    }

    @Override
    public void selectLottery(int position) {
        // Positions out of range are ignored.
        if (position < 0 || position >= lotteries.size()) {
            return;
        }
        // Only switches the fields; nothing is loaded here.
        lotteryIndex = position;
        Lottery item = lotteries.get(position);
        lotteryId = item.getLotteryId();
        lotteryCode = item.getCode();
        lotteryStatus = item.getStatus();
    }

    @Override
    public LotteryDetail getLottery() {
        return lottery;
    }

    @Override
    public List<Lottery> getLotteries() {
        return lotteries;
    }

    @Override
    public int getLotteryIndex() {
        return lotteryIndex;
    }

    @Override
    public List<BetPlay> getPlayGroups() {
        return playGroups;
    }

    @Override
    public List<BetRecord> getHistory() {
        return history;
    }

    @Override
    public BetRecord getCurrentRecord() {
        return currentRecord;
    }

    @Override
    public String getNoticeTitle() {
        return noticeTitle;
    }

    @Override
    public String getNoticeContent() {
        return noticeContent;
    }

    @Override
    public String getNoticeTime() {
        return noticeTime;
    }

    // ---------------------------------------------------------------- play selection

    @Override
    public int getGroupIndex() {
        return groupIndex;
    }

    /** A new group starts at its first play and sub-play; the callers set those after it. */
    @Override
    public void setGroupIndex(int index) {
        // The play and sub-play go back to 0, and currentPlay is cleared so loadPlays picks by
        // index rather than by the old play's id.
        groupIndex = index;
        playIndex = 0;
        subPlayIndex = 0;
        currentPlay = null;
    }

    @Override
    public int getPlayIndex() {
        return playIndex;
    }

    @Override
    public void setPlayIndex(int index) {
        playIndex = index;
        subPlayIndex = 0;
        currentPlay = null;
    }

    @Override
    public int getSubPlayIndex() {
        return subPlayIndex;
    }

    @Override
    public void setSubPlayIndex(int index) {
        subPlayIndex = index;
        currentPlay = null;
    }

    @Override
    public int getDefaultPlayIndex() {
        // Returns the same value as getSubPlayIndex.
        return subPlayIndex;
    }

    @Override
    public void setCurrentPlay(BetPlay play) {
        currentPlay = play;
    }

    @Override
    public void clearPlayState() {
        // playGroups and currentPlay survive this, so a later loadPlays still looks for the old
        // play's id.
        groupIndex = 0;
        playIndex = 0;
        subPlayIndex = 0;
        groups = new ArrayList<>();
        operators = new ArrayList<>();
        searchQuery = "";
        betCount = 0;
        betText = "";
    }

    @Override
    public String getPlayId() {
        // Empty when no play is chosen or the play has no id.
        return currentPlay != null && currentPlay.getLotteryPlayId() != null ? currentPlay.getLotteryPlayId() : "";
    }

    @Override
    public int getBallLimit() {
        return ballLimit;
    }

    /** 6HC plays pick from one big grid of numbers. */
    @Override
    public boolean isBallMode() {
        return LotteryHelper.is6hcLottery(lotteryCode);
    }

    @Override
    public boolean isPcddMode() {
        return LotteryHelper.isPcddLottery(lotteryCode);
    }

    /** The bet-list mode set by the server's betting model: picks go into a list of bets first. */
    @Override
    public boolean isBetListMode() {
        // Read from AppConfig on every call, so a change takes effect on the next bet.
        return AppConfig.bettingModel.get(context);
    }

    // ---------------------------------------------------------------- picks, count and amount

    /**
     * A ball was tapped on screen (row, ball): it is picked or dropped, and the picks are counted
     * again. A row of -1 comes after a quick pick, which has already set the balls.
     */
    @Override
    public void selectNumber(int position, int index) {
        // Taps outside the rows, and the -1 after a quick pick, change no ball but still recount.
        if (position >= 0 && position < groups.size() && index >= 0
                && index < groups.get(position).getBallEntityList().size()) {
            BallEntity ball = groups.get(position).getBallEntityList().get(index);
            ball.setChecked(!ball.isChecked());
        }
        recount();
    }

    /** Applies the quick pick of the first row's button to every row and counts again. */
    @Override
    public void toggleOperator(int position) {
        if (position < 0 || position >= operators.size()) {
            return;
        }
        BetOperator operator = operators.get(position);
        // Tapping the selected button again unselects it and clears every row; otherwise it
        // becomes the only selected button.
        boolean selected = !operator.isSelected();
        for (BetOperator other : operators) {
            other.setSelected(false);
        }
        operator.setSelected(selected);
        for (BetGroup group : groups) {
            // The first row's button is applied to every row, not just the first.
            applyQuickPick(group.getBallEntityList(), selected ? operator.getMethodName() : "clear");
        }
        if (view != null) {
            // Rows are redrawn here, because recount only updates the count, text and amount.
            view.onBallsLoaded(groups);
            view.refreshFragment();
        }
        recount();
    }

    /**
     * big and small take the upper and lower half of the row, odd and even go by the ball's
     * number, all takes every ball and anything else clears the row.
     */
    static void applyQuickPick(List<BallEntity> balls, String method) {
        // half splits the row by position. With 10 balls, big takes positions 5 to 9 and small
        // takes 0 to 4; with 11, half is 5 and big takes 6 balls.
        int half = balls.size() / 2;
        for (int i = 0; i < balls.size(); i++) {
            BallEntity ball = balls.get(i);
            boolean checked;
            // A null method is taken as empty and, like any unknown one, clears the row.
            switch (method == null ? "" : method) {
                case "big":
                    checked = i >= half;
                    break;
                case "small":
                    checked = i < half;
                    break;
                case "odd":
                    // Odd and even read the number on the ball; text that is not a number gives -1
                    // and is never picked.
                    checked = numberOf(ball) >= 0 && numberOf(ball) % 2 != 0;
                    break;
                case "even":
                    checked = numberOf(ball) >= 0 && numberOf(ball) % 2 == 0;
                    break;
                case "all":
                    checked = true;
                    break;
                default:
                    checked = false;
                    break;
            }
            ball.setChecked(checked);
        }
    }

    private static int numberOf(BallEntity ball) {
        // Any runtime failure, such as null text or text that is not a number, gives -1.
        try {
            return Integer.parseInt(ball.getText().trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void search(String query) {
        // Only passed on to the view; the rows themselves are not filtered here.
        searchQuery = query == null ? "" : query;
        if (view != null) {
            view.searchOperators(searchQuery);
        }
    }

    /**
     * A random valid pick: the balls one bet needs from the first row for a pick-n play, else one
     * ball in every row.
     */
    @Override
    public void randomPick() {
        if (groups.isEmpty()) {
            return;
        }
        // All rows are cleared first, so the result holds exactly the random pick.
        for (BetGroup group : groups) {
            applyQuickPick(group.getBallEntityList(), "clear");
        }
        if (ballLimit > 0) {
            List<BallEntity> balls = groups.get(0).getBallEntityList();
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < balls.size(); i++) {
                order.add(i);
            }
            Collections.shuffle(order, random);
            // Takes the first ballLimit positions of a shuffled order. A pick-3 row of 10 gets 3
            // distinct balls, and a row shorter than ballLimit gets every ball.
            for (int i = 0; i < Math.min(ballLimit, order.size()); i++) {
                balls.get(order.get(i)).setChecked(true);
            }
        } else {
            for (BetGroup group : groups) {
                List<BallEntity> balls = group.getBallEntityList();
                // Empty rows are skipped.
                if (!balls.isEmpty()) {
                    balls.get(random.nextInt(balls.size())).setChecked(true);
                }
            }
        }
        if (view != null) {
            view.onBallsLoaded(groups);
        }
        recount();
    }

    /** The bet script's random pick: rows split by "|", balls by "," or a space. */
    @Override
    public void onRandomBalls(String balls) {
        // Runs as a task posted to the main thread, the thread on which the rows are otherwise
        // changed.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (groups.isEmpty() || balls == null) {
                return;
            }
            // A limit of -1 keeps empty trailing pieces, so "1,2|" yields two rows, the second
            // empty. Rows past the end of the string are cleared.
            String[] rows = balls.split("\\|", -1);
            for (int i = 0; i < groups.size(); i++) {
                List<String> picked = i < rows.length ? splitNumbers(rows[i]) : new ArrayList<>();
                for (BallEntity ball : groups.get(i).getBallEntityList()) {
                    // Balls match by exact text, so "1" does not check a ball shown as "01".
                    ball.setChecked(picked.contains(ball.getText()));
                }
            }
            if (view != null) {
                view.onBallsLoaded(groups);
            }
            recount();
        });
    }

    /** The bet script's count of balls one bet needs. */
    @Override
    public void onLimitCount(int count) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // Only stored; the picks are not counted again until the next recount.
            ballLimit = count;
            if (view != null) {
                view.setRequiredCount(count);
            }
        });
    }

    /** The bet script's count of the current picks, with their bet text when it gives one. */
    @Override
    public void onBetAmount(int count, String extra) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // A negative count becomes 0, and an empty text keeps the previous bet text.
            betCount = Math.max(0, count);
            if (!TextUtils.isEmpty(extra)) {
                betText = extra;
            }
            updateStatus();
        });
    }

    private void recount() {
        // The bet text comes from LotteryHelper in the play's format. recount replaces whatever
        // count the bet script sent.
        BetResult result = LotteryHelper.buildBallSelection(groups, false, layout());
        betText = result.getChooseBall();
        betCount = countBets(groups, ballLimit);
        // The picked balls are shown only while they make at least one bet.
        if (view != null && betCount > 0 && !groups.isEmpty()) {
            view.setPlayResult(betText);
        }
        updateStatus();
    }

    private DiscountTabFragment layout() {
        JsonObject json = new JsonObject();
        String format = currentPlay != null ? currentPlay.getFormat() : null;
        // A play without a format falls back to "1"; the object is built through Gson from that
        // one property.
        json.addProperty("format", TextUtils.isEmpty(format) ? "1" : format);
        return GSON.fromJson(json, DiscountTabFragment.class);
    }

    /**
     * Bets the picks make. A pick-n play (needCount > 0) makes one bet for each way of choosing n
     * of the balls picked in its row, e.g. 4 picks of a pick-2 play make 6 bets. Any other play
     * makes one bet for each picked ball, whatever its row.
     */
    public static int countBets(List<BetGroup> rows, int needCount) {
        if (rows == null || rows.isEmpty()) {
            return 0;
        }
        if (needCount > 0) {
            // A pick-n play reads only the first row.
            return combinations(picked(rows.get(0)), needCount);
        }
        // Otherwise picks add up across rows: 2 in one row and 3 in another make 5 bets.
        int count = 0;
        for (BetGroup row : rows) {
            count += picked(row);
        }
        return count;
    }

    private static int picked(BetGroup row) {
        int count = 0;
        for (BallEntity ball : row.getBallEntityList()) {
            if (ball.isChecked()) {
                count++;
            }
        }
        return count;
    }

    static int combinations(int n, int k) {
        // Needing more balls than were picked gives 0; a k of 0 gives 1, since the loop never
        // runs.
        if (k > n) {
            return 0;
        }
        long result = 1;
        for (int i = 1; i <= k; i++) {
            // Multiplying before dividing keeps every step a whole number, because each partial
            // result is itself a binomial coefficient. C(4,2) goes 1·3/1 = 3, then 3·4/2 = 6.
            result = result * (n - k + i) / i;
        }
        return (int) result;
    }

    /** Bets times unit amount times multiple times the money unit's scale, to two places. */
    static double totalAmount(int count, double unitAmount, int multiple, double scale) {
        // BigDecimal.valueOf takes each double by its decimal text, so 0.1 stays 0.1. Thus 3 bets
        // at 2 with multiple 5 and scale 0.1 give exactly 3.00, rounded half up to two places.
        return BigDecimal.valueOf(count).multiply(BigDecimal.valueOf(unitAmount))
                .multiply(BigDecimal.valueOf(multiple)).multiply(BigDecimal.valueOf(scale))
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private void updateStatus() {
        if (view == null) {
            return;
        }
        double total = totalAmount(betCount, unitAmount, multiple, scale);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The line is the count, the bet_count_unit text, a space, the formatted total and
        // AMOUNT_UNIT.
        ssb.append(String.valueOf(betCount)).append(context.getString(R.string.bet_count_unit)).append(' ')
                .append(MoneyUtils.format(total)).append(AppConfig.AMOUNT_UNIT.get(context));
        view.updateBalanceStatus(betCount, ssb);
    }

    @Override
    public void onAmountChanged(CharSequence amount) {
        try {
            // Empty or unparsable input counts as 0, which makes the total 0.
            unitAmount = TextUtils.isEmpty(amount) ? 0 : Double.parseDouble(amount.toString());
        } catch (NumberFormatException e) {
            unitAmount = 0;
        }
        updateStatus();
    }

    @Override
    public void setScale(double scale) {
        // A scale of 0 or less falls back to 1.
        this.scale = scale > 0 ? scale : 1;
        updateStatus();
    }

    @Override
    public void setLevel(String lotteryId, int level) {
        // The level is stored as given, but the multiple never drops below 1: a level of 0 still
        // bets at multiple 1.
        levels.put(lotteryId, level);
        multiple = Math.max(1, level);
        updateStatus();
    }

    @Override
    public void clearLevel() {
        // Forgets the multiple of the current lottery only.
        levels.remove(lotteryId);
        multiple = 1;
        updateStatus();
    }

    /** The amount range the limit panel allows; it takes the place of the lottery's limits. */
    @Override
    public void setRange(int minVal, int maxVal) {
        // A bound of 0 or less leaves the lottery's own limit in force.
        rangeMin = minVal;
        rangeMax = maxVal;
    }

    @Override
    public int getBetCount() {
        return betCount;
    }

    @Override
    public double getMinAmount() {
        // The panel's minimum wins when it is above 0, then the lottery's; the result is 0 before
        // the detail arrives.
        if (rangeMin > 0) {
            return rangeMin;
        }
        return lottery != null ? lottery.getMinAmount() : 0;
    }

    @Override
    public double getSingleBetLimit() {
        if (rangeMax > 0) {
            return rangeMax;
        }
        return lottery != null ? lottery.getMaxAmount() : 0;
    }

    @Override
    public double getAvailableAmount() {
        return balance;
    }

    /** The odds of each picked ball, or the play's odds for a ball without its own. */
    @Override
    public List<Double> getRates() {
        List<Double> rates = new ArrayList<>();
        double playOdds = currentPlay != null ? currentPlay.getOdds() : 0;
        // Every checked ball in every row adds one entry.
        for (BetGroup group : groups) {
            for (BallEntity ball : group.getBallEntityList()) {
                if (ball.isChecked()) {
                    double odds = playOdds;
                    try {
                        if (!TextUtils.isEmpty(ball.getOdds())) {
                            odds = Double.parseDouble(ball.getOdds());
                        }
                    } catch (NumberFormatException ignored) {
                        // Odds text that is not a number falls back to the play's odds.
                        odds = playOdds;
                    }
                    rates.add(odds);
                }
            }
        }
        // The list is never empty: with no picks, the play's odds stand alone, and that is 0
        // without a play.
        if (rates.isEmpty()) {
            rates.add(playOdds);
        }
        return rates;
    }

    /** With betting closed, the limit panel goes away unless a chase or a pick is under way. */
    @Override
    public boolean shouldHideLimit() {
        return !chaseEnabled && betCount == 0;
    }

    @Override
    public void clearBets() {
        // Unlike resetBets, this also unselects the quick-pick buttons, redraws the rows and
        // counts again through recount.
        for (BetGroup group : groups) {
            applyQuickPick(group.getBallEntityList(), "clear");
        }
        for (BetOperator operator : operators) {
            operator.setSelected(false);
        }
        if (view != null && !groups.isEmpty()) {
            view.onBallsLoaded(groups);
        }
        recount();
    }

    @Override
    public void resetBets() {
        // Unchecks the balls and zeroes the count without redrawing the rows or touching the
        // buttons.
        for (BetGroup group : groups) {
            applyQuickPick(group.getBallEntityList(), "clear");
        }
        betCount = 0;
        betText = "";
        updateStatus();
    }

    // ---------------------------------------------------------------- bet list and slips

    /**
     * Turns the picks into a bet. In bet-list mode it joins the list and the picks are cleared;
     * otherwise it goes straight to the slip screen of the lottery's kind.
     */
    @Override
    public void onBetStart() {
        // The checks run in order: a view, a login, an open lottery, then at least one bet with a
        // play.
        if (view == null) {
            return;
        }
        if (!view.isLoggedIn()) {
            view.openLogin();
            return;
        }
        if (!isOpen()) {
            ToastUtils.show(R.string.BETTING_STATUS_IS_MAINTAIN, context);
            return;
        }
        if (betCount <= 0 || currentPlay == null) {
            ToastUtils.show(R.string.no_bets_selected, context);
            return;
        }
        // Without a typed amount, the lottery's minimum is used, but never less than 1: a minimum
        // of 0.5 gives 1, and a minimum of 2 gives 2.
        double unit = unitAmount > 0 ? unitAmount : Math.max(1, getMinAmount());
        BetEntity bet = buildBet(unit);
        view.hideKeyboard();
        view.playSoundIfEnabled();
        if (isBetListMode()) {
            // In bet-list mode no slip opens; the bet is kept, and the picks are cleared for the
            // next one.
            betList.add(bet);
            clearBets();
            return;
        }
        ArrayList<BetEntity> bets = new ArrayList<>();
        bets.add(bet);
        // 6HC is checked before PCDD; anything else goes to the generic slip list.
        if (LotteryHelper.is6hcLottery(lotteryCode)) {
            view.openLiuheSlips(bets, false);
        } else if (isPcddMode()) {
            view.openPcddSlips(bets);
        } else {
            view.onBetListReady(bets);
        }
    }

    private BetEntity buildBet(double unit) {
        // currentPlay is never null here, because onBetStart returns before building a bet
        // otherwise.
        BetEntity bet = new BetEntity();
        bet.setLotteryId(lotteryId);
        bet.setLotteryPlayId(getPlayId());
        bet.setPlayChildName(playName());
        // The same pick text serves as both lotteryNumber and optBalls.
        bet.setLotteryNumber(betText);
        bet.setOptBalls(betText);
        bet.setFormat(currentPlay.getFormat());
        bet.setBetCount(betCount);
        // The multiple travels separately from the amounts below.
        bet.setMulti(multiple);
        // As the slip screens read it: the cost of one bet, and the bets' amount at multiple 1.
        bet.setCostAmount(totalAmount(1, unit, 1, scale));
        // For 6 bets at a unit of 2 and a scale of 1, the cost is 2.00 and the bet amount 12.00,
        // whatever the multiple.
        bet.setBetAmount(totalAmount(betCount, unit, 1, scale));
        return bet;
    }

    /** The play's name with its group's, e.g. "定位胆-万位". */
    private String playName() {
        StringBuilder name = new StringBuilder();
        // The play-level name is read only when the indexes fit the tree.
        if (playGroups != null && groupIndex < playGroups.size()) {
            List<BetPlay> plays = playGroups.get(groupIndex).getLotteryPlayList();
            if (plays != null && playIndex < plays.size() && plays.get(playIndex).getPlayName() != null) {
                name.append(plays.get(playIndex).getPlayName());
            }
        }
        // The sub-play's name is added after a dash unless it equals what is already there, so a
        // sub-play named like its play gives "X", not "X-X".
        if (currentPlay != null && !TextUtils.isEmpty(currentPlay.getPlayName())
                && !TextUtils.equals(name, currentPlay.getPlayName())) {
            if (name.length() > 0) {
                name.append('-');
            }
            name.append(currentPlay.getPlayName());
        }
        return name.toString();
    }

    @Override
    public ArrayList<BetEntity> getBetList() {
        return betList;
    }

    @Override
    public void setBetList(ArrayList<BetEntity> betList) {
        // A null list becomes an empty one, and the status line is redrawn.
        this.betList = betList != null ? betList : new ArrayList<>();
        updateStatus();
    }

    @Override
    public void setChaseEnabled(boolean enabled) {
        chaseEnabled = enabled;
    }

    // ---------------------------------------------------------------- account and lifecycle

    @Override
    public void onLogin() {
        // A fresh login only reloads the balance; the picks stay.
        refreshBalance();
    }

    /** Signed out: no balance and no pending bets of the old account. */
    @Override
    public void onLogout() {
        balance = 0;
        // Cleared in place, so a list handed out earlier by getBetList empties too.
        betList.clear();
        updateStatus();
    }

    private void showError(String error) {
        // A failure without text shows the generic request_failed message.
        if (TextUtils.isEmpty(error)) {
            ToastUtils.show(R.string.request_failed, context);
        } else {
            ToastUtils.show(error, context);
        }
    }

    @Override
    public void onDestroy() {
        // Answers that arrive later find no view and draw nothing.
        disposables.clear();
        // clear cancels the requests and the retry timer but leaves the container usable. Tasks
        // posted with scheduleDirect are not in it; they find the view null and draw nothing.
        view = null;
    }
}
