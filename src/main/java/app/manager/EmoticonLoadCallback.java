/*
 * Holds the cache, the emoticon and package lists and the listener from the request that built it,
 * and passes a result to EmojiManager.onEmojisFetched together with them. A Throwable bypasses the
 * manager and goes straight to the listener's onFailure.
 */
package app.manager;

import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.a_2;
import com.melink.sop.api.models.open.modelinfos.Emoticon;

import java.util.List;

class EmoticonLoadCallback implements k_2<Emoticon> {

    private final EmojiManager manager;
    private final EmojiCache emojiRepository;
    /**
     * Raw lists, handed to the manager unchanged.
     */
    private final List emoticons;
    private final List packages;
    private final EmojiListLoadListener callback;

    EmoticonLoadCallback(EmojiManager manager,
                         EmojiCache emojiRepository,
                         List emoticons,
                         List packages,
                         EmojiListLoadListener callback) {
        this.manager = manager;
        this.emojiRepository = emojiRepository;
        this.emoticons = emoticons;
        this.packages = packages;
        this.callback = callback;
    }

    @Override
    public void a(a_2<Emoticon> result) {
        // All five stored values reach the manager in one call.
        manager.onEmojisFetched(result, emojiRepository, emoticons, packages, callback);
    }

    @Override
    public void a(Throwable e) {
        callback.onFailure(e);
    }
}
