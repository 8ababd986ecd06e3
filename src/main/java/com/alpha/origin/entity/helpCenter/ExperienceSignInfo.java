/*
 * Plain mutable holder for three long counters (experience needed for the next level, current
 * experience and sign-in day count); getters and setters store and return values as given, with no
 * range checks, so zero or negative values pass through unchanged.
 */
package com.alpha.origin.entity.helpCenter;

public class ExperienceSignInfo {

    /**
     * experienceNext:升级所需经验
     * experienceValue:当前经验值
     * signDay:签到天数
     */
    private long experienceNext;
    private long experienceValue;
    private long signDay;

    public long getExperienceNext() {
        return experienceNext;
    }

    public long getExperienceValue() {
        return experienceValue;
    }

    public long getSignDay() {
        return signDay;
    }

    public void setExperienceNext(long experienceNext) {
        this.experienceNext = experienceNext;
    }

    public void setExperienceValue(long experienceValue) {
        this.experienceValue = experienceValue;
    }

    public void setSignDay(long signDay) {
        this.signDay = signDay;
    }
}
