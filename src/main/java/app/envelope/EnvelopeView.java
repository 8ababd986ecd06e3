/*
 * Lobby screen callback; showTypes receives a newly built list on the main thread.
 */
package app.envelope;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.redEnvelope.EnvelopeType;

import java.util.List;

/**
 * Callbacks from EnvelopePresenter to the war lobby.
 */
public interface EnvelopeView {
    void showTypes(@NonNull List<EnvelopeType> list);
}
