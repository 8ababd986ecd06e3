/*
 * Bundles the bet text built from the picks with the number of rows that hold at least one pick.
 * Both have plain setters and start as null and 0.
 */
package com.alpha.origin.entity.betting;

/** The picked balls of a ball layout as bet text, and how many rows hold a pick. */
public class BetResult {
    private String chooseBall;
    private int selectedLine;

    public String getChooseBall() {
        return chooseBall;
    }

    public void setChooseBall(String chooseBall) {
        this.chooseBall = chooseBall;
    }

    public int getSelectedLine() {
        return selectedLine;
    }

    public void setSelectedLine(int selectedLine) {
        this.selectedLine = selectedLine;
    }
}
