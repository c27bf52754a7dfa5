// Part of the stand-in backend server (the real server is not available).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift catalogue and recharge products (from gifts.json), balances, gift records and orders.
 * Histories and rankings are computed from the records.
 */
public final class Gifts {
    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    /** Balance too low to pay for the gift. */
    public static final int BALANCE_LOW = 9;
    public static final int PAGE_SIZE = 20;

    public static final class Gift {
        public int giftid;
        public String name;
        public String image;
        public int diamond;
        public int golden;
        public int xopen;
    }

    public static final class Product {
        public int productid;
        public int diamond;
        public int gold;
        public double price;
    }

    public static final class Balance {
        public long diamond;
        public long diamondShou;
        public long diamondSong;
        public long golden;
        public long goldenShou;
        public long goldenSong;
    }

    /** One gift sent: who to whom, which gift, how many, in which room, when. */
    public static final class Record {
        public final long from;
        public final long to;
        public final int giftid;
        public final int num;
        public final long barid;
        public final int stamp;
        /** Rank value: a diamond counts as 100 gold. */
        final long value;

        Record(long from, long to, Gift gift, int num, long barid) {
            this.from = from;
            this.to = to;
            this.giftid = gift.giftid;
            this.num = num;
            this.barid = barid;
            this.stamp = (int) (System.currentTimeMillis() / 1000);
            this.value = (gift.diamond * 100L + gift.golden) * num;
        }
    }

    /** A recharge order; nothing here ever pays it. */
    public static final class Order {
        public final String orderid;
        public final long uid;
        public final int productid;
        public final int num;
        public final int stamp;

        Order(String orderid, long uid, int productid, int num) {
            this.orderid = orderid;
            this.uid = uid;
            this.productid = productid;
            this.num = num;
            this.stamp = (int) (System.currentTimeMillis() / 1000);
        }
    }

    /** The data file's shape. */
    private static final class Catalogue {
        String title;
        Balance start;
        List<Gift> gifts;
        List<Product> products;
    }

    private final Catalogue catalogue;
    private final Map<Long, Balance> balances = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private long nextOrder = 1;
    /** The ranking order last answered to a user, by "uid:command", for the rank changes. */
    private final Map<String, List<Long>> seen = new HashMap<>();

    private Gifts(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** Reads backend/gifts.json from the class path, else stubs/backend/gifts.json under the working directory. */
    static Gifts load() {
        try (InputStream in = openCatalogue();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gifts(new Gson().fromJson(reader, Catalogue.class));
        } catch (IOException e) {
            throw new IllegalStateException("gift catalogue: " + e.getMessage(), e);
        }
    }

    private static InputStream openCatalogue() throws IOException {
        InputStream in = Gifts.class.getResourceAsStream("/backend/gifts.json");
        return in != null ? in : Files.newInputStream(Path.of("stubs", "backend", "gifts.json"));
    }

    public String title() {
        return catalogue.title;
    }

    public List<Gift> gifts() {
        return catalogue.gifts;
    }

    public List<Product> products() {
        return catalogue.products;
    }

    public Gift gift(int giftid) {
        for (Gift gift : catalogue.gifts) {
            if (gift.giftid == giftid) {
                return gift;
            }
        }
        return null;
    }

    private Product product(int productid) {
        for (Product product : catalogue.products) {
            if (product.productid == productid) {
                return product;
            }
        }
        return null;
    }

    /** uid's balance; a user starts with the data file's start balance. */
    public synchronized Balance balance(long uid) {
        return balances.computeIfAbsent(uid, k -> {
            Balance b = new Balance();
            b.diamond = catalogue.start.diamond;
            b.golden = catalogue.start.golden;
            return b;
        });
    }

    /**
     * from sends num of the gift to `to`: a diamond gift is paid in diamonds, any other in gold.
     * Returns OK and keeps the record, BALANCE_LOW when from cannot pay, BAD_REQUEST for an unknown
     * gift or a count below 1.
     */
    public synchronized int send(long from, long to, int giftid, int num, long barid) {
        Gift gift = gift(giftid);
        if (gift == null || num < 1) {
            return BAD_REQUEST;
        }
        Balance payer = balance(from);
        Balance receiver = balance(to);
        if (gift.diamond > 0) {
            long cost = (long) gift.diamond * num;
            if (payer.diamond < cost) {
                return BALANCE_LOW;
            }
            payer.diamond -= cost;
            payer.diamondSong += cost;
            receiver.diamondShou += cost;
        } else {
            long cost = (long) gift.golden * num;
            if (payer.golden < cost) {
                return BALANCE_LOW;
            }
            payer.golden -= cost;
            payer.goldenSong += cost;
            receiver.goldenShou += cost;
        }
        records.add(new Record(from, to, gift, num, barid));
        return OK;
    }

    /** One page (newest first) of the gifts uid received (received = true) or sent. */
    public synchronized List<Record> history(long uid, boolean received, int page) {
        List<Record> mine = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if ((received ? r.to : r.from) == uid) {
                mine.add(r);
            }
        }
        int start = Math.max(page, 0) * PAGE_SIZE;
        return start >= mine.size() ? List.of() : mine.subList(start, Math.min(start + PAGE_SIZE, mine.size()));
    }

    /** How many of each gift uid received, by gift id in the order first received. */
    public synchronized Map<Integer, Integer> receivedCounts(long uid) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Record r : records) {
            if (r.to == uid) {
                counts.merge(r.giftid, r.num, Integer::sum);
            }
        }
        return counts;
    }

    /** A new unpaid order of num times the product, or null for an unknown product or a count below 1. */
    public synchronized Order createOrder(long uid, int productid, int num) {
        if (product(productid) == null || num < 1) {
            return null;
        }
        Order order = new Order(String.format("%d%06d", uid, nextOrder++), uid, productid, num);
        orders.add(order);
        return order;
    }

    /** The Alipay order information for an order (what the payment SDK is handed). */
    public String orderInfo(Order order) {
        Product product = product(order.productid);
        return "out_trade_no=\"" + order.orderid + "\"&subject=\"" + product.diamond * order.num
                + "\"&total_fee=\"" + String.format("%.2f", product.price * order.num) + "\"";
    }

    public synchronized List<Order> orders(long uid) {
        List<Order> mine = new ArrayList<>();
        for (Order order : orders) {
            if (order.uid == uid) {
                mine.add(order);
            }
        }
        return mine;
    }

    /**
     * Users ranked by the value of the gifts they received (received = true) or sent, highest
     * first (ties by uid); only gifts with `only` on the other side count when only != 0.
     */
    public synchronized List<Long> ranking(boolean received, long only) {
        Map<Long, Long> totals = new HashMap<>();
        for (Record r : records) {
            long user = received ? r.to : r.from;
            long other = received ? r.from : r.to;
            if (only == 0 || other == only) {
                totals.merge(user, r.value, Long::sum);
            }
        }
        List<Long> order = new ArrayList<>(totals.keySet());
        order.sort((a, b) -> totals.get(b).equals(totals.get(a)) ? Long.compare(a, b) : Long.compare(totals.get(b), totals.get(a)));
        return order;
    }

    /**
     * The places each user in `order` moved since the order last answered to viewer for this
     * command (+ up, - down, 0 new or unchanged), remembering `order` for the next time.
     */
    public synchronized Map<Long, Integer> changes(long viewer, int command, List<Long> order) {
        List<Long> before = seen.put(viewer + ":" + command, new ArrayList<>(order));
        Map<Long, Integer> moved = new HashMap<>();
        for (int i = 0; i < order.size(); i++) {
            int was = before == null ? -1 : before.indexOf(order.get(i));
            moved.put(order.get(i), was < 0 ? 0 : was - i);
        }
        return moved;
    }

    /** A rank change as the app reads it: "+N", "-N" or "0". */
    public static String delta(int moved) {
        return moved > 0 ? "+" + moved : String.valueOf(moved);
    }
}
