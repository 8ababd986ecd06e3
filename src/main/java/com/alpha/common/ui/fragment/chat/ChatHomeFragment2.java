/*
 * Hosts a betting flow inside one container: a list of bets first, then a bet panel for the chosen
 * entry, with an amount picker or a JalveDorFragment stacked above it. Each child reports back
 * through the listener methods here, and each one answers with a single fragment transaction that
 * hides, shows, adds or removes children in R.id.fragmentContainer. The list is hidden rather than
 * replaced, so its state survives while the other panels sit on top. targetId and contentId come
 * from the arguments and are handed to every bet panel and JalveDorFragment created later.
 */
package com.alpha.common.ui.fragment.chat;

import base.BaseBindingFragment;
import app.betting.fragment.BetAmountFragment;
import event.BalanceChangeEvent;
import event.RefreshSignal;
import app.captcha.ViewUtils;
import app.ixmefen.PlayedRecentlyRepositoryFactory;
import app.ixmefen.PlayedRecentlyStore;
import util.DeviceUtils2;
import com.alpha.book.databinding.ChatHomeBinding;

import com.alpha.book.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetEntry;
import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChatHomeFragment2 extends BaseBindingFragment<ChatHomeBinding>
        implements BettingPagerFragment.BetSelectionListener,
        BetPanelFragment.BetPanelListener,
        BetAmountFragment.AmountListener,
        JalveDorFragment.JalveDorListener,
        View.OnClickListener {

    /**
     * All four children share R.id.fragmentContainer, and a null field means that child is not
     * currently in the container.
     */
    private BettingPagerFragment chatFragment;
    private BetPanelFragment betFragment;
    private JalveDorFragment historyFragment;
    private BetAmountFragment resultFragment;
    /**
     * Created in initView and disposed in onDestroyView; it holds pending recent-play saves from
     * addFavorite.
     */
    private CompositeDisposable disposables;
    private PlayedRecentlyStore profileService;
    /**
     * Passed into each newly built BetPanelFragment and JalveDorFragment; updateTarget keeps these
     * fields and the live children in step.
     */
    private String targetId;
    private String contentId ;

    /**
     * The type argument is stored under "id" and read back into contentId in initView, so the keys
     * here and there must match.
     */
    public static ChatHomeFragment2 newInstance(String targetId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("id", type);
        ChatHomeFragment2 fragment = new ChatHomeFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ChatHomeBinding inflateBinding(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent) {
        return ChatHomeBinding.inflate(inflater, parent, false);
    }

    /**
     * disposables and profileService are set up before the list is shown, because addFavorite,
     * which is reached from a list selection, uses both.
     */
    @Override
    public void initView() {
        binding.backButton.setOnClickListener(this);
        disposables = new CompositeDisposable();
        profileService = PlayedRecentlyRepositoryFactory.create(requireContext());

        if (getArguments() != null) {
            targetId = getArguments().getString("targetId");
            contentId = getArguments().getString("id");
        }

        showChatFragment();
    }

    /**
     * Adds the list without checking for an existing one, so it is only meant for the first setup
     * from initView.
     */
    private void showChatFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        initChatFragment();
        transaction.add(R.id.fragmentContainer, chatFragment);
        // Allowing state loss lets the commit go through even after the host state has been saved;
        // the change is then not restored if the fragment is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void initChatFragment() {
        chatFragment = BettingPagerFragment.newInstance();
        chatFragment.setSelectionListener(this);
    }

    /**
     * Back-button path: the list is shown again (or rebuilt if null), and the other three panels
     * are removed and nulled, so the next selection builds a fresh bet panel with the current
     * lottery and ids.
     */
    private void showChatPanel() {
        ViewUtils.setVisible(binding.betBar, false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (chatFragment == null) {
            initChatFragment();
            transaction.add(R.id.fragmentContainer, chatFragment);
        } else {
            transaction.show(chatFragment);
        }
        if (betFragment != null) {
            transaction.remove(betFragment);
            betFragment = null;
        }
        if (resultFragment != null) {
            transaction.remove(resultFragment);
            resultFragment = null;
        }
        if (historyFragment != null) {
            transaction.remove(historyFragment);
            historyFragment = null;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The title is ignored; the only effect is decrementing the JalveDorFragment's count, and only
     * while it is attached.
     */
    @Override
    public void onTitleChanged(String title) {
        if (historyFragment != null && historyFragment.isAdded()) {
            historyFragment.decrementCount();
        }
    }

    /**
     * An existing bet panel is shown as it is and keeps the lottery it was built with; a new
     * selection only takes effect after showChatPanel has cleared it.
     */
    @Override
    public void onBetSelected(BetEntry activity) {
        ViewUtils.setVisible(binding.betBar, true);
        binding.titleText.setText(activity.getLotteryName());
        // The recent-play record is saved only on landscape, tablet, foldable or large-screen
        // devices.
        if (DeviceUtils2.isLandscape(requireContext()) || DeviceUtils2.isTablet(requireContext()) ||
                DeviceUtils2.isFoldDevice(requireContext()) || DeviceUtils2.isLargeScreen(requireContext())) {
            addFavorite(activity);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }
        if (betFragment == null) {
            betFragment = BetPanelFragment.newInstance(activity.getLotteryId(), activity.getCode(),targetId,contentId,activity.getStatus());
            betFragment.setListener(this);
            transaction.add(R.id.fragmentContainer, betFragment);
        } else {
            transaction.show(betFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The link packs three values separated by commas: lottery id 12, code "ab" and status 1 give
     * "12,ab,1".
     */
    public void addFavorite(BetEntry activity) {
        PlayedRecentlyEntity item = new PlayedRecentlyEntity();
        item.setUserFavoritesId(activity.getLotteryId());
        item.setParentId("0");
        item.setLinkName(activity.getLotteryName());
        item.setLink(activity.getLotteryId() + "," + activity.getCode() + "," + activity.getStatus());
        item.setLinkIcon(activity.getLotteryIcon());
        item.setProductType("2");
        item.setPlayedTime(System.currentTimeMillis());
        // The save runs on the io scheduler and reports back on the main thread; keeping it in
        // disposables lets onDestroyView cancel a pending save.
        disposables.add(profileService.save(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatHomeFragment2::onFavoriteAdded, ChatHomeFragment2::onFavoriteError));
    }

    /**
     * The outcome of a save is not used; having an error consumer keeps a failed save from
     * becoming an unhandled RxJava error.
     */
    private static void onFavoriteAdded() throws Throwable {}

    private static void onFavoriteError(Throwable error) throws Throwable {}

    /**
     * Balance changes are dropped when no bet panel exists; they are not queued for a panel built
     * later.
     */
    public void onBalanceChange(BalanceChangeEvent event) {
        if (betFragment != null) {
            betFragment.onBalanceChange(event);
        }
    }

    /**
     * Always builds a new JalveDorFragment on top of the hidden list and bet panel, passing the
     * balance and entries through together with the current ids.
     */
    @Override
    public void onHistoryOpened(String lotteryCode, int lotteryId, double balance, ArrayList<BetEntity> data) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }
        if (betFragment != null) {
            transaction.hide(betFragment);
        }
        historyFragment = JalveDorFragment.newInstance(lotteryCode, lotteryId, balance, data,targetId,contentId);
        historyFragment.setListener(this);
        transaction.add(R.id.fragmentContainer, historyFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            showChatPanel();
        }
    }

    /**
     * Refresh signals reach only the bet panel and are ignored while none exists.
     */
    public void updateChildData(RefreshSignal signal) {
        if (betFragment != null ) {
            betFragment.refreshData(signal);
        }
    }

    /**
     * Removes the JalveDorFragment and clears the bet panel's selection before showing the panel
     * again.
     */
    @Override
    public void onCancel() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (historyFragment != null) {
            transaction.remove(historyFragment);
        }
        if (betFragment != null) {
            betFragment.clearSelection();
            transaction.show(betFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reloads the bet panel if it is attached and visible; otherwise it reloads the list if that
     * is attached, and does nothing if neither is.
     */
    public void refreshCurrent() {
        if (betFragment != null && betFragment.isAdded() && !betFragment.isHidden()) {
           betFragment.reload();
        } else if (chatFragment != null) {
            if (chatFragment.isAdded()) {
                chatFragment.reloadData();
            }
        }
    }

    /**
     * Same return to the bet panel as onConfirm, but nothing is confirmed on it.
     */
    @Override
    public void onCloseRequested() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (resultFragment != null) {
            transaction.remove(resultFragment);
        }
        if (betFragment != null) {
            transaction.show(betFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (historyFragment != null) {
            transaction.remove(historyFragment);
        }
        if (betFragment != null) {
            transaction.show(betFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Stacks a new BetAmountFragment, built with the min and max amounts, above the hidden list
     * and bet panel.
     */
    @Override
    public void onResultOpened(String lotteryCode, double balance, int lotteryId, double minAmount, double maxAmount) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }
        if (betFragment != null) {
            transaction.hide(betFragment);
        }
        resultFragment = BetAmountFragment.newInstance(lotteryCode, balance, lotteryId, minAmount, maxAmount);
        resultFragment.setListener(this);
        transaction.add(R.id.fragmentContainer, resultFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Forwarded only while the bet panel is attached and visible; a hidden panel does not receive
     * it.
     */
    public void setPlayOpen(boolean isOpen) {
        if (betFragment != null && betFragment.isAdded() && !betFragment.isHidden()) {
            betFragment.setPlayOpen(isOpen);
        }
    }

    /**
     * The fields are updated first so panels built later get the new ids; the live children take
     * contentId first and targetId second.
     */
    public void updateTarget(String targetId, String contentId) {
        this.targetId = targetId;
        this.contentId = contentId;

        if (betFragment != null && betFragment.isAdded()) {
            betFragment.updateTarget(contentId, targetId);
        }
        if (historyFragment != null && historyFragment.isAdded()) {
            historyFragment.setTargetRoom(contentId, targetId);
        }
    }

    /**
     * The bet panel receives the amount and ids and is shown again; lotteryId is not used here.
     */
    @Override
    public void onConfirm(double amount, int lotteryId, List<Integer> ids) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
        if (resultFragment != null) {
            transaction.remove(resultFragment);
        }
        if (betFragment != null) {
            betFragment.confirmBet(amount, ids);
            transaction.show(betFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pending saves are disposed before the view goes away, so their callbacks cannot run
     * afterwards.
     */
    @Override
    public void onDestroyView() {
        if (disposables != null)
            disposables.dispose();
        super.onDestroyView();
    }
}
