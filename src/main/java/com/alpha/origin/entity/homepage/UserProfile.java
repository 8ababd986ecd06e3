/*
 * Holds a user's home-page profile: balance, bonus group, experience progress, sign-in state,
 * level, names, phone and feature flags. Getters and setters only store and return values, and no
 * field is derived from another; for example, experienceValue is never compared with
 * experienceNext. The experience and sign-in fields repeat those of ExperienceSignInfo, but the
 * two are separate classes with no shared code.
 */
package com.alpha.origin.entity.homepage;

public class UserProfile {

    /**
     *
     # balance:余额
     # bonusGroupName:奖金组，字符串
     # bonusGroupRebate:奖金组，数值
     # experienceNext:升级所需经验
     # experienceValue:当前经验值
     # jiebeiFlag:结呗权限
     # yebFlag:余额宝权限
     # levelId:用户层级
     # levelName:用户层级名称
     # nickName:昵称
     # phone:电话
     # realName:真实姓名
     # signDay:签到天数
     # signFlag:签到标识
     # userLevelIcon:用户会员等级图标
     # ungetTotal:未领取总计
     */
    private double balance;
    /**
     * The bonus group arrives both as display text and as a separate float; setting one does not
     * update the other.
     */
    private String bonusGroupName;
    private float bonusGroupRebate;
    private long experienceNext;
    private long experienceValue;
    /**
     * Permission flags are kept as strings rather than booleans, so callers compare text values,
     * and an unset flag is null.
     */
    private String jiebeiFlag;
    private String yebFlag;
    private String levelId;
    private String levelName;
    private String nickName;
    private String phone;
    private String realName;
    private long signDay;
    /**
     * signFlag is a long, not a boolean; this class gives its values no meaning.
     */
    private long signFlag;
    /**
     * A plain long count, with no unit or range enforced here.
     */
    private long ungetTotal;
    private String userLevelIcon;

    /**
     * A double, so amounts carry binary floating-point rounding.
     */
    public double getBalance() {
        return balance;
    }

    public String getBonusGroupName() {
        return bonusGroupName;
    }

    public float getBonusGroupRebate() {
        return bonusGroupRebate;
    }

    public long getExperienceNext() {
        return experienceNext;
    }

    public long getExperienceValue() {
        return experienceValue;
    }

    public String getJiebeiFlag() {
        return jiebeiFlag;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public long getSignDay() {
        return signDay;
    }

    public long getSignFlag() {
        return signFlag;
    }

    public long getUngetTotal() {
        return ungetTotal;
    }

    public String getUserLevelIcon() {
        return userLevelIcon;
    }

    public String getYebFlag() {
        return yebFlag;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBonusGroupName(String bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }

    public void setBonusGroupRebate(float bonusGroupRebate) {
        this.bonusGroupRebate = bonusGroupRebate;
    }

    public void setExperienceNext(long experienceNext) {
        this.experienceNext = experienceNext;
    }

    public void setExperienceValue(long experienceValue) {
        this.experienceValue = experienceValue;
    }

    public void setJiebeiFlag(String jiebeiFlag) {
        this.jiebeiFlag = jiebeiFlag;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSignDay(long signDay) {
        this.signDay = signDay;
    }

    public void setSignFlag(long signFlag) {
        this.signFlag = signFlag;
    }

    public void setUngetTotal(long ungetTotal) {
        this.ungetTotal = ungetTotal;
    }

    public void setUserLevelIcon(String userLevelIcon) {
        this.userLevelIcon = userLevelIcon;
    }

    public void setYebFlag(String yebFlag) {
        this.yebFlag = yebFlag;
    }
}
