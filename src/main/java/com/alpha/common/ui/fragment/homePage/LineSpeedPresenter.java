/*
 * Presenter contract for testing one line's delay by position and marking the lowest-delay line in
 * a list.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.helpCenter.LineInfo;

import core.BasePresenter;

import java.util.List;

public interface LineSpeedPresenter extends BasePresenter {

    void testLineSpeed(final int position, String url);

    void selectBestLine(final List<LineInfo> list);

}
