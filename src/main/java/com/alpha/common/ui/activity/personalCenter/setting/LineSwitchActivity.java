/*
 * Builds a numbered line list from the stored line URLs and hands it to LineSelectDialogFragment,
 * with this activity as the dialog's callback. The activity itself shows only a title. The dialog
 * drives the rest: saving lines posts a LineSwitchEvent, and dismissing the dialog finishes the
 * activity.
 */
package com.alpha.common.ui.activity.personalCenter.setting;

import android.os.Bundle;

import com.alpha.book.R;
import com.alpha.common.ui.fragment.homePage.LineSelectDialogFragment;
import com.alpha.origin.entity.helpCenter.LineInfo;

import java.util.ArrayList;
import java.util.TreeSet;

import app.base.BaseActivity;
import core.AppConfig;
import event.LineSwitchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Line switching: the line dialog over the lines the app last received (AppConfig.apiLineUrls),
 * the current line (lineSetting) selected; the screen closes with the dialog.
 */
public class LineSwitchActivity extends BaseActivity implements LineSelectDialogFragment.LineDialogCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.line_switch_title);
        // After recreation the fragment manager restores the dialog, so building and showing it
        // again here would stack a second one.
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<LineInfo> lines = new ArrayList<>();
        // Stays -1 when no stored URL equals the current line.
        int selected = -1;
        String current = AppConfig.lineSetting.getValue(this);
        for (String url : new TreeSet<>(AppConfig.apiLineUrls.get(this))) {
            LineInfo line = new LineInfo();
            line.setLineName(getString(R.string.line_name_format, lines.size() + 1));
            line.setLineUrl(url);
            // The index is read before the add, so it equals the position this line takes in the
            // list.
            if (url.equals(current)) {
                selected = lines.size();
            }
            lines.add(line);
        }
        LineSelectDialogFragment dialog = LineSelectDialogFragment.newInstance(lines, selected);
        dialog.setCallback(this);
        dialog.show(getSupportFragmentManager(), "line_switch");
    }

    /**
     * A single pick needs no action here; only the saved and dismissed events matter to this
     * screen.
     */
    @Override
    public void onLineSelected(String lineName, long delyMillis) {
    }

    /** The main screen hears of the saved line (LineSwitchEvent) and its home finds the line in use again. */
    @Override
    public void onLinesSaved() {
        EventBus.getDefault().post(new LineSwitchEvent());
    }

    /**
     * The activity exists only to host the dialog, so it closes together with it.
     */
    @Override
    public void onDialogDismissed() {
        finish();
    }
}
