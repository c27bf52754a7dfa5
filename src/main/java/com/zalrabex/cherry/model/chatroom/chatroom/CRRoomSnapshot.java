/*
 * Holds a chat room's state as read from JSON and carries it between Android components through
 * Parcel. The snapshot owns the officer ids and the seat list, and finds seats by number or by
 * occupant with linear scans. A Seat can be freed or overwritten from a newer copy of the same
 * seat, so a caller can apply a pushed seat to the object it already holds. Each Parcel
 * constructor reads its fields in exactly the order its writeToParcel writes them, so the two must
 * always be changed together.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalrabex.cherry.model.user.UserIdsSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's state as the server sends it (snapshot JSON, then NTY pushes): name, subject, lock,
 * online count, owner, officers and the mic seats, with the version that orders the updates.
 */
public class CRRoomSnapshot implements Parcelable {
    private String address;
    private long barid;
    private int locked;
    private int mode;
    private String name;
    private int online;
    private long owner;
    private long version;
    private String subject;
    private int closed;
    /**
     * Both lists start empty because the Parcel constructor's readList and readTypedList append
     * into an existing list. The seat lookups below also need seat to be non-null, since they
     * iterate it directly.
     */
    private List<Long> officer = new ArrayList<>();
    private List<Seat> seat = new ArrayList<>();

    public CRRoomSnapshot() {
    }

    /**
     * Reads the fields back in the same order writeToParcel writes them, and fills the two
     * pre-created lists. Adding a field here without adding it in writeToParcel shifts every later
     * read.
     */
    protected CRRoomSnapshot(Parcel in) {
        address = in.readString();
        barid = in.readLong();
        locked = in.readInt();
        mode = in.readInt();
        name = in.readString();
        online = in.readInt();
        owner = in.readLong();
        version = in.readLong();
        subject = in.readString();
        closed = in.readInt();
        in.readList(officer, Long.class.getClassLoader());
        in.readTypedList(seat, Seat.CREATOR);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getBarid() {
        return barid;
    }

    public void setBarid(long barid) {
        this.barid = barid;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    /**
     * Only the value 1 counts as locked. Any other value, such as 0 or the -1 that ChatroomNty
     * uses for an omitted field, reads as unlocked.
     */
    public boolean isLocked() {
        return locked == 1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public List<Long> getOfficer() {
        return officer;
    }

    public void setOfficer(List<Long> officer) {
        this.officer = officer;
    }

    public List<Seat> getSeat() {
        return seat;
    }

    public void setSeat(List<Seat> seat) {
        this.seat = seat;
    }

    /** The seat with this number, or null. */
    public Seat getSeatByPosition(int num) {
        // Returns the first seat whose num matches. For example, with seats numbered 0 to 8,
        // getSeatByPosition(3) checks four entries, and getSeatByPosition(9) scans them all and
        // returns null.
        for (Seat s : seat) {
            if (s.getNum() == num) {
                return s;
            }
        }
        return null;
    }

    /** The first seat the user sits on, or null. */
    public Seat getSeatByUserId(long userId) {
        // isUser is false for a seat with no user, so an empty seat never matches, not even for
        // userId 0.
        for (Seat s : seat) {
            if (s.isUser(userId)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "CRRoomSnapshot{barid=" + barid + ", owner=" + owner + ", name='" + name + "', subject='" + subject
                + "', locked=" + locked + ", online=" + online + ", version=" + version + ", seat=" + seat + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeLong(barid);
        dest.writeInt(locked);
        dest.writeInt(mode);
        dest.writeString(name);
        dest.writeInt(online);
        dest.writeLong(owner);
        dest.writeLong(version);
        dest.writeString(subject);
        dest.writeInt(closed);
        // writeList tags each boxed Long with its type, so readList with the Long class loader can
        // restore the values.
        dest.writeList(officer);
        // Each Seat is written with its own writeToParcel, and the constructor reads it back with
        // Seat.CREATOR.
        dest.writeTypedList(seat);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CRRoomSnapshot> CREATOR = new CRRoomSnapshotCreator();

    /** One mic seat: its number (0 is the owner's), its state (0 free, 1 on mic, 2 locked) and its user. */
    public static class Seat implements Parcelable, UserIdsSource {
        /**
         * num is the seat's position and is never touched by resetNormal or updateFrom, so a seat
         * keeps its number for its whole life.
         */
        private int num;
        private int used;
        private User user;

        public Seat() {
        }

        protected Seat(Parcel in) {
            num = in.readInt();
            used = in.readInt();
            user = in.readParcelable(User.class.getClassLoader());
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * An empty seat yields 0, so this value alone cannot tell an empty seat from a user whose
         * id is 0.
         */
        public long getUserId() {
            return user == null ? 0 : user.getUserId();
        }

        /**
         * The three state checks test used against 0, 1 and 2. A value outside that range makes
         * all three false.
         */
        public boolean isNormal() {
            return used == 0;
        }

        public boolean isOnMic() {
            return used == 1;
        }

        public boolean isLock() {
            return used == 2;
        }

        /**
         * An empty seat is neither mic-forbidden nor mic-normal, because both checks need a user.
         */
        public boolean isMicForbit() {
            return user != null && user.getMic() == 0;
        }

        public boolean isMicNormal() {
            return user != null && user.getMic() == 1;
        }

        public boolean isUser(long userId) {
            return user != null && user.getUserId() == userId;
        }

        /** Frees the seat: no user, not locked. */
        public void resetNormal() {
            // num is kept, so the freed seat stays at its position in the room's list.
            used = 0;
            user = null;
        }

        /** Takes the state and user of a newer copy of this seat. */
        public void updateFrom(Seat other) {
            // Copies the state and the User reference from other, not a copy of the User, so both
            // seats then share one User object. The caller must match the two seats by num first,
            // because num is not copied.
            used = other.used;
            user = other.user;
        }

        @Override
        public Long[] getUserIds() {
            // Returns an empty array for a free seat and one id for an occupied seat.
            return user == null ? new Long[0] : new Long[]{user.getUserId()};
        }

        @Override
        public String toString() {
            return "Seat{num=" + num + ", used=" + used + ", user=" + user + "}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(num);
            dest.writeInt(used);
            // writeParcelable accepts a null user, and the constructor reads it back with User's
            // class loader.
            dest.writeParcelable(user, flags);
        }

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<Seat> CREATOR = new SeatCreator();
    }

    /** The user on a seat and whether the user's mic is allowed (1) or forbidden (0). */
    public static class User implements Parcelable {
        /**
         * Maps the JSON key "userid" to this camel-case field.
         */
        @SerializedName("userid")
        private long userId;
        /**
         * mic starts at 1, so a user read through the no-arg constructor without a mic value
         * counts as allowed to speak.
         */
        private int mic = 1;

        public User() {
        }

        protected User(Parcel in) {
            userId = in.readLong();
            mic = in.readInt();
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getMic() {
            return mic;
        }

        public void setMic(int mic) {
            this.mic = mic;
        }

        @Override
        public String toString() {
            return "User{userId=" + userId + ", mic=" + mic + "}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeInt(mic);
        }

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<User> CREATOR = new UserCreator();
    }
}
