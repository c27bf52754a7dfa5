// Part of the stand-in backend server (the real server is not available).
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The match queue and the loves it makes: a user waiting is paired with the first waiting user
 * of the other sex; both get a type-1 system message, and a type-2 one when the love ends.
 */
public final class Loves {
    public static final int SYSTEM_LOVE_MATCH = 1;
    public static final int SYSTEM_LOVE_BYE = 2;

    public static final class Love {
        public final long loveid;
        public final long userida;
        public final long useridb;
        public final int stampbegin;
        public volatile int stampend;
        public volatile int over;

        Love(long loveid, long userida, long useridb) {
            this.loveid = loveid;
            this.userida = userida;
            this.useridb = useridb;
            this.stampbegin = (int) (System.currentTimeMillis() / 1000);
        }

        public long peerOf(long uid) {
            return uid == userida ? useridb : userida;
        }
    }

    private final BackendServer server;
    /** Waiting users and their sex (1 boy, 2 girl), in the order they came. */
    private final Map<Long, Integer> queue = new LinkedHashMap<>();
    private final Map<Long, Love> current = new HashMap<>();
    private final Map<Long, Love> loves = new HashMap<>();
    private long nextLove = 1;

    Loves(BackendServer server) {
        this.server = server;
    }

    /**
     * uid (of this sex) enters or polls the queue. Returns the peer's uid when uid is in a love
     * (just made or made while it waited), else 0 (waiting: see {@link #front}).
     */
    public long enter(long uid, int sex) {
        Love love;
        synchronized (this) {
            Love mine = current.get(uid);
            if (mine != null) {
                return mine.peerOf(uid);
            }
            Long partner = null;
            for (Map.Entry<Long, Integer> e : queue.entrySet()) {
                if (e.getValue() != sex && e.getKey() != uid) {
                    partner = e.getKey();
                    break;
                }
            }
            if (partner == null) {
                queue.put(uid, sex);
                return 0;
            }
            queue.remove(partner);
            queue.remove(uid);
            love = new Love(nextLove++, partner, uid);
            loves.put(love.loveid, love);
            current.put(partner, love);
            current.put(uid, love);
        }
        notifyBoth(love, SYSTEM_LOVE_MATCH);
        return love.peerOf(uid);
    }

    /** How many users of uid's sex wait ahead of it (0 when it is not waiting). */
    public synchronized int front(long uid) {
        Integer sex = queue.get(uid);
        int ahead = 0;
        for (Map.Entry<Long, Integer> e : queue.entrySet()) {
            if (e.getKey() == uid) {
                return ahead;
            }
            if (e.getValue().equals(sex)) {
                ahead++;
            }
        }
        return 0;
    }

    public synchronized void quit(long uid) {
        queue.remove(uid);
    }

    public synchronized boolean isWaiting(long uid) {
        return queue.containsKey(uid);
    }

    /** uid's love that has not ended, or null. */
    public synchronized Love current(long uid) {
        return current.get(uid);
    }

    /** Ends the love if uid is in it and it has not ended; false otherwise. */
    public boolean bye(long uid, long loveid) {
        Love love;
        synchronized (this) {
            love = loves.get(loveid);
            if (love == null || love.over != 0 || (love.userida != uid && love.useridb != uid)) {
                return false;
            }
            love.over = 1;
            love.stampend = (int) (System.currentTimeMillis() / 1000);
            current.remove(love.userida);
            current.remove(love.useridb);
        }
        notifyBoth(love, SYSTEM_LOVE_BYE);
        return true;
    }

    private void notifyBoth(Love love, int type) {
        for (long uid : new long[]{love.userida, love.useridb}) {
            server.messages().addSystem(uid, type,
                    "{\"loveid\":" + love.loveid + ",\"lover\":" + love.peerOf(uid) + "}");
        }
    }
}
