/*
 * Shows one red envelope: the sender's avatar, nickname and amount from onEnvelopeLoaded, and a
 * paged list of grab records with a summary line from onRecordsLoaded. onCreate reads the envelope
 * id and type from the intent extras "id" and "type", gives the id to the presenter and loads page
 * 1. Scrolling the NestedScrollView to its bottom requests the next page. Paging state lives in
 * page, loading and noMore, which loadNextPage sets and onRecordsLoaded updates. The envelope type
 * string decides which extra views and images the header shows.
 */
package com.alpha.common.ui.activity.redEnvelope;

import app.captcha.ImageLoader;
import app.captcha.ViewUtils;

import app.adapter.EnvelopeRecordAdapter;

import app.base.SecondaryFragment;

import core.AppConfig;

import app.dialog.EnvelopeListAdapter;


import util.MoneyUtils;

import com.alpha.book.databinding.EnvelopeWarDetailBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.envelope.WarDetailPresenter;
import app.envelope.WarDetailPresenterImpl;
import app.envelope.WarDetailView;

import com.alpha.origin.entity.redEnvelope.EnvelopeDetail;
import com.alpha.origin.entity.redEnvelope.EnvelopeRecord;

import com.alpha.book.R;

import java.util.List;
import java.util.Locale;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class EnvelopeWarDetailActivity extends SecondaryFragment implements WarDetailView, View.OnClickListener {

    private WarDetailPresenter presenter;
    private EnvelopeWarDetailBinding binding;
    private EnvelopeRecordAdapter recordAdapter;
    private EnvelopeListAdapter listAdapter;
    private String envelopeId;
    private String envelopeType;
    /**
     * Number of the last page requested, starting at 1; loadNextPage increments it before
     * requesting.
     */
    private int page = 1;
    private final int pageSize = 10;
    /**
     * True while a next-page request is pending; blocks further scroll-triggered requests until
     * onRecordsLoaded clears it.
     */
    private boolean loading = false;
    /**
     * Set once total shows the last page has been requested; only loadFirstPage clears it.
     */
    private boolean noMore = false;

    /**
     * Resets paging and asks for page 1 with loadMore false, so onRecordsLoaded replaces the list
     * rather than appending.
     */
    private void loadFirstPage() {
        this.page = 1;
        this.noMore = false;
        presenter.loadRecords(1, pageSize, false, this.envelopeId);
    }

    private void initRecycler() {
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.recordAdapter = new EnvelopeRecordAdapter();
        // The record adapter is wrapped by EnvelopeListAdapter, which owns the footer shown while
        // a next page loads.
        this.listAdapter = new EnvelopeListAdapter(R.layout.envelope_item, this.recordAdapter);
        this.binding.recyclerView.setAdapter(this.listAdapter);
        this.binding.recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.dividerColor)
                        .sizeResId(R.dimen.divider)
                        .marginResId(R.dimen.dividerSize, R.dimen.dividerSize)
                        .build());

        this.binding.scrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll view is at its bottom when scrollY equals the difference between its content
        // height and its own height; a view 800 px tall holding content 2000 px tall reaches it at
        // scrollY 1200.
        if (scrollY == Math.abs(v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight())) {
            if (!loading) {
                loadNextPage();
            }
        }
    }

    private void loadNextPage() {
        if (!loading && !noMore) {
            loading = true;
            // page advances before the request, so onRecordsLoaded's noMore check already counts
            // the page in flight.
            int startPage = ++page;
            presenter.loadRecords(startPage, pageSize, true, this.envelopeId);
            // The loading footer appears only when some records are already listed.
            this.listAdapter.setFooterVisible(this.recordAdapter.getItemCount() > 0);
        }
    }

    private void toggleRewardViews(boolean bool) {
        ViewUtils.setVisible(this.binding.thunderIcon, bool);
        ViewUtils.setVisible(this.binding.thunderNumber, bool);
    }

    private void initView() {
        initRecycler();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == this.binding.backButton.getId()) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = EnvelopeWarDetailBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());

        this.binding.backButton.setOnClickListener(this);

        this.presenter = new WarDetailPresenterImpl(this, this);
        this.presenter.onCreate(savedInstanceState);

        // initView runs before the intent is read, so recordAdapter exists to receive the envelope
        // type.
        initView();

        if (null != this.getIntent()) {
            this.envelopeId = this.getIntent().getStringExtra("id");
            this.envelopeType = this.getIntent().getStringExtra("type");
            if (null != this.recordAdapter) {
                this.recordAdapter.setEnvelopeType(this.envelopeType);
            }
            // The presenter gets the id before loadFirstPage; the id also travels with each
            // loadRecords call.
            presenter.setEnvelopeId(this.envelopeId);
            loadFirstPage();
        }
    }

    @Override
    public void onDestroy() {
        this.presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    public void onStop() {
        this.presenter.onStop();
        super.onStop();
    }

    @Override
    public void onRecordsLoaded(int total, boolean loadMore, String type, double totalAmount,
                                double totalSuccessMoney, int totalNumber, int successNumber, List<EnvelopeRecord> records) {
        // Clearing loading lets the next scroll to the bottom request another page.
        loading = false;
        if (loadMore) {
            listAdapter.setFooterVisible(false);
        } else {
            // An empty first page inflates the empty-state stub; a ViewStub can be inflated only
            // once.
            if (null == records || records.size() == 0) {
                binding.emptyStub.inflate();
            }
        }

        // Stops paging once the requested pages cover total: with pageSize 10 and total 25, page 2
        // covers 20 and paging continues, while page 3 covers 30 and sets noMore.
        if (total <= page * pageSize) {
            this.noMore = true;
        }

        // Fills the rewardInfo format string with the total count, the success count and the two
        // amounts formatted by MoneyUtils, in that order.
        binding.summaryText.setText(
                String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.rewardInfo),
                        totalNumber,
                        successNumber,
                        MoneyUtils.format(totalAmount),
                        MoneyUtils.format(totalSuccessMoney)));

        if (null != this.recordAdapter) {
            // Next pages are appended; a first page replaces the data and sets the type reported
            // with it.
            if (loadMore) {
                recordAdapter.appendData(records);
            } else {
                recordAdapter.setCurrentType(type);
                recordAdapter.setData(records);
            }
        }
    }

    @Override
    public void onEnvelopeLoaded(EnvelopeDetail detail) {
        // An empty or null icon URL shows the default portrait directly instead of going through
        // ImageLoader.
        if (!TextUtils.isEmpty(detail.getUserIcon())) {
            ImageLoader.load(binding.avatar, detail.getUserIcon(), R.drawable.rc_ic_def_msg_portrait, this);
        } else {
            binding.avatar.setImageResource(R.drawable.rc_ic_def_msg_portrait);
        }

        binding.nicknameText.setText(detail.getNickName());

        // Amounts above zero show formatted with the currency unit appended; zero or less shows
        // "0" followed by the unit.
        if (detail.getMoney() > 0) {
            binding.moneyText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                    MoneyUtils.format(detail.getMoney()),
                    AppConfig.currencyUnit.getUnit(this)));
            // Both thunder views get the same flag, true only for envelope type "02".
            toggleRewardViews("02".equals(envelopeType));
            if ("02".equals(envelopeType)) {
                binding.thunderNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", detail.getThunderNumber()));
                binding.typeText.setText(R.string.thunderTitle);
            } else if ("01".equals(envelopeType)) {
                binding.typeText.setText(R.string.cattleTitle);
                // Cattle numbers 0 to 9 pick the matching cattle drawable; any other value leaves
                // the image as it was.
                if (0 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle0);
                } else if (1 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle1);
                } else if (2 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle2);
                } else if (3 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle3);
                } else if (4 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle4);
                } else if (5 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle5);
                } else if (6 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle6);
                } else if (7 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle7);
                } else if (8 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle8);
                } else if (9 == detail.getCattleNumber()) {
                    binding.cattleImage.setImageResource(R.drawable.cattle9);
                }
            }
        } else {
            // This branch sets the same title and thunder views as the one above but never changes
            // cattleImage.
            binding.moneyText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "0%s", AppConfig.currencyUnit.getUnit(this)));
            toggleRewardViews("02".equals(envelopeType));
            if ("02".equals(envelopeType)) {
                binding.thunderNumber.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", detail.getThunderNumber()));
                binding.typeText.setText(R.string.thunderTitle);
            } else if ("01".equals(envelopeType)) {
                binding.typeText.setText(R.string.cattleTitle);
            }
        }
    }
}
