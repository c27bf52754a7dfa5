/*
 * Converts chat content between three forms: text with bracketed codes such as "[smile]", a mixed
 * list of Emoji objects and String segments, and a JSON array of [content, type] pairs.
 * splitEmojiText and fromEmojiJson build the mixed list, and toEmojiCodeText, toEmojiTextString
 * and toJsonArray flatten it again. toSpannable and jsonToSpannable turn text or JSON into a
 * Spannable whose cached emojis carry image spans. Rendering reads the local EmojiCache through
 * the context held by the EmojiManager singleton, so that manager must have a context before
 * either rendering method runs.
 */
package app.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.melink.bqmmsdk.bean.Emoji;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import app.config.SdkConfig;
import app.image.BitmapLoader;
import logging.Logger;

/**
 * 表情消息相关操作类
 */
public class EmojiMessageParser {


    /**
     * 将一个字符串按照emoji标签氛围多个对象，包括emoji对象和字符串
     *
     * @param content 包含emocode的信息文本内容
     * @param emojis  emoji集合
     * @return 返回解析后拆分的对象，包括emoji对象和字符串
     */
    public static List<Object> splitEmojiText(String content, List<Emoji> emojis) {
        // Walks each bracketed match. A match whose inner code equals an emoji's code becomes that
        // Emoji, and the text since the previous replaced match is added first. Unknown bracketed
        // codes are not cut out, so they stay inside the next text segment. Example: "hi[a]x[zz]"
        // with one emoji coded "a" gives ["hi", Emoji a, "x[zz]"].
        List<Object> list = new ArrayList<Object>();
        // Captures a non-empty run without square brackets between "[" and "]", so "[]" and nested
        // brackets never match. The pattern has no letters, so CASE_INSENSITIVE changes nothing;
        // the code comparison below is case-sensitive.
        Pattern pattern = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);  // 匹配的模式
        Matcher m = pattern.matcher(content);
        int lastposition = 0;
        while (m.find()) {
            for (int i = 0; i < emojis.size(); i++) {
                // The first emoji in list order with an equal code wins.
                if (m.group(1).equals(emojis.get(i).getEmoCode())) {
                    // Skipping empty segments keeps adjacent codes such as "[a][b]" from adding an
                    // empty string between the two emojis.
                    if (!content.substring(lastposition, m.start()).equals("")) {
                        list.add(content.substring(lastposition, m.start()));
                    }
                    list.add(emojis.get(i));
                    lastposition = m.end();
                    break;
                }
            }
        }
        // Adds text after the last replaced code. Empty content, or content ending in a replaced
        // code, adds nothing here, so empty input returns an empty list.
        if (lastposition < content.length()) {
            list.add(content.substring(lastposition));
        }
        return list;
    }

    /**
     * 从一个字符串中提取所有的emocode
     *
     * @param content 包含emocode的信息文本内容
     * @return 返回解析后拆分的emocode集合
     */
    public  static List<String> extractEmojiCodes(String content) {
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);  // 匹配的模式
        Matcher m = pattern.matcher(content);
        while (m.find()) {
            // Strips the brackets, giving the same value as group(1). Every bracketed run is
            // returned whether or not such an emoji exists, so "x[a]y[b]" gives ["a", "b"].
            list.add(content.substring(m.start() + 1, m.end() - 1));
        }
        return list;
    }


    /**
     * 将emoji 和string 混合对象集合转化为emocode包装的字符串。
     *
     * @param list emoji和string混合对象集合
     * @return 返回emocode包装的字符串
     */
    public static String toEmojiCodeText(List<Object> list) {
        // Each Emoji becomes "[code]" and any other item its toString(). Joining a list from
        // splitEmojiText this way gives back the original text, because each replaced match held
        // exactly that code.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Emoji) {
                sb.append("[" + ((Emoji) list.get(i)).getEmoCode() + "]");
            } else {
                sb.append(list.get(i).toString());
            }
        }
        return sb.toString();
    }

    /**
     * 将json格式的消息数据解析为emoji 和string 混合对象集合。
     *
     * @param array 消息的json数组，每项为[内容, 类型]
     * @return 返回emoji和string混合对象集合
     */
    public static List<Object> fromEmojiJson(JSONArray array) {
        // Each entry is read as [content, type]. A type equal to the string "1" or "2" gives an
        // Emoji that holds only its code; any other type, including a numeric 1, gives the content
        // as text. Empty entries are skipped. An entry lacking index 1, or an item that is not an
        // array, throws a JSONException, which ends the loop and returns only the items parsed so
        // far.
        List<Object> list = new ArrayList<Object>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONArray entry = array.getJSONArray(i);
                if (0 < entry.length()) {
                    // 类型为"1"或"2"时是表情，否则是文本
                    if (entry.get(1).equals("1") || entry.get(1).equals("2")) {
                        Emoji emoji = new Emoji();
                        emoji.setEmoCode(entry.get(0).toString());
                        list.add(emoji);
                    } else {
                        list.add(entry.get(0).toString());
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log("JSONException when parseEmojiMsgData");
        }
        return list;
    }

    /**
     * Stops at the first Emoji; an empty list gives false.
     */
    public static boolean containsEmoji(List<Object> list) {
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Emoji) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Codes come out in list order with duplicates kept, and text items are ignored.
     */
    public static List<String> getEmojiCodes(List<Object> list) {
        List<String> emojicodes = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Emoji) {
                emojicodes.add(((Emoji) list.get(i)).getEmoCode());
            }
        }
        return emojicodes;
    }

    /**
     * Collects the content of entries typed "1" or "2", the same emoji rule fromEmojiJson uses. An
     * empty entry adds nothing because the inner loop does not run. A JSONException returns the
     * codes gathered so far.
     */
    public static List<String> parseFaceCodes(JSONArray array) {
        List<String> faceCodes = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONArray entry = array.getJSONArray(i);
                for (int j = 0; j < entry.length(); j++) {
                    if (entry.get(1).equals("1") || entry.get(1).equals("2")) {
                        faceCodes.add(entry.get(0).toString());
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log("JSONException when parseFaceMsgData");
        }
        return faceCodes;
    }

    /**
     * 将emoji 和string 混合对象集合转化为json格式，
     * 文本类型为"0"，表情类型为"1"，bqmm_cm下非emoji表情为"2"
     */
    public static JSONArray toJsonArray(List<Object> content) {
        // Builds one [content, type] pair per item, the shape fromEmojiJson reads back. Text
        // always gets "0".
        List<JSONArray> jsonlist = new ArrayList<JSONArray>();
        for (int i = 0; i < content.size(); i++) {
            JSONArray subArray = new JSONArray();
            if (content.get(i) instanceof Emoji) {
                subArray.put(((Emoji) content.get(i)).getEmoCode());
                if (SdkConfig.channelTag == "bqmm_cm") {
                    // In this branch an emoticon whose isEmoji() is false gets "2", which
                    // fromEmojiJson still reads back as an Emoji.
                    if (((Emoji) content.get(i)).isEmoji()) {
                        subArray.put("1");
                    } else {
                        subArray.put("2");
                    }
                } else {
                    subArray.put("1");
                }
            } else {
                subArray.put(content.get(i).toString());
                subArray.put("0");
            }
            jsonlist.add(subArray);
        }
        // The collection constructor makes each pair one element, giving [[content, type], ...].
        return new JSONArray(jsonlist);
    }


    /**
     * Mirrors toEmojiCodeText but puts each emoji's display text, not its code, inside the
     * brackets.
     */
    public static String toEmojiTextString(List<Object> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Emoji) {
                sb.append("[" + ((Emoji) list.get(i)).getEmoText() + "]");
            } else {
                sb.append(list.get(i).toString());
            }
        }
        return sb.toString();
    }

    public static String toEmojiText(Emoji emoji) {
        return "[" + emoji.getEmoText() + "]";
    }

    /**
     * 将emoji 转化为json格式
     */
    public static JSONArray emojiToJson(Emoji emoji) {
        // Builds a one-pair array [[code, type]], the same shape toJsonArray gives for a one-item
        // list.
        List<JSONArray> jsonlist = new ArrayList<JSONArray>();
        JSONArray subArray = new JSONArray();
        subArray.put(emoji.getEmoCode());
        if (SdkConfig.channelTag == "bqmm_cm") {
            subArray.put("2");
        } else {
            subArray.put("1");
        }
        jsonlist.add(subArray);
        return new JSONArray(jsonlist);
    }

    /**
     * 将一段带有emocode的文本解析为Spannable，
     * 匹配到本地的表情将转换为指定大小的图形。
     */
    public static Spannable toSpannable(String content, int size) {
        // Uses the cached emojis from getEmojis as the lookup set, and parses through the
        // manager's emoji service.
        EmojiCache myRepository = new EmojiCache(EmojiManager.getInstance().getContext());
        List<Emoji> datas = myRepository.getEmojis();
        List<Object> emojilist = EmojiManager.getInstance().getEmojiService()
                .parseText(content, datas);
        return buildSpannable(emojilist, size);
    }

    /**
     * Skips text parsing. The Emoji items here hold only codes, and buildSpannable resolves them
     * against the cache to find image paths.
     */
    public static Spannable jsonToSpannable(JSONArray content, int size) {
        List<Object> emojilist = EmojiMessageParser.fromEmojiJson(content);
        return buildSpannable(emojilist, size);
    }

    @SuppressLint("NewApi")
    private static Spannable buildSpannable(List<Object> emojilist, int size) {
        // Each Emoji item's "[code]" text is appended first and any span covers exactly those
        // characters, so the plain text of the result stays in code form. Codes missing from the
        // cache stay as plain "[code]" text.
        EmojiCache myRepository = new EmojiCache(EmojiManager.getInstance().getContext());
        List<Emoji> datas = myRepository.getEmojis();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < emojilist.size(); i++) {
            // The exact-class check sends any Emoji subclass to the text branch, where it is
            // appended through toString().
            if (emojilist.get(i).getClass().equals(Emoji.class)) {
                Emoji myEmoji = (Emoji) emojilist.get(i);
                String emocode = myEmoji.getEmoCode();
                String substring = toEmocode(emocode);
                sb.append(substring);
                boolean localflag = false;
                // Swaps the parsed Emoji, which may hold only a code, for the cached one that has
                // thumbnail and image paths.
                for (int j = 0; j < datas.size(); j++) {
                    if (TextUtils.equals(datas.get(j).getEmoCode(), emocode)) {
                        Emoji newemoji = datas.get(j);
                        localflag = true;
                        myEmoji = newemoji;
                        break;
                    }
                }
                if (localflag) {
                    // Uses a static bitmap for PNG thumbnails, and for every cached emoji once the
                    // list holds more than 10 items. Otherwise it builds the drawable and span
                    // types below from the file at getPathofImage.
                    if (myEmoji.getThumbail().endsWith(".png") || emojilist.size() > 10) {
                        Bitmap bitmap = BitmapLoader.load(
                                myEmoji.getPathofThumb(), size,
                                size);
                        Drawable drawable = new BitmapDrawable(EmojiManager.getInstance().getContext().getResources(),
                                bitmap);
                        // ImageSpan sizes itself from the drawable bounds, and a Drawable starts
                        // with empty bounds, so this gives the image its size-by-size area.
                        drawable.setBounds(0, 0, size, size);
                        ImageSpan span = new ImageSpan(drawable);
                        // Starts at length minus the code text length, so the span covers only the
                        // "[code]" just appended.
                        sb.setSpan(span, sb.length() - substring.length(), sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        InputStream is;
                        try {
                            is = new FileInputStream(myEmoji.getPathofImage());
                            com.melink.bqmmsdk.widget.b_2 mygifDrawable = new com.melink.bqmmsdk.widget.b_2(
                                    is,
                                    myEmoji.getPathofImage(),
                                    new ImageCallback());
                            com.melink.bqmmsdk.widget.c_2 span = new com.melink.bqmmsdk.widget.c_2(
                                    mygifDrawable);
                            is.close();
                            sb.setSpan(span, sb.length() - substring.length(), sb.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IOException e) {
                            // 读取失败时该表情只保留文本
                        }
                    }
                }
            } else {
                sb.append(emojilist.get(i).toString());
            }
        }
        return sb;
    }

    /**
     * Wraps a code in brackets, the same form splitEmojiText matches.
     */
    private static String toEmocode(String substring) {
        return "[" + substring + "]";
    }
}
