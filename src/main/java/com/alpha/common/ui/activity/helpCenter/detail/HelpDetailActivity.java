/*
 * Shows one help essay. The time line is filled from the "date" extra at once. The title and
 * content arrive from a single by-id query answered on the main thread. A null essay or a failed
 * query shows a toast and leaves the title and content empty.
 */
package com.alpha.common.ui.activity.helpCenter.detail;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityHelpDetailBinding;
import com.alpha.origin.entity.helpCenter.HelpEssay;
import com.alpha.origin.network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.request.IdRequest;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * A help-centre essay's page. The list passes the essay's "id" and "date" (and "type"); the title and
 * content come from the by-id query.
 */
public class HelpDetailActivity extends AppCompatActivity {

    private ActivityHelpDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHelpDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The extra is read as epoch milliseconds; a missing or zero value skips the line and
        // leaves the layout's own text.
        long date = getIntent().getLongExtra("date", 0);
        if (date > 0) {
            // Formatted to the minute in the device's default time zone.
            binding.helpDetailTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(date)));
        }
        IdRequest request = new IdRequest();
        request.setId(getIntent().getStringExtra("id"));
        ApiClient.getInstance().getApiService().queryAdvisoryEssayById(getString(R.string.api_url), RequestHeaders.helpHeaders(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<HelpEssay>(this) {
                    @Override
                    public void onResult(HelpEssay essay) {
                        if (essay == null) {
                            ToastUtils.showRes(R.string.no_data, HelpDetailActivity.this);
                            return;
                        }
                        binding.helpDetailTitle.setText(essay.getTitle());
                        binding.helpDetailContent.setText(essay.getContent());
                    }

                    @Override
                    public void onFailed(String msg) {
                        // An empty message falls back to the generic request-failed text, so the
                        // toast is never blank.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.request_failed, HelpDetailActivity.this);
                        } else {
                            ToastUtils.show(msg, HelpDetailActivity.this);
                        }
                    }
                });
    }
}
