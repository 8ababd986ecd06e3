/*
 * Callbacks GiftCenterFragment implements to receive records and show the claim-success dialog.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.origin.entity.personal.GiftItem;

import java.util.List;

interface GiftCenterView {
    void showSuccessDialog();
    void showRecords(List<GiftItem> items);
}
