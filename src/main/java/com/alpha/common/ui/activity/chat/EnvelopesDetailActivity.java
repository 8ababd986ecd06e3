/*
 * Shows one red packet's take-up record. The header comes from the intent at once, then a single
 * list query by the packet's id fills the summary line and the per-share list. The query runs on
 * the IO scheduler and answers on the main thread. Its subscription is kept in a
 * CompositeDisposable that onDestroy clears, so an answer arriving after the screen is gone is not
 * delivered to the destroyed views.
 */
package com.alpha.common.ui.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityEnvelopesDetailBinding;
import com.alpha.origin.entity.chat.RedPacketPage;
import com.alpha.origin.network.ApiClient;

import java.util.Locale;

import app.adapter.EnvelopeRecordAdapter;
import app.base.BaseActivity;
import app.captcha.ImageLoader;
import app.request.RedPacketOpenRequest;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;

/**
 * The record of one chat red packet (extra "id"): its sender (extras "name" and "url"), how many
 * of its shares were taken out of how many and for what amount, and who took which share.
 */
public class EnvelopesDetailActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ActivityEnvelopesDetailBinding binding;
    private EnvelopeRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEnvelopesDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());
        binding.nameText.setText(getIntent().getStringExtra("name"));
        String url = getIntent().getStringExtra("url");
        // An empty or missing url skips the loader and shows the default portrait directly.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(binding.avatar, url, R.drawable.rc_ic_def_msg_portrait, this);
        } else {
            binding.avatar.setImageResource(R.drawable.rc_ic_def_msg_portrait);
        }
        // The adapter is attached empty and is filled only by the query answer, so the list stays
        // blank until then, or for good if the query fails.
        adapter = new EnvelopeRecordAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        loadRecords(getIntent().getStringExtra("id"));
    }

    private void loadRecords(String packetId) {
        RedPacketOpenRequest request = new RedPacketOpenRequest();
        // The packet id is the only field set; a missing "id" extra sends it as null.
        request.setRedpacketChatId(packetId);
        ApiClient.getInstance().getApiService()
                .queryRedpacketList(getString(R.string.request_param_key), RequestHeaders.getHeaders(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<RedPacketPage>(this) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(RedPacketPage page) {
                        // A null page leaves both the summary and the list as they were.
                        if (page == null) {
                            return;
                        }
                        // The summary string's placeholders take, in order, the total, the count
                        // and the money as MoneyUtils formats it. The fixed locale keeps number
                        // formatting the same whatever the device language.
                        binding.summaryText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                                getString(R.string.envelope_taken_summary), page.getTotal(), page.getCount(),
                                MoneyUtils.format(page.getMoney())));
                        adapter.setData(page.getList());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
