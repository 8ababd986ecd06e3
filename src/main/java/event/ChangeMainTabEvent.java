/*
 * Holds the index of the tab to show; built without an argument, targetTab stays 0 until it is
 * set.
 */
package event;

/** Asks the main screen to show a tab. */
public class ChangeMainTabEvent {

    private int targetTab;

    public ChangeMainTabEvent() {
    }

    public ChangeMainTabEvent(int targetTab) {
        this.targetTab = targetTab;
    }

    public int getTargetTab() {
        return targetTab;
    }

    public void setTargetTab(int targetTab) {
        this.targetTab = targetTab;
    }
}
