// Part of the stand-in backend server (the real server is not available).
package backend;

import com.zalrabex.cherry.model.protobuf.Protocol;

/** One user: sign-in identity, profile and the latest message ids; fields are live state. */
public final class Account {
    public final long uid;
    public final String openId;
    public final String signature;
    /** The latest token handed out by login (older ones stay known to {@link Accounts#uidForToken}). */
    public volatile String token;

    // Profile (as in MyAccountResponse / UserInfoResponse.Content).
    public volatile int oauthtype = 1; // TypeOauth.OAUTH_QQ
    public volatile String nickname;
    public volatile int sex = 1; // TypeSex.SEX_BOY
    public volatile int job;
    public volatile String avata = "";
    public volatile String born = "";   // "yyyy-MM-dd" or ""
    public volatile String aihao = "";
    public volatile String qianming = "";
    public volatile String album = "";  // "" or a JSON array of file ids
    public volatile long barid;          // the room the user owns/is in, 0 = none

    // Latest message ids per kind (0 = none yet): reported by the heartbeat, raised by the messages part.
    public volatile long immsgid;
    public volatile long commentmsgid;
    public volatile long systemmsgid;

    Account(long uid, String openId, String signature) {
        this.uid = uid;
        this.openId = openId;
        this.signature = signature;
        this.nickname = "用户" + uid;
    }

    public Protocol.UserInfoResponse.Content toContent() {
        return Protocol.UserInfoResponse.Content.newBuilder()
                .setUserid(uid).setNickname(nickname).setAvata(avata).setSex(sex).setBorn(born)
                .setJob(job).setAihao(aihao).setQianming(qianming).setAlbum(album).setBarid(barid)
                .build();
    }

    public Protocol.MyAccountResponse toMyAccount() {
        return Protocol.MyAccountResponse.newBuilder()
                .setErrorcode(200).setOauthtype(oauthtype).setNickname(nickname).setAvata(avata)
                .setSex(sex).setBorn(born).setJob(job).setAihao(aihao).setQianming(qianming)
                .setAlbum(album)
                .build();
    }
}
