package com.alpha.common.ui.activity.promotion;

/**
 * The promotion detail as opened from a banner (the banner's content under "data"); the same
 * screen as {@link PromotionDetailActivity}.
 */
public class PromotionDetailActivityV2 extends PromotionDetailActivity {
}
