/*
 * Shows one banner image and turns a tap on it into navigation chosen by a numeric type from the
 * fragment arguments. onCreate copies the arguments into fields. createContentView builds the
 * image from those fields and loads the picture. onBannerClick reads the same fields when the
 * image is tapped. A type of -1 opens a web page, and 1 and 2 open a promotion detail. Any other
 * type posts a RefreshEvent or opens the promotion list, depending on the device and login checks.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import base.BaseFragment;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.promotion.PromotionActivity;
import com.alpha.common.ui.activity.promotion.PromotionDetailActivity;

import event.RefreshEvent;

import app.captcha.ImageLoader;

import util.DeviceUtils2;
import org.greenrobot.eventbus.EventBus;

public class BannerFragment extends BaseFragment {

    private String title;
    private String picUrl;
    private String linkUrl;
    /**
     * Read with getInt, so a missing "type" argument, or no arguments at all, leaves 0 and sends a
     * tap to the final branch of onBannerClick.
     */
    private int type;
    private String linkId;

    private void onBannerClick(View view) {
        if (-1 == type) {
            // With an empty or null link the tap does nothing.
            if (!TextUtils.isEmpty(linkUrl)) {
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putString("url", linkUrl);
                openPage(CommonWebViewActivity.class, data);
            }
        } else if (1 == type) {
            Bundle data = new Bundle();
            data.putString("id", linkId);
            data.putString("title", getString(R.string.PROMOTION_TITLE));
            openPage(PromotionDetailActivity.class, data);
        } else if (2 == type) {
            Bundle data = new Bundle();
            data.putString("id", linkId);
            data.putString("title", getString(R.string.PROMOTION_TITLE));
            openPage(PromotionDetailActivity.class, data);
        } else {
            // Visitors and pads get a RefreshEvent(3) with status 1 instead of the page; the login
            // check runs only when neither holds.
            if (DeviceUtils2.isVisitor(requireContext()) || DeviceUtils2.isPad(requireContext())) {
                RefreshEvent event = new RefreshEvent(3);
                event.setStatus(1);
                EventBus.getDefault().post(event);
            } else if (DeviceUtils2.needLogin(requireContext())) {
                RefreshEvent event = new RefreshEvent(2);
                EventBus.getDefault().post(event);
            } else {
                openActivity(PromotionActivity.class);
            }
        }
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(requireActivity());
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the picture to fill the view without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(v -> onBannerClick(v));
        ImageLoader.load(image, picUrl, requireContext());
        return image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the string fields stay null and type stays 0.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            picUrl = getArguments().getString("pic");
            linkId = getArguments().getString("id");
            linkUrl = getArguments().getString("url");
            type = getArguments().getInt("type");
        }
    }

}
