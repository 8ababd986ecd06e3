/*
 * Mutable holder for a seek bar's progress, max and dirty flag whose equality and hash depend on
 * progress alone.
 */
package app.seekbar;

import androidx.annotation.Nullable;

public final class SeekBarState {

    public boolean dirty;
    public int progress;
    public int max;

    @Override
    public final boolean equals(@Nullable Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof SeekBarState)) {
            return false;
        }
        SeekBarState other = (SeekBarState) o;
        // Only progress is compared; two states that differ in max or dirty are still equal.
        return progress == other.progress;

    }

    @Override
    public final int hashCode() {

        // Hash uses progress only, so it stays consistent with equals.
        return Integer.valueOf(progress).hashCode();
    }

}
