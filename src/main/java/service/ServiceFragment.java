package service;

import helpcenter.HelpCenterFragment;

/** News tab of MainActivityX: the help-centre essay list (helpcenter.HelpCenterFragment) does this job. */
public class ServiceFragment extends HelpCenterFragment {
}
