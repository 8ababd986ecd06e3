package app.base;

import base.BaseFragment;

/**
 * The fragment base under the name its panel-host subclass uses; it adds nothing to BaseFragment.
 */
public abstract class AnnouncementDialog extends BaseFragment {
}
