package com.alpha.common.ui.activity.personalCenter.takeCash;

/** The withdraw-way chooser of the 8364 channel: the same job as WithdrawTypeActivity. */
public class WithdrawTypeActivity364 extends WithdrawTypeActivity {
}
