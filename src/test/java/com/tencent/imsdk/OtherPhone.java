package com.tencent.imsdk;

/** Another phone's IM client in this process: the anchor's side of the live-room tests. */
public final class OtherPhone {

    private OtherPhone() {
    }

    /** A client logged in as the user and a member of the group (the app's IM set up before). */
    public static TIMManager inGroup(String user, String group) {
        TIMManager client = new TIMManager();
        client.login(user, "sig", new TIMUserConfig(), null);
        client.joinGroup(group, null);
        return client;
    }
}
