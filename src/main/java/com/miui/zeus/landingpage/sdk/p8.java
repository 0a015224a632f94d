package com.miui.zeus.landingpage.sdk;

/**
 * 渠道用户信息: uid, 昵称, 性别, 头像
 */
public class p8 {
    private String uid;
    private String nickname;
    private int gender;
    private String avatar;

    public void h(String uid) {
        this.uid = uid;
    }

    public void g(String nickname) {
        this.nickname = nickname;
    }

    public void f(int gender) {
        this.gender = gender;
    }

    public void e(String avatar) {
        this.avatar = avatar;
    }

    public String c() {
        return nickname;
    }

    public int b() {
        return gender;
    }

    public String a() {
        return avatar;
    }

    @Override
    public String toString() {
        return "uid=" + uid + ",nickname=" + nickname + ",gender=" + gender + ",avatar=" + avatar;
    }
}
