// Part of the stand-in backend server (the real server is not available).
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** All accounts, by uid, by QQ openId and by login token. */
public final class Accounts {
    public static final long FIRST_UID = 10001;

    private final Map<Long, Account> byUid = new ConcurrentHashMap<>();
    private final Map<String, Account> byOpenId = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = FIRST_UID;

    /** The account of this openId, created (new uid, new signature, default profile) on its first sign-in. */
    public synchronized Account signIn(String openId) {
        Account account = byOpenId.get(openId);
        if (account == null) {
            account = new Account(nextUid++, openId, hex(16));
            byOpenId.put(openId, account);
            byUid.put(account.uid, account);
        }
        return account;
    }

    public Account get(long uid) {
        return byUid.get(uid);
    }

    /** The account when uid and signature match one made by sign-in, else null. */
    public Account check(long uid, String signature) {
        Account account = byUid.get(uid);
        return account != null && account.signature.equals(signature) ? account : null;
    }

    /** Hands out a fresh token for the account and remembers token -> uid. */
    public String issueToken(Account account) {
        String token = hex(16);
        tokens.put(token, account.uid);
        account.token = token;
        return token;
    }

    /** The uid a token was issued to, or 0. */
    public long uidForToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? 0 : uid;
    }

    public List<Account> all() {
        List<Account> list = new ArrayList<>(byUid.values());
        list.sort((a, b) -> Long.compare(a.uid, b.uid));
        return list;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
