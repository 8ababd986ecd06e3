/*
 * Lays out a vertical list in code and adds the follow-system row at once. One row per server
 * option is appended when the request answers, so the screen stays usable if the request fails.
 * Every row goes through addRow, whose click saves the row's value into AppConfig.LANGUAGE and
 * ends the screen with RESULT_OK. The caller learns of a change only from that result code. The
 * request's disposable is kept so onDestroy can drop it.
 */
package com.alpha.common.ui.activity.personalCenter.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import app.base.BaseActivity;
import core.ApiCallback;
import core.AppConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Language: "follow the system" and the languages the server offers (getLanguageConfig); a tap
 * stores the language's name (empty for the system's) and closes with RESULT_OK.
 */
public class LanguageActivity extends BaseActivity {
    /**
     * Holds the language request's disposable so onDestroy can clear it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * The column every row is appended to, both the system row and the server's rows.
     */
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.language_title);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Added before the request, so this row is always first and stays even when the request
        // fails. Its empty value is what stands for following the system.
        addRow(getString(R.string.follow_system), "");
        setContentView(list);
        ApiClient.getInstance().getService().getLanguageConfig(buildUrl(this, getString(R.string.appCode)), RequestHeaders.build(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<BankOption>>(this) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<BankOption> data) {
                        // A null list leaves only the system row. Otherwise rows follow the
                        // server's order below it.
                        if (data != null) {
                            for (BankOption option : data) {
                                // The option's name serves as both the shown text and the stored
                                // value, so the saved string is exactly what the user tapped.
                                addRow(option.getName(), option.getName());
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, LanguageActivity.this);
                        else
                            ToastUtils.showText(message, LanguageActivity.this);
                    }
                });
    }

    private void addRow(String title, String value) {
        TextView row = new TextView(this);
        // Converts 16 dp to pixels; at a density of 2.0 that is 32 px on every side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(title);
        row.setOnClickListener(v -> {
            // Each row's lambda captures its own value, so every row saves its own name. Saving
            // comes before setResult and finish, so the value is already stored when RESULT_OK
            // reaches the caller.
            AppConfig.LANGUAGE.save(value, this);
            setResult(Activity.RESULT_OK);
            finish();
        });
        list.addView(row);
    }

    @Override
    protected void onDestroy() {
        // Drops the language request if the screen closes before it answers, so its onSuccess does
        // not append rows to a finished screen.
        disposable.clear();
        super.onDestroy();
    }
}
