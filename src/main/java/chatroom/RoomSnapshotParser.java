/*
 * Builds a CRRoomSnapshot from one JSON object, copying each known key only when it is present, so
 * absent keys keep the snapshot's defaults. Arrays become lists: officer ids become Long values,
 * and seat entries become Seat objects with an optional User. Any exception during parsing
 * discards the half-built snapshot and returns null.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalrabex.framework.utils.TextCodec;
import logging.Logger;

public class RoomSnapshotParser {
    
    // Parses a room snapshot JSON string; returns null when it can't be parsed.
    public static CRRoomSnapshot parse(String data) {
        CRRoomSnapshot snapshot = null;
        try {
            // Malformed text throws here, reaching the catch and returning null.
            JSONObject jsonObject = new JSONObject(data);
            snapshot = new CRRoomSnapshot();
            // Only the presence of each key is checked. A present value of the wrong type falls
            // back to the opt default; for example, a non-numeric online value gives 0.
            if (jsonObject.has("address")) {
                snapshot.setAddress(jsonObject.optString("address"));
            }
            if (jsonObject.has("barid")) {
                snapshot.setBarid(jsonObject.optLong("barid"));
            }
            if (jsonObject.has("locked")) {
                int lock = jsonObject.optInt("locked");
                // Values other than 0 and 1 are ignored, so locked 2 leaves the default lock
                // state.
                if (lock==0 || lock==1) {
                    snapshot.setLocked(lock);
                }
            }
            if (jsonObject.has("mode")) {
                snapshot.setMode(jsonObject.optInt("mode"));
            }
            if (jsonObject.has("name")) {
                String name = jsonObject.optString("name");
                // Name and subject are passed through TextCodec.decode before they are stored. The
                // other string field, address, is stored as read.
                snapshot.setName(TextCodec.decode(name));
            }
            if (jsonObject.has("online")) {
                snapshot.setOnline(jsonObject.optInt("online"));
            }
            if (jsonObject.has("owner")) {
                snapshot.setOwner(jsonObject.optLong("owner"));
            }
            if (jsonObject.has("version")) {
                snapshot.setVersion(jsonObject.optLong("version"));
            }
            if (jsonObject.has("subject")) {
                String subject = jsonObject.optString("subject");
                snapshot.setSubject(TextCodec.decode(subject));
            }
            if (jsonObject.has("closed")) {
                snapshot.setClosed(jsonObject.optInt("closed"));
            }
            if (jsonObject.has("officer")) {
                // An officer key that is present but is not an array still stores an empty list.
                // Entries that are not numbers become 0.
                JSONArray officers = jsonObject.optJSONArray("officer");
                List<Long> users = new ArrayList<>();
                if (officers != null) {
                    int len = officers.length();
                    for (int i = 0; i < len; i++) {
                        long uid = officers.optLong(i);
                        users.add(uid);
                    }
                }
                snapshot.setOfficer(users);
            }
            if (jsonObject.has("seat")) {
                List<CRRoomSnapshot.Seat> seats = new ArrayList<>();
                JSONArray seatArray = jsonObject.optJSONArray("seat");
                if (seatArray != null) {
                    int len = seatArray.length();
                    for (int i = 0; i < len; i++) {
                        // A seat entry that is not an object gives null here, and the next call
                        // then throws, so the whole parse returns null.
                        JSONObject seatObject = seatArray.optJSONObject(i);
                        CRRoomSnapshot.Seat seat = new CRRoomSnapshot.Seat();
                        // Missing num or used values become 0.
                        seat.setNum(seatObject.optInt("num"));
                        seat.setUsed(seatObject.optInt("used"));

                        JSONObject userObject = seatObject.optJSONObject("user");
                        if (userObject != null) {
                            CRRoomSnapshot.User user = new CRRoomSnapshot.User();
                            seat.setUser(user);
                            // A user with no userid gets 0, and one with no mic gets 1.
                            user.setUserId(userObject.optLong("userid", 0));
                            user.setMic(userObject.optInt("mic", 1));
                        }
                        seats.add(seat);
                    }
                }
                snapshot.setSeat(seats);
            }
        } catch (Exception e) {
            Logger.error("CRHelper", "parseRoomSnapshot:" + "error:" + e.getMessage());
            snapshot = null;
        }
        return snapshot;
    }

}
