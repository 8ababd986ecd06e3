/*
 * Names the single lobby request; each loadTypes call fires a new query.
 */
package app.envelope;

import core.BasePresenter;

/**
 * Loads the red-envelope war lobby's game types; results return through EnvelopeView.
 */
public interface EnvelopePresenter extends BasePresenter {
    void loadTypes();
}
