/*
 * Holds a user's profile and moves it between forms. The Content constructor builds it from a
 * UserInfoResponse entry, parsing the born date and the album JSON, while buildAlbum turns the
 * album back into JSON text. It also round-trips through a Parcel and through Java serialization,
 * with Sex and Job nested as their own Parcelable, Serializable values. Identity rests on the uid
 * alone, through equals and hashCode, and setters return this so calls can be chained.
 */
package com.zalrabex.cherry.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import com.zalrabex.framework.utils.DateUtils;
import com.zalrabex.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import logging.Logger;
import service.ServiceLocator;
import upload.FileUploadApi;

public class UserInfo implements Parcelable, Serializable {

    /**
     * Changing this makes instances serialized under the old value unreadable; the nested Sex and
     * Job carry their own.
     */
    private static final long serialVersionUID = 2L;
    private static final String TAG = UserInfo.class.getSimpleName();

    /**
     * Wraps a raw sex code; BOY and GIRL are the named values, but any int is stored.
     */
    public static class Sex implements Parcelable, Serializable {

        private static final int MAX_SUPPORT = 2;
        private static final long serialVersionUID = 2L;
        public static final int BOY = 1;
        public static final int GIRL = 2;

        public static Sex from(int sex) {
            return new Sex(sex);
        }

        private int sex;

        public Sex(int sex) {
            this.sex = sex;
        }

        /**
         * Maps 1 to SEX_BOY and 2 to SEX_GIRL; any other code, such as 0 or 3, falls back to
         * SEX_BOY.
         */
        public Protocol.TypeSex toTypeSex() {
            return sex == BOY ? Protocol.TypeSex.SEX_BOY : sex == GIRL ? Protocol.TypeSex.SEX_GIRL : Protocol.TypeSex.SEX_BOY;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * True for every code up to MAX_SUPPORT, so 2 passes and 3 does not.
         */
        public boolean isSupport() {
            return sex <= MAX_SUPPORT;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes exactly one int; the Parcel constructor below must read it back the same way.
            dest.writeInt(this.sex);
        }

        protected Sex(Parcel in) {
            this.sex = in.readInt();
        }

        public static final Creator<Sex> CREATOR = new SexCreator();


    }

    /**
     * Wraps a raw job code; JOB_NONE and JOB_SUDENT are the named values, but any int is stored.
     */
    public static class Job implements Parcelable, Serializable {

        private static final int MAX_SUPPORT = 1;
        private static final long serialVersionUID = 2L;
        public static final int JOB_NONE = 0;
        public static final int JOB_SUDENT = 1;

        public static Job from(int sex) {
            return new Job(sex);
        }

        private int job;

        public Job(int job) {
            this.job = job;
        }

        /**
         * True for codes up to MAX_SUPPORT, so 0 and 1 pass and 2 does not.
         */
        public boolean isSupport() {
            return job <= MAX_SUPPORT;
        }

        public int getJob() {
            return job;
        }

        public void setJob(int job) {
            this.job = job;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.job);
        }

        protected Job(Parcel in) {
            this.job = in.readInt();
        }

        public static final Creator<Job> CREATOR = new JobCreator();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Only nickName, sign and album start non-null; the other reference fields stay null until
     * set, and a birthday of 0 means no date.
     */
    private long uid;
    private String nickName = "";
    private Sex sex;
    private Job job;
    private String cherryId;
    private String avata;
    private long roomId;
    private String interest;
    private long birthday;
    private String sign = "";
    private List<String> album = new ArrayList<>();

    public UserInfo() {
    }

    public UserInfo(long uid) {
        this.uid = uid;
    }

    /**
     * Returns null, not an empty list, when StringUtils.isEmpty reports no contents; otherwise it
     * gives one UserInfo per entry, in the same order.
     */
    public static List<UserInfo> parseFrom(List<Protocol.UserInfoResponse.Content> contents) {
        List<UserInfo> userInfoList = null;
        if (!StringUtils.isEmpty(contents)) {
            userInfoList = new ArrayList<>();
            for (Protocol.UserInfoResponse.Content content : contents) {
                userInfoList.add(new UserInfo(content));
            }
        }
        return userInfoList;
    }

    /**
     * Copies the given profile into this one; a null argument leaves this object untouched.
     */
    public void deepUpdateFrom(UserInfo userInfo) {
        if (userInfo != null) {
            setNickName(userInfo.nickName);
            // A missing Sex becomes code 1 and a missing Job becomes code 0. Fresh instances are
            // built, so the two objects never share them.
            setSex(Sex.from(userInfo.getSex() == null ? Sex.from(1).getSex(): userInfo.getSex().getSex()));
            setUid(userInfo.uid);
            setJob(Job.from(userInfo.getJob() == null ? Job.from(0).getJob(): userInfo.getJob().getJob()));
            setAvata(userInfo.avata);
            setRoomId(userInfo.roomId);
            setInterest(userInfo.interest);
            setBirthday(userInfo.birthday);
            setSign(userInfo.sign);
            // The album is copied, so later changes to the source's list do not reach this object.
            setAlbum(new ArrayList<>(userInfo.album));
        }
    }

    /**
     * Copies each field of the protobuf entry; born is parsed as a yyyy-MM-dd date and album as a
     * JSON array of names.
     */
    public UserInfo(Protocol.UserInfoResponse.Content content) {
        setUid(content.getUserid());
        setNickName(content.getNickname());
        setSex(Sex.from(content.getSex()));
        setJob(Job.from(content.getJob()));
        setAvata(content.getAvata());
        setRoomId(content.getBarid());
        setBirthday(parseBirthday(content.getBorn()));
        setInterest(content.getAihao());
        setSign(content.getQianming());
        setAlbum(parseAlbum(content.getAlbum()));
    }

    /**
     * Returns milliseconds from DateUtils.parse for a yyyy-MM-dd string, or 0 when the string is
     * empty or DateUtils.parse returns null.
     */
    public long parseBirthday(String birthday) {
        long dobTime = 0;
        if (!StringUtils.isEmpty(birthday)) {
            Date date = DateUtils.parse(birthday, "yyyy-MM-dd");
            if (date != null) {
                dobTime = date.getTime();
            }
        }
        return dobTime;
    }

    /**
     * Inverse of parseAlbum: the names become JSON array text such as ["a","b"], and an empty
     * album gives the empty string.
     */
    public String buildAlbum() {
        String album = "";
        if (StringUtils.isEmpty(this.album)) {
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                for (String s : this.album) {
                    jsonArray.put(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            album = jsonArray.toString();
        }
        return album;
    }

    /**
     * Empty entries are dropped and non-string items become text, so ["a","",1] yields "a" and
     * "1".
     */
    public List<String> parseAlbum(String album) {
        // Empty input returns the immutable Collections.emptyList(), while parsed input always
        // gets a new ArrayList.
        List<String> alb = Collections.emptyList();
        if (StringUtils.isEmpty(album)) {
        } else {
            alb = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(album);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    String name = jsonArray.optString(i);
                    if (!StringUtils.isEmpty(name)) {
                        alb.add(name);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is only logged, and an empty list comes back.
                Logger.log(TAG, "error:" + e.getMessage());
            }
        }
        return alb;
    }

    public Sex getSex() {
        return sex;
    }

    public UserInfo setSex(Sex sex) {
        this.sex = sex;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public UserInfo setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public UserInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public Job getJob() {
        return job;
    }

    public UserInfo setJob(Job job) {
        this.job = job;
        return this;
    }

    public String getAvata() {
        return avata;
    }

    /**
     * A value starting with http is used as given; anything else, null included, goes to
     * FileUploadApi.buildImageUrl with the requested size.
     */
    public String getFitAvater(int size) {
        return avata != null && avata.startsWith("http") ?  avata : ServiceLocator.get(FileUploadApi.class).buildImageUrl(avata, size);
    }

    public UserInfo setAvata(String avata) {
        this.avata = avata;
        return this;
    }

    public long getRoomId() {
        return roomId;
    }

    public UserInfo setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public UserInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getCherryId() {
        return cherryId;
    }

    public UserInfo setCherryId(String cherryId) {
        this.cherryId = cherryId;
        return this;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getBirthdayFormatString() {
        // A birthday of 0 is rendered as the empty string rather than a formatted date.
        return birthday == 0 ? "": DateUtils.format(birthday, "yyyy-MM-dd");
    }

    public UserInfo setBirthday(long birthday) {
        this.birthday = birthday;
        return this;
    }

    public List<String> getAlbum() {
        return album;
    }

    /**
     * Builds one PhotoInfo per album name with the given size; an empty album gives an immutable
     * empty list.
     */
    public List<PhotoInfo> getAlbumPhotoInfos(int size) {
        List<PhotoInfo> infos = Collections.emptyList();
        if (StringUtils.isEmpty(album)) {

        } else {
            infos = new ArrayList<>();
            // The loop variable hides the field only inside the loop body; the expression after
            // the colon still reads the field.
            for (String album : album) {
                infos.add(PhotoInfo.txwxPhoto(album, size));
            }
        }
        return infos;
    }

    public UserInfo setAlbum(List<String> album) {
        this.album = album;
        return this;
    }

    public String getInterest() {
        return interest;
    }

    public UserInfo setInterest(String interest) {
        this.interest = interest;
        return this;
    }

    /**
     * Resets only nickName and uid; every other field keeps its value.
     */
    public void clear() {
        nickName = null;
        uid = 0;
    }

    /**
     * Two users are equal whenever their uids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (UserInfo.class.isInstance(o)) {
            UserInfo compare = (UserInfo) o;
            if (this.uid == compare.getUid()) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Truncates the long uid to int, so equal uids always hash alike; uid 4294967301 and uid 5
        // both hash to 5 but stay unequal.
        return (int) uid;
    }

    @Override
    public String toString() {
        // Birthday, interest and album are left out.
        return "UserInfo{" +
                "uid=" + uid + "cherryId=" + cherryId +
                ", nickName='" + nickName +
                ", sign=" + sign +
                ", sex=" + sex +
                ", job=" + job +
                ", avata='" + avata +
                ", roomId=" + roomId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, since a Parcel is read
        // back by position.
        dest.writeLong(this.uid);
        dest.writeString(this.nickName);
        dest.writeString(this.cherryId);
        // Sex and Job are written with their class name and read back through their CREATOR.
        dest.writeParcelable(this.sex, flags);
        dest.writeParcelable(this.job, flags);
        dest.writeLong(this.roomId);
        dest.writeString(this.avata);
        dest.writeString(this.sign);
        dest.writeLong(this.birthday);
        dest.writeStringList(this.album);
        dest.writeString(this.interest);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; sex and job use their classes'
     * loaders to find CREATOR.
     */
    protected UserInfo(Parcel in) {
        this.uid = in.readLong();
        this.nickName = in.readString();
        this.cherryId = in.readString();
        this.sex = in.readParcelable(Sex.class.getClassLoader());
        this.job = in.readParcelable(Job.class.getClassLoader());
        this.roomId = in.readLong();
        this.avata = in.readString();
        this.sign = in.readString();
        this.birthday = in.readLong();
        this.album = in.createStringArrayList();
        this.interest = in.readString();
    }
}
