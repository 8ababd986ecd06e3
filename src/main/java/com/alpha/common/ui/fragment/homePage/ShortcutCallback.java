/*
 * Callback that receives a chosen item's id, picture, name and status as strings.
 */
package com.alpha.common.ui.fragment.homePage;

public interface ShortcutCallback {

    void onSelected(String id, String pic, String name, String status);
}
