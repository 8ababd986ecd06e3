/*
 * Gathers a user's withdrawal settings: string on/off switches for each payout channel, fee
 * parameters, code-quantity values, remaining-attempt counters, per-channel caps on bound
 * accounts, and the account lists already bound. Every bound-account list holds BankAccount
 * objects, the international bank catalogues hold UniversalBank, and the currency choices hold
 * DigiccyInfo. Fields are plain storage with no cross-checks, so nothing here stops a list from
 * holding more entries than its matching max count.
 */
package com.alpha.origin.entity.homepage;

import com.alpha.origin.entity.personal.LutfcWebInfo;

import java.util.List;

public class WithdrawConfig { //提现开关相关信息实体类

    /**
     * bankMaxnum : 绑定银行卡个数上限
     * cryptoMaxnum : 绑定虚拟货币个数上限
     isBank : 绑定银行
     isDigiccy : 数字货币
     isPoundage : 手续费
     isRealName : 是否绑定真实姓名
     isWechat : 是否绑定微信
     lotUserAlipayList : 绑定支付宝集合
     lotUserBankList : 绑定银行卡集合
     lotUserDigiccyList : 绑定数字货币集合
     lotUserWechatList : 绑定微信集合
     unBindBank : 是否需要绑定银行卡
     */

    private String accountMsgConfig;
    /**
     * codeQuantityStatus is a string switch, while playCodeQuantity and rechargeCodeQuantity are
     * doubles; nothing here combines them.
     */
    private String codeQuantityStatus;
    private double playCodeQuantity;
    private double rechargeCodeQuantity;
    /**
     * The is* switches are strings, so their meaning depends on the text the caller compares
     * against, and each stays null until set.
     */
    private String isAlipay;
    private String isBank;
    private String isDigiccy;
    private String isPoundage;
    private String isRealName;
    private String isWechat;
    /**
     * poundageMax and poundagePercent are stored independently, and no fee is computed in this
     * class.
     */
    private double poundageMax;
    private double poundagePercent;
    private String unBindBank;
    /**
     * 剩余提现次数
     */
    private String remainingWithdrawalTimes;
    /**
     * 剩余免手续费次数
     */
    private String remainingHandsFreeTimes;
    private String isUniversal;

    /**
     * Declared ahead of its field; member order has no effect in Java.
     */
    public String getVerifydigiccy() {
        return verifydigiccy;
    }

    private String verifydigiccy;
    /**
     * bankMaxnum and cryptoMaxnum default to 0 when never set, unlike wechatMaxnum and
     * alipayMaxnum, which start at 10.
     */
    private int bankMaxnum;
    private int cryptoMaxnum;

    /**
     * A long whose unit this class does not fix.
     */
    private long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Field initialisers run at construction regardless of where they appear, so this returns 10
     * unless setAlipayMaxnum has changed it.
     */
    public int getAlipayMaxnum() {
        return alipayMaxnum;
    }

    public void setAlipayMaxnum(int alipayMaxnum) {
        this.alipayMaxnum = alipayMaxnum;
    }

    /**
     * Starts at 10 on construction, and only setWechatMaxnum replaces it.
     */
    private int wechatMaxnum = 10; //微信数量上限

    public int getWechatMaxnum() {
        return wechatMaxnum;
    }

    public void setWechatMaxnum(int wechatMaxnum) {
        this.wechatMaxnum = wechatMaxnum;
    }

    private int alipayMaxnum = 10; //支付宝数量上限
    /**
     * Imported from the personal package; this class only stores and returns it.
     */
    private LutfcWebInfo lutfcWeb;
    /**
     * Each channel list holds BankAccount objects, so the list a record sits in is what groups it
     * by channel.
     */
    private List<BankAccount> lotUserAlipayList; //绑定支付宝集合
    private List<BankAccount> lotUserBankList; //绑定银行卡集合
    private List<BankAccount> lotUserDigiccyList; //绑定数字货币集合
    private List<BankAccount> lotUserWechatList; //绑定微信集合
    private List<BankAccount> lotUserUniversalList; //国际版绑卡信息
    /**
     * universalList and internatBankList both hold UniversalBank, but they are separate fields
     * with separate setters and are never merged here.
     */
    private List<UniversalBank> universalList; //国际版银行列表
    private List<DigiccyInfo> digiccyInfoList;
    /**
     * A separate double beside playCodeQuantity; neither is derived from the other.
     */
    private double playCodeQuantityNew;
    private List<UniversalBank> internatBankList;

    public String getAccountMsgConfig() {
        return accountMsgConfig;
    }

    public int getBankMaxnum() {
        return bankMaxnum;
    }

    public String getCodeQuantityStatus() {
        return codeQuantityStatus;
    }

    public int getCryptoMaxnum() {
        return cryptoMaxnum;
    }

    /**
     * List getters return the stored reference, so edits through it change this object's list, and
     * they return null until the list is set.
     */
    public List<DigiccyInfo> getDigiccyInfoList() {
        return digiccyInfoList;
    }

    public List<UniversalBank> getInternatBankList() {
        return internatBankList;
    }

    public String getIsAlipay() {
        return isAlipay;
    }

    public String getIsBank() {
        return isBank;
    }

    public String getIsDigiccy() {
        return isDigiccy;
    }

    public String getIsPoundage() {
        return isPoundage;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public String getIsUniversal() {
        return isUniversal;
    }

    public String getIsWechat() {
        return isWechat;
    }

    public List<BankAccount> getLotUserAlipayList() {
        return lotUserAlipayList;
    }

    public List<BankAccount> getLotUserBankList() {
        return lotUserBankList;
    }

    public List<BankAccount> getLotUserDigiccyList() {
        return lotUserDigiccyList;
    }

    public List<BankAccount> getLotUserUniversalList() {
        return lotUserUniversalList;
    }

    public List<BankAccount> getLotUserWechatList() {
        return lotUserWechatList;
    }

    public LutfcWebInfo getLutfcWeb() {
        return lutfcWeb;
    }

    public double getPlayCodeQuantity() {
        return playCodeQuantity;
    }

    public double getPlayCodeQuantityNew() {
        return playCodeQuantityNew;
    }

    public double getPoundageMax() {
        return poundageMax;
    }

    public double getPoundagePercent() {
        return poundagePercent;
    }

    public double getRechargeCodeQuantity() {
        return rechargeCodeQuantity;
    }

    public String getRemainingHandsFreeTimes() {
        return remainingHandsFreeTimes;
    }

    public String getRemainingWithdrawalTimes() {
        return remainingWithdrawalTimes;
    }

    public String getUnBindBank() {
        return unBindBank;
    }

    public List<UniversalBank> getUniversalList() {
        return universalList;
    }

    public void setAccountMsgConfig(String accountMsgConfig) {
        this.accountMsgConfig = accountMsgConfig;
    }

    public void setBankMaxnum(int bankMaxnum) {
        this.bankMaxnum = bankMaxnum;
    }

    public void setCodeQuantityStatus(String codeQuantityStatus) {
        this.codeQuantityStatus = codeQuantityStatus;
    }

    public void setCryptoMaxnum(int cryptoMaxnum) {
        this.cryptoMaxnum = cryptoMaxnum;
    }

    public void setDigiccyInfoList(List<DigiccyInfo> digiccyInfoList) {
        this.digiccyInfoList = digiccyInfoList;
    }

    public void setInternatBankList(List<UniversalBank> internatBankList) {
        this.internatBankList = internatBankList;
    }

    public void setIsAlipay(String isAlipay) {
        this.isAlipay = isAlipay;
    }

    public void setIsBank(String isBank) {
        this.isBank = isBank;
    }

    public void setIsDigiccy(String isDigiccy) {
        this.isDigiccy = isDigiccy;
    }

    public void setIsPoundage(String isPoundage) {
        this.isPoundage = isPoundage;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public void setIsUniversal(String isUniversal) {
        this.isUniversal = isUniversal;
    }

    public void setIsWechat(String isWechat) {
        this.isWechat = isWechat;
    }

    /**
     * List setters keep the caller's reference instead of copying it, so later changes by the
     * caller show through.
     */
    public void setLotUserAlipayList(List<BankAccount> lotUserAlipayList) {
        this.lotUserAlipayList = lotUserAlipayList;
    }

    public void setLotUserBankList(List<BankAccount> lotUserBankList) {
        this.lotUserBankList = lotUserBankList;
    }

    public void setLotUserDigiccyList(List<BankAccount> lotUserDigiccyList) {
        this.lotUserDigiccyList = lotUserDigiccyList;
    }

    public void setLotUserUniversalList(List<BankAccount> lotUserUniversalList) {
        this.lotUserUniversalList = lotUserUniversalList;
    }

    public void setLotUserWechatList(List<BankAccount> lotUserWechatList) {
        this.lotUserWechatList = lotUserWechatList;
    }

    public void setLutfcWeb(LutfcWebInfo lutfcWeb) {
        this.lutfcWeb = lutfcWeb;
    }

    public void setPlayCodeQuantity(double playCodeQuantity) {
        this.playCodeQuantity = playCodeQuantity;
    }

    public void setPlayCodeQuantityNew(double playCodeQuantityNew) {
        this.playCodeQuantityNew = playCodeQuantityNew;
    }

    public void setPoundageMax(double poundageMax) {
        this.poundageMax = poundageMax;
    }

    public void setPoundagePercent(double poundagePercent) {
        this.poundagePercent = poundagePercent;
    }

    public void setRechargeCodeQuantity(double rechargeCodeQuantity) {
        this.rechargeCodeQuantity = rechargeCodeQuantity;
    }

    public void setRemainingHandsFreeTimes(String remainingHandsFreeTimes) {
        this.remainingHandsFreeTimes = remainingHandsFreeTimes;
    }

    public void setRemainingWithdrawalTimes(String remainingWithdrawalTimes) {
        this.remainingWithdrawalTimes = remainingWithdrawalTimes;
    }

    public void setUnBindBank(String unBindBank) {
        this.unBindBank = unBindBank;
    }

    public void setUniversalList(List<UniversalBank> universalList) {
        this.universalList = universalList;
    }

    /**
     * Setter for verifydigiccy, whose field is declared next to its getter above.
     */
    public void setVerifydigiccy(String verifydigiccy) {
        this.verifydigiccy = verifydigiccy;
    }
}
