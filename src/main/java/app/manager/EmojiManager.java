/*
 * Lazily created singleton that wires an emoji keyboard, edit view and send button to a caller's
 * listener, and resolves emoji codes into Emoji objects. initializeWithChannel must run first: it
 * stores the context, fills SdkSession, starts two package requests and schedules a repeating
 * refresh task. Code lookups check EmojiCache first and record each code in a small map; only
 * codes still missing go to a remote API, whose callbacks come back to onEmojisFetched or
 * onEmojisFetchedByMode. Those handlers save results to the cache, update the maps, and either
 * pass the remaining codes to EmojiFileLoader or hand the finished list to the listener. The
 * keyboard and send button must be set before attachViews, and onDestroy removes the broadcast
 * receiver that attachViews registered.
 */
package app.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import bk.DeviceInfo;
import logging.Logger;
import bk.PrefsUtil;
import bl.DefaultEmojiService;
import app.config.SdkConfig;
import bq.EmojiStoreInitializer;
import app.popup.EmojiPopupManager;
import app.caltedex.CategoryApi;
import app.caltedex.EmoticonQueryApi;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.bean.EmojiPackage;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.store.EmojiDetail;
import com.melink.bqmmsdk.utils.EmojiFileLoader;
import com.melink.bqmmsdk.utils.EmojiPackageUtils;
import com.melink.bqmmsdk.utils.SdkUtils;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.melink.sop.api.models.ApiResponse;
import com.melink.sop.api.models.open.forms.BQMMEvent;
import com.melink.sop.api.models.open.modelinfos.Emoticon;
import com.melink.sop.api.models.open.modelinfos.EmoticonPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 表情管理类，管理表情键盘与表情查找。
 */
public class EmojiManager {
    /**
     * Created on the first getInstance call and only ever assigned there, so one instance serves
     * the whole process.
     */
    private static EmojiManager instance;

    /**
     * Set only by initializeWithChannel and null until then; caches, loaders and the broadcast
     * manager are all built from it, so those calls need initialization first.
     */
    Context context;
    /**
     * Bound by attachViews and released by onDestroy.
     */
    BQMMKeyboard keyboard;
    BQMMEditView editView;
    /**
     * When null, sendEmojis neither notifies anyone nor tracks a send event.
     */
    EmojiSelectListener listener;
    /**
     * Read through getEmojiService by matchEmojis; attachViews fills in a DefaultEmojiService when
     * nothing was set.
     */
    private EmojiTextParser emojiService;


    //send button
    private BQMMSendButton sendButton;

    //the timer of loading expression data continuously
    private Timer timer;
    /**
     * Created together with the instance and scheduled by initializeWithChannel; a TimerTask can
     * be scheduled only once, so initialization is meant to run once per instance.
     */
    private TimerTask timerTask = new RefreshTimerTask(this);
    /**
     * In milliseconds: 120 * 1000 = 120000 ms, so the task repeats every two minutes after its
     * first run.
     */
    private int refreshInterval = 120 * 1000;

    //表情包更新广播
    private IntentFilter intentFilter;
    /**
     * Kept so that unregisterReceiver removes the same receiver that registerReceiver added.
     */
    private LocalBroadcastManager broadcastManager;
    private PackageChangeReceiver receiver;

    /**
     * 获取EmojiManager的单例对象。
     *
     * @return EmojiManager instance
     */
    public static synchronized EmojiManager getInstance() {
        // The method is synchronized, so two threads calling it at the same moment still create
        // only one instance.
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public void initialize(Context context, String userId, String appSecretKey) {
        // Delegates with an empty channel id, which initializeWithChannel then stores as both the
        // session user id and the channel id.
        initializeWithChannel(context, userId, appSecretKey, "");
    }

    /**
     * 返回Context对象
     *
     * @return Context
     */
    public Context getContext() {
        // Returns the stored context, which is null before initialization.
        return (context==null ? null : context);
    }

    /**
     * 初始化context, 用户环境参数以及加载当前可用的表情包列表
     */
    @SuppressLint("NewApi")
    public void initializeWithChannel(Context context, String userId, String appSecretKey, String channelId) {
        // Stored before the package requests start, because their callbacks convert packages
        // through toEmojiPackage, which uses this field.
        this.context = context;
        // The userId argument goes only into the app credentials; the session user id is set from
        // channelId below and can be replaced later by setUserId.
        SdkSession.setAppCredentials(userId, appSecretKey);
        SdkSession.setDeviceId(DeviceInfo.getDeviceId(context));
        SdkSession.setDeviceModel(DeviceInfo.getDeviceModel());
        SdkSession.setUserId(channelId);
        SdkSession.setPlatform("sdk"); // platform
        SdkSession.setChannelId(channelId);
        // A throwaway WebView is created only to read the platform's default user-agent string,
        // then destroyed straight away.
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();
        SdkSession.setUserAgent(userAgent);
        // Clears a stored download-state preference each time the SDK initializes.
        PrefsUtil.remove(context, "package_downstate");
        //初始化表情缓存
        EmojiCache.init(context);
        EmojiStoreInitializer.init(context);
        // Two requests follow, recommended categories and preload categories, each answered
        // through its own callback class.
        loadEmojiPackages();
        loadEmojiPackagesCm();
        // A delay of 0 runs the refresh task at once, then again every refreshInterval.
        timer = new Timer();
        timer.schedule(timerTask, 0, refreshInterval);
    }

    /**
     * 配置当前用户userId
     *
     * @param userId
     */
    public void setUserId(String userId) {
        // Overrides the session user id, which initialization set from the channel id.
        SdkSession.setUserId(userId);
    }

    /**
     * Sets the mode of session to IM or CM.
     *
     * @param isInstantMessaging IM mode is true; Otherwise CM mode
     */
    public void setImMode(boolean isInstantMessaging) {
        // true stores "bqmm_im" and false stores "bqmm_cm" in the shared SdkConfig.channelTag.
        if (isInstantMessaging) {
            SdkConfig.channelTag = "bqmm_im";
        } else {
            SdkConfig.channelTag = "bqmm_cm";
        }
    }

    /**
     * 配置session模式
     *
     * @param isCommunicationMessage 为true时为im模式，否则为cm模式
     */
    public void setCmMode(boolean isCommunicationMessage) {
        // Same mapping as setImMode: true stores "bqmm_im" and false stores "bqmm_cm".
        if (isCommunicationMessage) {
            SdkConfig.channelTag = "bqmm_im";
        } else {
            SdkConfig.channelTag = "bqmm_cm";
        }
    }

    /**
     * Reports pending events.
     */
    final void reportPendingEvents() {
        // Pending events are read from a fresh cache; a null or empty list sends nothing,
        // otherwise the cache and list go with the callback so it can act on the result.
        EmojiCache cache = new EmojiCache(context);
        List<BQMMEvent> events = cache.getPendingEvents();
        if ((events != null) && (events.size() > 0)) {
            SdkSession.uploadEvents(context, events, new EventUploadCallback(this, cache, events));
        }
    }

    /**
     * 绑定表情键盘与发送按钮，并注册表情包更新广播
     */
    public void attachViews() {
        // Both bind methods dereference their argument, so setKeyboard and setSendButton must come
        // first; registerReceiver also needs the context from initialization.
        bindKeyboard(keyboard);
        bindSendButton(sendButton);
        registerReceiver();
        // A default parser is filled in only when none was set, so calling setEmojiService before
        // attachViews keeps a custom parser.
        if (null == emojiService) {
            emojiService = new DefaultEmojiService();
        }
    }

    //绑定表情键盘
    private void bindKeyboard(BQMMKeyboard key_board) {
        // The keyboard's view is initialized before its listener is attached.
        key_board.initView();
        key_board.setKeyBoardListener(new KeyboardListener(this));
    }

    /**
     * 模拟删除动作，所有依附与编辑框的按键事件统一在此整合
     */
    void sendBackspace(EditText tet) {
        // A null edit text is ignored.
        if (null != tet) {
            // Only a key-down DEL event with the soft-keyboard flag is dispatched, so the edit
            // text deletes as if the on-screen backspace had been pressed.
            tet.dispatchKeyEvent(new KeyEvent(0,
                    0,
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL,
                    0,
                    0,
                    0,
                    0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        }
    }

    //绑定发送按钮
    private void bindSendButton(BQMMSendButton button) {
        // Clicks are routed to SendClickListener, which holds this manager.
        button.setOnClickListener(new SendClickListener(this));
    }

    /**
     * 发送消息, 调用监听器的onMessageReady接口
     */
    void sendEmojis(List<Object> list) {
        // With no listener, the method does nothing at all.
        if (listener != null) {
            //判断输出消息中是否存在表情
            boolean flag = false;
            // The flag is true if any element is an Emoji: for ["hi", emoji] it is true, for
            // ["hi"] it is false.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Emoji) {
                    flag = true;
                    break;
                }
            }
            listener.onMessageReady(list, flag);
            //过滤表情字符串
            List<Emoticon> emoticons = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Emoji) {
                    Emoji emoji = (Emoji) list.get(i);
                    Emoticon emoticon = new Emoticon();
                    emoticon.setGuid(emoji.getGuid());
                    emoticon.setEmoCode(emoji.getEmoCode());
                    emoticon.setEmoText(emoji.getEmoText());
                    emoticon.setPackage_id(emoji.getPackageId());
                    emoticons.add(emoticon);
                }
            }
            // Tracking runs even when the list holds no emojis, in which case an empty list is
            // sent.
            SdkSession.trackEmoticonEvent(context, "send", emoticons);
        }
    }

    /**
     * 终止sdk,及时释放资源
     */
    public void onDestroy() {
        // Works before attachViews too, because unregisterReceiver checks for null and the
        // keyboard is null-checked here.
        unregisterReceiver();
        if (keyboard != null) {
            keyboard.release();
        }
    }

    //注册表情包更新广播
    private void registerReceiver() {
        // Each call builds a new filter and receiver that listen only for local broadcasts with
        // the action "notification_package".
        intentFilter = new IntentFilter();
        intentFilter.addAction("notification_package");
        receiver = new PackageChangeReceiver(this);
        broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    //解除广播
    private void unregisterReceiver() {
        // Both fields stay null until registerReceiver runs, in which case nothing is
        // unregistered.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }


    /**
     * 根据文本匹配表情
     *
     * @param text 需要匹配的文本
     * @return 表情匹配后的对象
     */
    @SuppressLint("NewApi")
    public List<Object> matchEmojis(String text) {
        // Returns null for empty text; a null text throws from isEmpty.
        List<Object> result = null;
        if (!text.isEmpty()) {
            // A new cache is built on each call, and the whole text is parsed against every emoji
            // stored locally, using the parser from getEmojiService.
            EmojiCache cache = new EmojiCache(context);
            List<Emoji> dataList = cache.getAllEmojis();
            // 匹配表情字符串
            result = getEmojiService().parseText(text, dataList);
        }
        return result;
    }

    /**
     * 运行匹配后的表情列表显示任务
     *
     * @param fetcher
     */
    public void setPopupManager(EmojiPopupManager fetcher) {
        // Each call starts a new thread, so the fetcher's lookup runs off the calling thread.
        new Thread(fetcher).start();
    }

    /**
     * Opens the emoji detail page for the given emoji code.
     *
     * @param context
     * @param EmotionCode:The Emotion code.
     */
    public void openEmojiDetail(Context context, String EmotionCode) {
        // The code travels under the "Emoji_Detail_Code" extra to the EmojiDetail screen, which is
        // started from the context passed in, not the stored one.
        Intent intent = new Intent(context, EmojiDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString("Emoji_Detail_Code", EmotionCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 将表情绑定到view上
     *
     * @param context
     * @param emojiCode
     * @param view
     */
    public void loadEmojiIntoView(Context context, String emojiCode, View view) {
        // The keyword and anchor view are set on the popup manager before it runs on a new thread.
        final EmojiPopupManager popupManager = EmojiPopupManager.getInstance(context);
        popupManager.setKeyword(emojiCode.toString());
        popupManager.setAnchor(view);
        new Thread(popupManager).start();
    }

    /**
     * 通过codestr查询表情信息
     */
    public void fetchEmojisByCode(Context context, final List<String> codeList, final EmojiListLoadListener callback) {
        // A new cache is created for each lookup.
        final EmojiCache emojiCache = new EmojiCache(context);
        //存放各个code在本地的存储位置
        final List<Map<String, Object>> maps = new ArrayList<>();
        // An empty list is only logged and the callback is never called, so the caller gets no
        // reply.
        if (codeList.size() <= 0) {
            Logger.log("codelist is empty");
            return;
        }
        //存在网络请求的标记，false为全部在同一数组中不需要网络请求，true为存在需要网络查询的对象
        boolean flag = false;
        // Example: for ["a","b"] with only "a" cached, maps becomes [{Emoji a, -1}, {"b", 1}] and
        // flag turns true.
        for (int i = 0; i < codeList.size(); i++) {
            //根据code查找本地是否存在相关内容
            List<Emoji> list = emojiCache.findByCode(codeList.get(i));
            Map<String, Object> map = new HashMap<>();
            if (list.size() > 0) {
                map.put("the_emoji", list.get(0));
                map.put("the_position", -1);
                maps.add(map);
            } else {
                map.put("the_emoji", codeList.get(i));
                map.put("the_position", i);
                maps.add(map);
                flag = true;
            }
        }
        // When every code was cached, the callback runs at once with the Emojis in codeList order
        // and no network request is made.
        if (!flag) {
            List<Emoji> emojis = new ArrayList<>();
            for (int j = 0; j < maps.size(); j++) {
                emojis.add((Emoji) maps.get(j).get("the_emoji"));
            }
            callback.onFetched(emojis);
            return;
        }
        fetchRemoteEmojis(emojiCache, maps, callback);
    }

    /**
     * 通过网络查询表情信息
     */
    private void fetchRemoteEmojis(final EmojiCache emojiCache, final List<Map<String, Object>> maps, final EmojiListLoadListener callback) {
        //存在网络查询的id列表
        List<String> codes = new ArrayList<>();
        //拼接需要网络查询的表情列表
        for (int i = 0; i < maps.size(); i++) {
            // Collects only the pending codes, in their original order; in the example above this
            // gives ["b"].
            if ((int) maps.get(i).get("the_position") != -1) {
                codes.add((String) maps.get(i).get("the_emoji"));
            }
        }
        final List<String> codeList = codes;
        // The API is looked up in the session's service registry by class name; the callback
        // object carries the cache, maps, pending codes and listener so that onEmojisFetched can
        // carry on.
        EmoticonQueryApi executor = (EmoticonQueryApi) SdkSession.getServiceRegistry().getService(EmoticonQueryApi.class.getName());
        executor.fetchEmoticonsByCodes(context, codeList, SdkSession.getAppId(), SdkSession.getAppSecret(), SdkSession.getUserId(),
                new EmoticonLoadCallback(this, emojiCache, maps, codeList, callback));
    }

    /**
     * 查询接口回调
     */
    protected void onEmojisFetched(ApiResponse<Emoticon> data, EmojiCache emojiCache,
                                List<Map<String, Object>> maps, List<String> codeList, EmojiListLoadListener callback) {
        // A non-zero response code sends null to the listener.
        if (data.getCode().intValue() == 0) {

            List<Emoticon> as = data.getData();

            // When the code is 0 but no data came back, the method only logs and the listener is
            // never called.
            if (as != null && as.size() > 0) {
                for (int i = 0; i < as.size(); i++) {
                    // A guid counts as valid when it is non-null, is not the text "null" and is
                    // longer than one character.
                    if (as.get(i).getGuid() != null && !as.get(i).getGuid().equals("null") && as.get(i).getGuid().length() > 1) {
                        Emoji emoji = new Emoji();
                        emoji.setGuid(as.get(i).getGuid());
                        emoji.setEmoCode(as.get(i).getEmoCode());
                        emoji.setEmoText(as.get(i).getEmoText());
                        emoji.setMainImage(as.get(i).getMainImage());
                        emoji.setThumbail(as.get(i).getThumbail());
                        if (as.get(i).getPackage_id() != null) {
                            emoji.setPackageId(as.get(i).getPackage_id());
                        }
                        emoji.setIsEmoji(as.get(i).getIsEmoji());
                        // Saved so that later lookups for this code can be answered from the local
                        // cache.
                        emojiCache.saveEmoji(emoji);
                        // Replaces the first pending entry whose code equals the returned code;
                        // "the_position" keeps its index, so the code stays in codeList and goes
                        // to EmojiFileLoader below.
                        for (int j = 0; j < maps.size(); j++) {
                            if (maps.get(j).get("the_emoji") instanceof String
                                    && ((String) maps.get(j).get("the_emoji")).equals(as.get(i).getEmoCode())) {
                                maps.get(j).put("the_emoji", emoji);
                                break;
                            }
                        }
                    } else {
                        // For an invalid guid, a placeholder Emoji holding only a code is built
                        // from codeList at the same index i as the response item, and its entry is
                        // marked -1 (resolved).
                        Emoji emoji = new Emoji();
                        emoji.setEmoCode(codeList.get(i));
                        for (int j = 0; j < maps.size(); j++) {
                            if (maps.get(j).get("the_emoji") instanceof String
                                    && ((String) maps.get(j).get("the_emoji")).equals(codeList.get(i))
                                    && (int) maps.get(j).get("the_position") != -1) {
                                maps.get(j).put("the_emoji", emoji);
                                maps.get(j).put("the_position", -1);
                                break;
                            }}
                    }
                }
                // Removes each code whose entry is marked -1 and holds an Emoji with that code;
                // i-- undoes the index shift after a removal, so with ["b","c"] and "b" removed,
                // the next pass checks "c" at index 0.
                for (int i = 0; i < codeList.size(); i++) {
                    for (int j = 0; j < maps.size(); j++) {
                        if ((int) maps.get(j).get("the_position") == -1
                                && codeList.get(i).equals(((Emoji) maps.get(j).get("the_emoji")).getEmoCode())) {
                            //出现需要删除的code
                            codeList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                // Codes still left are passed to EmojiFileLoader together with the listener and
                // the cache directory "emojis_cache" under the app's files dir.
                if (codeList.size() > 0) {
                    EmojiFileLoader sn = new EmojiFileLoader(context);
                    sn.loadFromCache(callback, emojiCache, maps, codeList, SdkUtils.getCacheDir(context, context.getFilesDir()+ File.separator+"emojis_cache"));
                } else {
                    // Only entries marked -1 go into the list sent to the listener.
                    List<Emoji> emojis = new ArrayList<>();
                    for (int j = 0; j < maps.size(); j++) {
                        if ((int) maps.get(j).get("the_position") == -1) {
                            emojis.add((Emoji) maps.get(j).get("the_emoji"));
                        }
                    }
                    callback.onFetched(emojis);
                }
            } else {
                Logger.log("EmojiCode is worng when fetchEmojiByCode()");
            }
        } else {
            callback.onFetched(null);
            Logger.log("errorcode= " + data.getCode() + "when getEmojiDetailByCodeStr");
        }
    }

    /**
     * Mode is IM, fetch emojis.
     */
    public void fetchImEmojis(Context context, final List<String> codeList, final EmojiListLoadListener sv) {
        // Follows the same cache-first steps as fetchEmojisByCode, but pending codes go to
        // fetchEmojisByMode in IM mode; an empty list also returns without calling sv.
        final EmojiCache emojiCache = new EmojiCache(context);

        final List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        if (codeList.size() <= 0) {
            Logger.log("codelist is empty");
            return;
        }
        boolean flag = false;
        for (int i = 0; i < codeList.size(); i++) {
            List<Emoji> list = emojiCache.findByCode(codeList.get(i));
            Map<String, Object> map = new HashMap<String, Object>();
            if (list.size() > 0) {
                map.put("the_emoji", list.get(0));
                map.put("the_position", -1);
                maps.add(map);
            } else {
                map.put("the_emoji", codeList.get(i));
                map.put("the_position", i);
                maps.add(map);
                flag = true;
            }
        }

        if (!flag) {
            List<Emoji> emojis = new ArrayList<Emoji>();
            for (int j = 0; j < maps.size(); j++) {
                emojis.add((Emoji) maps.get(j).get("the_emoji"));
            }
            sv.onFetched(emojis);
        } else {
            // true selects the IM request in fetchEmojisByMode.
            fetchEmojisByMode(emojiCache, maps, sv, true);
        }
    }

    /**
     * Mode is CM, fetch emojis.
     */
    public void fetchCmEmojis(Context context, final List<String> codeList, final EmojiListLoadListener sv) {
        // Same steps as fetchImEmojis, with CM mode passed to fetchEmojisByMode.
        final EmojiCache emojiCache = new EmojiCache(context);

        final List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        if (codeList.size() <= 0) {
            Logger.log("codelist is empty");
            return;
        }
        boolean flag = false;
        for (int i = 0; i < codeList.size(); i++) {
            List<Emoji> list = emojiCache.findByCode(codeList.get(i));
            Map<String, Object> map = new HashMap<String, Object>();
            if (list.size() > 0) {
                map.put("the_emoji", list.get(0));
                map.put("the_position", -1);
                maps.add(map);
            } else {
                map.put("the_emoji", codeList.get(i));
                map.put("the_position", i);
                maps.add(map);
                flag = true;
            }
        }

        if (!flag) {
            List<Emoji> emojis = new ArrayList<Emoji>();
            for (int j = 0; j < maps.size(); j++) {
                emojis.add((Emoji) maps.get(j).get("the_emoji"));
            }
            sv.onFetched(emojis);
        } else {
            fetchEmojisByMode(emojiCache, maps, sv, false);
        }
    }

    private void loadEmojiPackages() {
        // Recommended categories are requested with the session credentials, and the results are
        // handled by RecommendCategoryCallback.
        CategoryApi executor =
                (CategoryApi) SdkSession.getServiceRegistry().getService(CategoryApi.class.getName());
        executor.fetchRecommendedCategories(SdkSession.getAppId(), SdkSession.getAppSecret(), SdkSession.getUserId(),
                new RecommendCategoryCallback(this));

    }

    private void loadEmojiPackagesCm() {
        CategoryApi executor =
                (CategoryApi) SdkSession.getServiceRegistry().getService(CategoryApi.class.getName());
        // Preload categories are requested the same way and handled by SingleCategoryCallback.
        executor.fetchPreloadCategories(
                SdkSession.getAppId(), SdkSession.getAppSecret(), SdkSession.getUserId(),
                new SingleCategoryCallback(this));

    }

    EmojiPackage toEmojiPackage(EmoticonPackage emoticonPackage, String type) {
        EmojiPackage emojiPackage = new EmojiPackage();

        // The package created above is replaced by whatever convert returns, using the stored
        // context.
        emojiPackage = EmojiPackageUtils.convert(context, emoticonPackage, type, false);

        return emojiPackage;
    }

    /**
     * 按IM或CM模式通过网络查询表情信息
     */
    private void fetchEmojisByMode(final EmojiCache emojiCache, final List<Map<String, Object>> maps,
                                   final EmojiListLoadListener sv, final boolean isIm) {
        // Collects the pending codes exactly as fetchRemoteEmojis does.
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < maps.size(); i++) {
            if ((int) maps.get(i).get("the_position") != -1) {
                l.add((String) maps.get(i).get("the_emoji"));
            }
        }

        final List<String> codeList = l;
        EmoticonQueryApi executor = (EmoticonQueryApi) SdkSession.getServiceRegistry().getService(EmoticonQueryApi.class.getName());
        // IM mode calls fetchBigEmoticons with EmoticonRefreshCallback, and CM mode calls
        // fetchSmallEmoticons with EmoticonReloadCallback; both pass isIm on to
        // onEmojisFetchedByMode.
        if (isIm) {
            executor.fetchBigEmoticons(context, codeList, SdkSession.getAppId(), SdkSession.getAppSecret(), SdkSession.getUserId(),
                    new EmoticonRefreshCallback(this, emojiCache, maps, codeList, sv, isIm));
        } else {
            executor.fetchSmallEmoticons(context, codeList, SdkSession.getAppId(), SdkSession.getAppSecret(), SdkSession.getUserId(),
                    new EmoticonReloadCallback(this, emojiCache, maps, codeList, sv, isIm));

        }

    }

    final void onEmojisFetchedByMode(ApiResponse<Emoticon> data, final EmojiCache emojiCache,
                                                          final List<Map<String, Object>> maps, List<String> codeList, EmojiListLoadListener sv, boolean isIm) {
        // Same flow as onEmojisFetched; only the isEmoji value and the loader method differ.
        if (data.getCode().intValue() == 0) {
            List<Emoticon> as = data.getData();

            if (as != null && as.size() > 0) {
                for (int i = 0; i < as.size(); i++) {
                    if (as.get(i).getGuid() != null && !as.get(i).getGuid().equals("null") && as.get(i).getGuid().length() > 1) {
                        Emoji emoji = new Emoji();
                        emoji.setGuid(as.get(i).getGuid());
                        emoji.setEmoCode(as.get(i).getEmoCode());
                        emoji.setEmoText(as.get(i).getEmoText());
                        emoji.setMainImage(as.get(i).getMainImage());
                        emoji.setThumbail(as.get(i).getThumbail());
                        if (as.get(i).getPackage_id() != null) {
                            emoji.setPackageId(as.get(i).getPackage_id());
                        }
                        // The flag comes from the mode and not from the server: IM stores false
                        // and CM stores true.
                        emoji.setIsEmoji(isIm ? false : true);
                        emojiCache.saveEmoji(emoji);
                        for (int j = 0; j < maps.size(); j++) {
                            if (maps.get(j).get("the_emoji") instanceof String && ((String) maps.get(j).get("the_emoji")).equals(as.get(i).getEmoCode())) {
                                maps.get(j).put("the_emoji", emoji);
                                break;
                            }
                        }
                    } else {
                        Emoji emoji = new Emoji();
                        emoji.setEmoCode(codeList.get(i));
                        for (int j = 0; j < maps.size(); j++) {
                            if (maps.get(j).get("the_emoji") instanceof String
                                    && ((String) maps.get(j).get("the_emoji")).equals(codeList.get(i))
                                    && (int) maps.get(j).get("the_position") != -1) {
                                maps.get(j).put("the_emoji", emoji);
                                maps.get(j).put("the_position", -1);
                                break;
                            }}

                    }

                }
                // Same pruning of resolved codes as in onEmojisFetched, with i-- making up for
                // each removal.
                for (int i = 0; i < codeList.size(); i++) {
                    for (int j = 0; j < maps.size(); j++) {
                        if ((int) maps.get(j).get("the_position") == -1
                                && codeList.get(i).equals(((Emoji) maps.get(j).get("the_emoji")).getEmoCode())) {
                            //出现需要删除的code
                            codeList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                if (codeList.size() > 0) {
                    EmojiFileLoader sn = new EmojiFileLoader(context);
                    // The mode is passed on so the loader can treat the remaining codes the same
                    // way.
                    sn.loadFromCacheByMode(sv, emojiCache, maps, codeList, SdkUtils.getCacheDir(context, context.getFilesDir() + File.separator + "emojis_cache"), isIm);
                } else {
                    List<Emoji> emojis = new ArrayList<Emoji>();
                    for (int j = 0; j < maps.size(); j++) {
                        if ((int) maps.get(j).get("the_position") == -1) {
                            emojis.add((Emoji) maps.get(j).get("the_emoji"));
                        }
                    }
                    sv.onFetched(emojis);
                }
            } else {
                Logger.log("EmojiCode is worng when fetchEmojiByCode()");
            }
        } else {
            // A non-zero response code sends null to the listener.
            sv.onFetched(null);
            Logger.log("errorcode= " + data.getCode() + "when getEmojiDetailByCodeStr");
        }
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public String getVersion() {
        // Returns a fixed string held in this method.
        return "1.4.1";
    }

    /**
     * 获取表情键盘
     *
     * @return
     */
    public BQMMKeyboard getKeyboard() {
        return keyboard;
    }

    /**
     * 设置表情键盘
     *
     * @param view
     */
    public void setKeyboard(BQMMKeyboard view) {
        // Must be set before attachViews, which dereferences it.
        this.keyboard = view;
    }

    /**
     * 获取编辑文本框
     *
     * @return
     */
    public BQMMEditView getEditView() {
        return editView;
    }

    /**
     * 设置编辑文本框
     *
     * @param view
     */
    public void setEditView(BQMMEditView view) {
        this.editView = view;
    }

    /**
     * 获取发送按钮
     *
     * @return
     */
    public BQMMSendButton getSendButton() {
        return sendButton;
    }

    /**
     * 设置发送按钮
     */
    public void setSendButton(BQMMSendButton bQMMSendButton) {
        // Must be set before attachViews, which binds its click listener.
        this.sendButton = bQMMSendButton;
    }

    /**
     * 设置文本解析器
     *
     * @param emojiService
     */
    public void setEmojiService(EmojiTextParser emojiService) {
        // getEmojiService reads this field on every call, so a parser set here applies to the next
        // matchEmojis call.
        this.emojiService = emojiService;
    }

    /**
     * 获取文本解析
     *
     * @return
     */
    public EmojiTextParser getEmojiService() {
        // With no parser set, a new DefaultEmojiService is returned on each call and is not
        // stored.
        return (null == this.emojiService) ? new DefaultEmojiService() : emojiService;
    }

    /**
     * 消息是否发送监听
     *
     * @param listener
     */
    public void setListener(EmojiSelectListener listener) {
        // Passing null stops sendEmojis from notifying anyone and from tracking send events.
        this.listener = listener;
    }

    public EmojiSelectListener getListener() {
        return listener;
    }
}
