package service;

import tab.TabPageFragment;

/**
 * News tab of MainActivityX. The help-centre essay list (helpcenter.HelpCenterFragment) does this
 * job; until it is in the build the tab shows its title.
 */
public class ServiceFragment extends TabPageFragment {

    public ServiceFragment() {
        super(com.alpha.book.R.string.txt_help);
    }
}
