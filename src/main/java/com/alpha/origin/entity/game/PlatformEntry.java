/*
 * Immutable tab description: all four fields are final and set once, with the shorter constructors
 * chaining to the four-argument one. For example, new PlatformEntry("Lottery") leaves platformId,
 * selectedIcon and unselectedIcon all null, while the two-argument form leaves only the icons
 * null.
 */
package com.alpha.origin.entity.game;

/**
 * One tab of a tab strip: the text shown, the platform it opens (none for a lottery type) and,
 * where the tab has pictures, its selected and unselected icons.
 */
public class PlatformEntry {
    private final String tabText;
    private final String platformId;
    private final String selectedIcon;
    private final String unselectedIcon;

    public PlatformEntry(String tabText) {
        this(tabText, null);
    }

    public PlatformEntry(String tabText, String platformId) {
        this(tabText, platformId, null, null);
    }

    public PlatformEntry(String tabText, String platformId, String selectedIcon, String unselectedIcon) {
        this.tabText = tabText;
        this.platformId = platformId;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    public String getTabText() {
        return tabText;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getUnselectedIcon() {
        return unselectedIcon;
    }
}
