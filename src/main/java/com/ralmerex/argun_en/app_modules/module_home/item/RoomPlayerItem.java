/*
 * Plain data holder for one player shown in a room: nickname, level, avatar, a room-keeper flag
 * and a remark, each with a getter and setter, no validation, and Java defaults (null strings,
 * false flag) until set.
 */
package com.ralmerex.argun_en.app_modules.module_home.item;

/**
 * @description 房间内玩家状态
 */
public class RoomPlayerItem {
    private String playerNickname;
    private String playerLevel;
    private String playerAvatar;
    /**
     * Exposed as isRoomKeeper() and setRoomKeeper(), so bean-style tools see the property as
     * roomKeeper rather than isRoomKeeper.
     */
    private boolean isRoomKeeper;
    private String playerRemark;

    public String getPlayerNickname() {
        return playerNickname;
    }

    public void setPlayerNickname(String playerNickname) {
        this.playerNickname = playerNickname;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlayerAvatar() {
        return playerAvatar;
    }

    public void setPlayerAvatar(String playerAvatar) {
        this.playerAvatar = playerAvatar;
    }

    public boolean isRoomKeeper() {
        return isRoomKeeper;
    }

    public void setRoomKeeper(boolean roomKeeper) {
        isRoomKeeper = roomKeeper;
    }

    public String getPlayerRemark() {
        return playerRemark;
    }

    public void setPlayerRemark(String playerRemark) {
        this.playerRemark = playerRemark;
    }
}
