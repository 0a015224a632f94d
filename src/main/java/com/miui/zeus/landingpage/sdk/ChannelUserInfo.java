/*
 * Mutable holder for a channel user's uid, nickname, gender and avatar, filled through setters.
 * uid has no getter and appears only in toString, which prints all four fields as comma-separated
 * name=value pairs. gender stays 0 until it is set.
 */
package com.miui.zeus.landingpage.sdk;

/**
 * 渠道用户信息: uid, 昵称, 性别, 头像
 */
public class ChannelUserInfo {
    private String uid;
    private String nickname;
    private int gender;
    private String avatar;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "uid=" + uid + ",nickname=" + nickname + ",gender=" + gender + ",avatar=" + avatar;
    }
}
