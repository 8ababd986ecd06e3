/*
 * Shows a promotion's title and its rewards, reached by one of two request chains. With a courtesy
 * id in the extras, loadDetail asks for the courtesy's gift items directly. With only a resource
 * id, loadPromotion first fetches the promotion to learn its courtesy id and then calls loadDetail
 * with it. Both chains answer on the main thread and write into the binding. Errors are shown only
 * when the server sends a message.
 */
package com.alpha.common.ui.activity.promotion;

import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityPromotionDetailBinding;
import com.alpha.origin.entity.homepage.DiscountActivity;
import com.alpha.origin.entity.personal.GiftItem;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import app.base.BaseActivity;
import app.request.CourtesyDetailRequest;
import app.request.DiscountActivityRequest;
import core.ApiCallback;
import core.AppConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * A promotion's detail, opened from the promotion list with the title, the courtesy id ("data")
 * and the resource id ("id"), or with the resource id alone: shows the title and the rewards of
 * the courtesy.
 */
public class PromotionDetailActivity extends BaseActivity {

    /**
     * Kept in a field because loadDetail's callback writes the rewards text into it after onCreate
     * has returned.
     */
    private ActivityPromotionDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPromotionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnBack.setOnClickListener(v -> finish());
        Bundle extras = getIntent().getExtras();
        // Without extras, the title stays as laid out and no request is made.
        if (extras == null) return;
        // The title comes from the extras alone; neither request changes it.
        binding.tvTitle.setText(extras.getString("title", ""));
        String courtesyId = extras.getString("data");
        // The courtesy id takes precedence when both ids are present, which saves the extra
        // promotion lookup.
        if (!TextUtils.isEmpty(courtesyId)) {
            loadDetail(courtesyId);
        } else if (!TextUtils.isEmpty(extras.getString("id"))) {
            loadPromotion(extras.getString("id"));
        }
    }

    /** Opened with the promotion's resource id alone: the promotion first, then its courtesy. */
    private void loadPromotion(String id) {
        // This path costs two requests in a row: the promotion by id, then its courtesy detail.
        DiscountActivityRequest request = new DiscountActivityRequest();
        request.setId(id);
        // Both requests use the promotion string resource as their base path instead of buildUrl.
        ApiClient.getInstance().getService()
                .queryDiscountActivityById(getString(R.string.promotion), RequestHeaders.build(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DiscountActivity>(this) {
                    @Override
                    public void onSuccess(DiscountActivity data) {
                        // A promotion with no courtesy id ends the chain quietly and leaves the
                        // content empty.
                        if (data != null && !TextUtils.isEmpty(data.getCourtesyId())) {
                            loadDetail(data.getCourtesyId());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A failure without a message shows nothing at all.
                        if (!TextUtils.isEmpty(message)) ToastUtils.showToast(message, PromotionDetailActivity.this);
                    }
                });
    }

    /**
     * Sends the courtesy id and the stored user id, then turns the returned gift items into the
     * content text.
     */
    private void loadDetail(String courtesyId) {
        CourtesyDetailRequest request = new CourtesyDetailRequest();
        request.setCourtesyId(courtesyId);
        // The stored user id travels with the courtesy id in the same request.
        request.setUserId(AppConfig.userId.get(this));
        ApiClient.getInstance().getService()
                .queryCourtesyDetail(getString(R.string.promotion), RequestHeaders.build(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<GiftItem>>(this) {
                    @Override
                    public void onSuccess(List<GiftItem> data) {
                        // Each gift becomes a line holding its remark, then two spaces and the
                        // formatted money when the amount is positive. For "Bonus" with 10 and
                        // "Note" with 0, the text is "Bonus", two spaces and the formatted 10, a
                        // line break, then "Note".
                        StringBuilder text = new StringBuilder();
                        if (data != null) {
                            for (GiftItem item : data) {
                                // The check is on the text's length, not the item's index. A first
                                // item that adds nothing therefore leaves no blank line, and the
                                // next item starts without a break.
                                if (text.length() > 0) text.append('\n');
                                text.append(TextUtils.isEmpty(item.getRemark()) ? "" : item.getRemark());
                                // Zero or negative amounts show no money part, only the remark.
                                if (item.getMoney() > 0) text.append("  ").append(MoneyUtils.format(item.getMoney()));
                            }
                        }
                        // A null or empty list sets an empty text, clearing anything shown before.
                        binding.tvContent.setText(text);
                    }

                    @Override
                    public void onError(String message) {
                        // As in loadPromotion, only a non-empty server message is shown.
                        if (!TextUtils.isEmpty(message)) ToastUtils.showToast(message, PromotionDetailActivity.this);
                    }
                });
    }
}
