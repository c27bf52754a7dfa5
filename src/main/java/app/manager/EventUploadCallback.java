/*
 * Finishes an upload of event codes. When result.a() returns 0, it logs success and marks the
 * given codes as uploaded in the EmojiCache. Any other value, or a Throwable, only logs failure
 * and leaves the codes unmarked.
 */
package app.manager;

import logging.Logger;

import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.a_2;

import java.util.List;

class EventUploadCallback implements k_2<String> {

    private final EmojiManager manager;
    private final EmojiCache emojiRepository;
    private final List codes;

    EventUploadCallback(EmojiManager manager, EmojiCache emojiRepository, List codes) {
        this.manager = manager;
        this.emojiRepository = emojiRepository;
        this.codes = codes;
    }

    @Override
    public void a(a_2<String> result) {
        if (result.a() == 0) {
            Logger.log("BQMMSDK onEventUpload success");
            // Only this path marks the codes.
            emojiRepository.markUploaded(codes);
        } else {
            Logger.log("BQMMSDK onEventUpload fail");
        }
    }

    @Override
    public void a(Throwable e) {
        Logger.log("BQMMSDK onEventUpload fail");
    }
}
