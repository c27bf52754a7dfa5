// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.utils;

import android.content.Context;

import com.melink.bqmmsdk.bean.Emoji;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settles the codes still open in a lookup from the local image cache (no download) and hands the
 * settled emojis, in lookup order, to the caller's list callback. Each map holds "the_emoji" (an
 * Emoji or a code String) and "the_position" (-1 once settled).
 */
public class EmojiFileLoader {
    private final Context context;

    public EmojiFileLoader(Context context) {
        this.context = context;
    }

    // The cache argument is the app's store; the emojis were already saved there by the caller.
    public void loadFromCache(Object callback, Object cache, List<Map<String, Object>> maps, List<String> codes, File dir) {
        deliver(callback, settle(maps, codes, dir, null));
    }

    public void loadFromCacheByMode(Object callback, Object cache, List<Map<String, Object>> maps, List<String> codes, File dir, boolean isIm) {
        deliver(callback, settle(maps, codes, dir, !isIm));
    }

    private List<Emoji> settle(List<Map<String, Object>> maps, List<String> codes, File dir, Boolean isEmoji) {
        File folder = dir != null ? dir : context.getCacheDir();
        for (String code : codes) {
            for (Map<String, Object> map : maps) {
                Object item = map.get("the_emoji");
                boolean open = !Integer.valueOf(-1).equals(map.get("the_position"));
                if (open && (code.equals(item) || (item instanceof Emoji && code.equals(((Emoji) item).getEmoCode())))) {
                    Emoji emoji = item instanceof Emoji ? (Emoji) item : new Emoji();
                    if (!(item instanceof Emoji)) {
                        emoji.setEmoCode(code); // a code nobody knows: the emoji holds only it
                        if (isEmoji != null) {
                            emoji.setIsEmoji(isEmoji);
                        }
                    }
                    emoji.setPathofImage(localFile(folder, emoji.getMainImage()));
                    emoji.setPathofThumb(localFile(folder, emoji.getThumbail()));
                    map.put("the_emoji", emoji);
                    map.put("the_position", -1);
                    break;
                }
            }
        }
        List<Emoji> settled = new ArrayList<Emoji>();
        for (Map<String, Object> map : maps) {
            if (Integer.valueOf(-1).equals(map.get("the_position")) && map.get("the_emoji") instanceof Emoji) {
                settled.add((Emoji) map.get("the_emoji"));
            }
        }
        return settled;
    }

    /** The cached copy of an image URL (its last path segment in the folder), or null. */
    private static String localFile(File folder, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Calls the callback's one method that takes a List. */
    private static void deliver(Object callback, List<Emoji> emojis) {
        if (callback == null) {
            return;
        }
        for (Method m : callback.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length == 1 && params[0] == List.class && m.getDeclaringClass() != Object.class) {
                try {
                    m.setAccessible(true); // the callback class may be package-private
                    m.invoke(callback, emojis);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("emoji callback failed", e);
                }
                return;
            }
        }
    }
}
