package app.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.bean.EmojiPackage;
import com.melink.sop.api.models.open.forms.BQMMEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * Local store of the emojis known to the app (a small SQLite database, one row per guid) and of
 * the SDK events waiting for upload. Instances are cheap views on the one store opened by init.
 */
public class EmojiCache {
    private static final String TABLE = "emojis";
    private static final String[] COLUMNS = {"guid", "code", "text", "main_image", "thumb",
            "package_id", "is_emoji", "path_image", "path_thumb"};

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final List<BQMMEvent> pendingEvents = new ArrayList<BQMMEvent>();

    /**
     * Opens the store; later calls keep the first one.
     */
    public static synchronized void init(Context context) {
        if (helper == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper = new SQLiteOpenHelper(appContext, "bqmm_emoji.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (guid TEXT PRIMARY KEY, code TEXT, text TEXT,"
                            + " main_image TEXT, thumb TEXT, package_id TEXT, is_emoji INTEGER,"
                            + " path_image TEXT, path_thumb TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * The cached bytes of an emoji image URL (the file named by its last path segment in the
     * emojis_cache folder), or null when it is not cached.
     */
    public static byte[] getResource(String url) {
        if (appContext == null || url == null) {
            return null;
        }
        File file = new File(appContext.getFilesDir() + File.separator + "emojis_cache",
                url.substring(url.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            Logger.log("EmojiCache read failed: " + file);
            return null;
        }
    }

    /**
     * The context opens the store if init has not run yet; a null context leaves it closed and
     * every query empty.
     */
    public EmojiCache(Context context) {
        if (helper == null && context != null) {
            init(context);
        }
    }

    public List<BQMMEvent> getPendingEvents() {
        synchronized (pendingEvents) {
            return new ArrayList<BQMMEvent>(pendingEvents);
        }
    }

    /**
     * Drops the given events from the pending list once the server has them.
     */
    public void markUploaded(List<BQMMEvent> events) {
        synchronized (pendingEvents) {
            pendingEvents.removeAll(events);
        }
    }

    /**
     * Inserts the emoji, or replaces the row with the same guid.
     */
    public void saveEmoji(Emoji emoji) {
        if (helper == null || emoji.getGuid() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("guid", emoji.getGuid());
        values.put("code", emoji.getEmoCode());
        values.put("text", emoji.getEmoText());
        values.put("main_image", emoji.getMainImage());
        values.put("thumb", emoji.getThumbail());
        values.put("package_id", emoji.getPackageId());
        values.put("is_emoji", emoji.isEmoji() ? 1 : 0);
        values.put("path_image", emoji.getPathofImage());
        values.put("path_thumb", emoji.getPathofThumb());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Emoji> getAllEmojis() {
        return query(null, null);
    }

    public List<Emoji> findByCode(String code) {
        return query("code = ?", new String[]{code});
    }

    /**
     * The small emojis, the ones written inline in text.
     */
    public List<Emoji> getEmojis() {
        return query("is_emoji = 1", null);
    }

    public List<Emoji> getPackageEmojis(String guid) {
        return query("package_id = ?", new String[]{guid});
    }

    /**
     * The stickers whose text is the keyword, e.g. "哈哈" finds the stickers named 哈哈.
     */
    public List<Emoji> getEmojisByKeyword(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return new ArrayList<Emoji>();
        }
        return query("is_emoji = 0 AND text = ?", new String[]{keyword.trim()});
    }

    /**
     * The packages held locally: one per package id of the stored emojis, in storing order.
     */
    public List<EmojiPackage> getEmojiPackages() {
        Map<String, List<Emoji>> byPackage = new LinkedHashMap<String, List<Emoji>>();
        for (Emoji emoji : query("package_id IS NOT NULL", null)) {
            List<Emoji> emojis = byPackage.get(emoji.getPackageId());
            if (emojis == null) {
                emojis = new ArrayList<Emoji>();
                byPackage.put(emoji.getPackageId(), emojis);
            }
            emojis.add(emoji);
        }
        List<EmojiPackage> packages = new ArrayList<EmojiPackage>();
        for (Map.Entry<String, List<Emoji>> entry : byPackage.entrySet()) {
            EmojiPackage emojiPackage = new EmojiPackage();
            emojiPackage.setGuid(entry.getKey());
            emojiPackage.setIshaddown(true);
            emojiPackage.setEmojis(entry.getValue());
            packages.add(emojiPackage);
        }
        return packages;
    }

    private List<Emoji> query(String selection, String[] args) {
        List<Emoji> emojis = new ArrayList<Emoji>();
        if (helper == null) {
            return emojis;
        }
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Emoji emoji = new Emoji();
                emoji.setGuid(cursor.getString(0));
                emoji.setEmoCode(cursor.getString(1));
                emoji.setEmoText(cursor.getString(2));
                emoji.setMainImage(cursor.getString(3));
                emoji.setThumbail(cursor.getString(4));
                emoji.setPackageId(cursor.getString(5));
                emoji.setIsEmoji(cursor.getInt(6) == 1);
                emoji.setPathofImage(cursor.getString(7));
                emoji.setPathofThumb(cursor.getString(8));
                emojis.add(emoji);
            }
        }
        return emojis;
    }
}
