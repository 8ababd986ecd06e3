package com.alpha.common.ui.activity.personalCenter.personalInfo;

/** The phone binding presenter: sends the SMS code and binds the number with it. */
public interface IPhoneBindPresenter extends PhonePresenter {
}
