/*
 * Classifies and parses the JSON text frames of a room socket, and defines the packet classes for
 * both directions. A receiver first calls parseOp to learn the kind of frame, then calls the
 * matching parse method. Every parse path catches RuntimeException and returns UNKOWN or null
 * instead of throwing, so callers test the result instead of using try/catch. Outgoing packets are
 * the request subclasses, turned into text with getJsonContent.
 */
package com.zalrabex.cherry.model.protobuf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.framework.utils.JsonUtils;

import java.util.List;

/**
 * The JSON packets of a room's websocket: {"op", "ver", "seq", "body"}. The client sends login
 * (op 1) and heartbeat (op 3); the server answers with op 2 and op 4, echoing seq, and pushes
 * room changes as op 5.
 */
public final class JsonPacketHelper {

    private JsonPacketHelper() {
    }

    public enum Op {
        /**
         * Only server-sent ops are listed. The client ops 1 and 3 have no entry, so a frame
         * carrying them maps to UNKOWN.
         */
        UNKOWN(0), LOGIN_RES(2), HEARTBEAT_RES(4), NTY(5);

        final int value;

        Op(int value) {
            this.value = value;
        }

        /**
         * Linear lookup by number. For example, of(4) returns HEARTBEAT_RES, while of(1) or of(7)
         * returns UNKOWN.
         */
        static Op of(int value) {
            for (Op op : values()) {
                if (op.value == value) {
                    return op;
                }
            }
            return UNKOWN;
        }
    }

    /** The op of a received packet; UNKOWN when it is not a JSON object with an op. */
    public static Op parseOp(String data) {
        try {
            // Malformed text, a non-object root such as "[1]", or a non-numeric op all throw a
            // RuntimeException here, and the catch below turns each into UNKOWN.
            JsonObject json = JsonParser.parseString(data).getAsJsonObject();
            return json.has("op") ? Op.of(json.get("op").getAsInt()) : Op.UNKOWN;
        } catch (RuntimeException e) {
            return Op.UNKOWN;
        }
    }

    public static LoginChatroomRsp parseLoginResponse(String data) {
        return parse(data, LoginChatroomRsp.class);
    }

    public static ChatroomHeatbeatRes parseHeartbeatResponse(String data) {
        return parse(data, ChatroomHeatbeatRes.class);
    }

    public static ChatroomNty parseNotify(String data) {
        ChatroomNty nty = parse(data, ChatroomNty.class);
        // A push without a body is of no use to the room.
        return nty == null || nty.getBody() == null ? null : nty;
    }

    /**
     * Any RuntimeException raised while converting becomes null, so one bad frame does not end the
     * caller's read loop.
     */
    private static <T> T parse(String data, Class<T> type) {
        try {
            return JsonUtils.fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class ChatroomJsonPacket {
        private int op;
        private int ver;
        private int seq;

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getOp() {
            return op;
        }

        public void setOp(int op) {
            this.op = op;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        /**
         * Maps the raw op through Op.of, so an op without an enum entry reads as UNKOWN.
         */
        public Op getEnumOp() {
            return Op.of(op);
        }

        public String getJsonContent() {
            return JsonUtils.toJson(this);
        }

        @Override
        public String toString() {
            return getJsonContent();
        }
    }

    /**
     * The login request is built with setters; the body carries the room id, token and user id.
     */
    public static class LoginChatroomReq extends ChatroomJsonPacket {
        private BodyBean body;

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public static class BodyBean {
            private long barid;
            private String token;
            private long userid;

            public void setBarid(long barid) {
                this.barid = barid;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setUserid(long userid) {
                this.userid = userid;
            }
        }
    }

    public static class LoginChatroomRsp extends ChatroomJsonPacket {
    }

    public static class ChatroomHeatbeatReq extends ChatroomJsonPacket {
    }

    public static class ChatroomHeatbeatRes extends ChatroomJsonPacket {
    }

    /** A push of what changed in a room; online and locked are -1 when the push leaves them out. */
    public static class ChatroomNty extends ChatroomJsonPacket {
        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public static class BodyBean {
            private long barid;
            private long version;
            private String name;
            private String subject;
            private int online = -1;
            private int locked = -1;
            /**
             * Pushed seats use CRRoomSnapshot.Seat, the same type that Seat.updateFrom accepts, so
             * they can be applied to the snapshot's seats directly.
             */
            private List<CRRoomSnapshot.Seat> seat;
            /**
             * enter, quit, gift and seat have no initial value, so they stay null unless the push
             * carries them. Each one needs a null check before use.
             */
            private List<EnterBean> enter;
            private List<QuitBean> quit;
            private GiftBean gift;

            public long getBarid() {
                return barid;
            }

            public long getVersion() {
                return version;
            }

            public String getName() {
                return name;
            }

            public String getSubject() {
                return subject;
            }

            public int getOnline() {
                return online;
            }

            public int getLocked() {
                return locked;
            }

            public List<CRRoomSnapshot.Seat> getSeat() {
                return seat;
            }

            public List<EnterBean> getEnter() {
                return enter;
            }

            public List<QuitBean> getQuit() {
                return quit;
            }

            public GiftBean getGift() {
                return gift;
            }

            public static class EnterBean {
                private long userid;
                private String nickname;

                public long getUserid() {
                    return userid;
                }

                public String getNickname() {
                    return nickname;
                }
            }

            public static class QuitBean {
                private long userid;
                private String nickname;

                public long getUserid() {
                    return userid;
                }

                public String getNickname() {
                    return nickname;
                }
            }

            public static class GiftBean {
                private int giftid;
                private int num;
                private long fromuserid;
                private String fromusernickname;
                private long touserid;

                public int getGiftid() {
                    return giftid;
                }

                public int getNum() {
                    return num;
                }

                public long getFromuserid() {
                    return fromuserid;
                }

                public String getFromusernickname() {
                    return fromusernickname;
                }

                public long getTouserid() {
                    return touserid;
                }
            }
        }
    }
}
