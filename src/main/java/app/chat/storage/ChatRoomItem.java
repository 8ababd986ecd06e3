/*
 * Maps one row of the chat_rooms table as a plain Room entity. Each private field is tied to a
 * fixed column name by @ColumnInfo and is read and written through a matching getter and setter.
 * Room fills a fresh instance on a query and reads one back on an insert, so the class holds no
 * logic of its own. Numeric columns hold 0 and text columns hold null until they are set.
 */
package app.chat.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A chat room the user has entered, kept in the chat_rooms table (ChatRoomDaoImpl binds the
 * columns in this order). enterTime orders the saved rooms, newest first; envelopeType "-1" marks
 * a plain chat room, other values a red-envelope room.
 */
@Entity(tableName = "chat_rooms")
public class ChatRoomItem {

    /**
     * room_id is the primary key, so the table holds at most one row per room id. What a second
     * save of the same id does depends on the DAO's conflict rule. Renaming the field is free, but
     * changing the column name changes the schema the DAO binds to.
     */
    @PrimaryKey
    @ColumnInfo(name = "room_id")
    private String roomId;

    @ColumnInfo(name = "room_name")
    private String roomName;

    @ColumnInfo(name = "room_type")
    private String roomType;

    @ColumnInfo(name = "room_desc")
    private String roomDesc;

    @ColumnInfo(name = "room_icon")
    private String roomIcon;

    @ColumnInfo(name = "chat_icon")
    private String chatIcon;

    @ColumnInfo(name = "rong_chat_id")
    private String rongChatId;

    @ColumnInfo(name = "open_level")
    private String openLevel;

    @ColumnInfo(name = "password_level")
    private String passwordLevel;

    @ColumnInfo(name = "ban_level")
    private String banLevel;

    @ColumnInfo(name = "type")
    private String type;

    /**
     * Stored as an INTEGER column; a room saved without a count reads back as 0.
     */
    @ColumnInfo(name = "online_amount")
    private int onlineAmount;

    @ColumnInfo(name = "room_password")
    private String roomPassword;

    @ColumnInfo(name = "ban_speak_time")
    private String banSpeakTime;

    @ColumnInfo(name = "room_no")
    private String roomNo;

    @ColumnInfo(name = "forbid_private")
    private String forbidPrivate;

    @ColumnInfo(name = "sys_message")
    private String sysMessage;

    @ColumnInfo(name = "quick_dialog")
    private String quickDialog;

    /**
     * enterTime is the only long column and the only one the saved rooms are sorted by. A row
     * whose time was never set (0) therefore sorts after every row that has a positive time.
     */
    @ColumnInfo(name = "enter_time")
    private long enterTime;

    /**
     * Kept as text, so the plain-room marker "-1" has to be matched as a string with equals. A row
     * saved without a value holds null here.
     */
    @ColumnInfo(name = "envelope_type")
    private String envelopeType;

    @ColumnInfo(name = "envelope_type_name")
    private String envelopeTypeName;

    @ColumnInfo(name = "envelope_type_icon")
    private String envelopeTypeIcon;

    /**
     * min_money and max_money are REAL columns. An unset bound reads as 0.0, which looks the same
     * as an explicit zero.
     */
    @ColumnInfo(name = "min_money")
    private double minMoney;

    @ColumnInfo(name = "max_money")
    private double maxMoney;

    /**
     * min_number and max_number are INTEGER columns; as with the money bounds, an unset value
     * cannot be told apart from 0.
     */
    @ColumnInfo(name = "min_number")
    private int minNumber;

    @ColumnInfo(name = "max_number")
    private int maxNumber;

    @ColumnInfo(name = "user_send_flag")
    private String userSendFlag;

    @ColumnInfo(name = "mute")
    private String mute;

    /**
     * Room reaches these private fields only through the getter and setter pairs below, matched by
     * name and type. Each field needs both, or Room's annotation processor rejects the entity at
     * compile time.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public String getRongChatId() {
        return rongChatId;
    }

    public void setRongChatId(String rongChatId) {
        this.rongChatId = rongChatId;
    }

    public String getOpenLevel() {
        return openLevel;
    }

    public void setOpenLevel(String openLevel) {
        this.openLevel = openLevel;
    }

    public String getPasswordLevel() {
        return passwordLevel;
    }

    public void setPasswordLevel(String passwordLevel) {
        this.passwordLevel = passwordLevel;
    }

    public String getBanLevel() {
        return banLevel;
    }

    public void setBanLevel(String banLevel) {
        this.banLevel = banLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOnlineAmount() {
        return onlineAmount;
    }

    public void setOnlineAmount(int onlineAmount) {
        this.onlineAmount = onlineAmount;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public String getBanSpeakTime() {
        return banSpeakTime;
    }

    public void setBanSpeakTime(String banSpeakTime) {
        this.banSpeakTime = banSpeakTime;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getForbidPrivate() {
        return forbidPrivate;
    }

    public void setForbidPrivate(String forbidPrivate) {
        this.forbidPrivate = forbidPrivate;
    }

    public String getSysMessage() {
        return sysMessage;
    }

    public void setSysMessage(String sysMessage) {
        this.sysMessage = sysMessage;
    }

    public String getQuickDialog() {
        return quickDialog;
    }

    public void setQuickDialog(String quickDialog) {
        this.quickDialog = quickDialog;
    }

    public long getEnterTime() {
        return enterTime;
    }

    /**
     * No check is made on the value. Rows are ordered by this number alone, so every writer must
     * store times on the same clock.
     */
    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public String getEnvelopeType() {
        return envelopeType;
    }

    public void setEnvelopeType(String envelopeType) {
        this.envelopeType = envelopeType;
    }

    public String getEnvelopeTypeName() {
        return envelopeTypeName;
    }

    public void setEnvelopeTypeName(String envelopeTypeName) {
        this.envelopeTypeName = envelopeTypeName;
    }

    public String getEnvelopeTypeIcon() {
        return envelopeTypeIcon;
    }

    public void setEnvelopeTypeIcon(String envelopeTypeIcon) {
        this.envelopeTypeIcon = envelopeTypeIcon;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getUserSendFlag() {
        return userSendFlag;
    }

    public void setUserSendFlag(String userSendFlag) {
        this.userSendFlag = userSendFlag;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }
}
