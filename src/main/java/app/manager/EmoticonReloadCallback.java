/*
 * Forwards a result the same way EmoticonRefreshCallback does: to
 * EmojiManager.onEmojisFetchedByMode with the stored cache, lists, listener and refresh flag. A
 * Throwable goes only to the listener's onFailure and never reaches the manager.
 */
package app.manager;

import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.a_2;
import com.melink.sop.api.models.open.modelinfos.Emoticon;

import java.util.List;

class EmoticonReloadCallback implements k_2<Emoticon> {

    private final EmojiManager manager;
    private final EmojiCache emojiRepository;
    private final List emoticons;
    private final List packages;
    /**
     * Fixed when the callback is built and only forwarded.
     */
    private final boolean refresh;
    private final EmojiListLoadListener callback;

    /**
     * As in EmoticonRefreshCallback, the listener argument precedes the refresh flag.
     */
    EmoticonReloadCallback(EmojiManager manager,
                           EmojiCache emojiRepository,
                           List emoticons,
                           List packages,
                           EmojiListLoadListener callback,
                           boolean refresh) {
        this.manager = manager;
        this.emojiRepository = emojiRepository;
        this.emoticons =emoticons;
        this.packages = packages;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void a(a_2<Emoticon> result) {
        manager.onEmojisFetchedByMode(result,
                                      emojiRepository,
                                      emoticons,
                                      packages,
                                      callback,
            refresh);
    }

    @Override
    public void a(Throwable e) {
        callback.onFailure(e);
    }
}
