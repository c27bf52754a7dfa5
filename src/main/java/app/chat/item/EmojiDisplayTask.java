/*
 * Draws one fetched emoji and runs on the view's thread through view.post. A .png main image loads
 * as a static picture, a .gif plays as a movie, and any other ending leaves the view unchanged.
 */
package app.chat.item;

import com.melink.bqmmsdk.bean.Emoji;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.manager.EmojiCache;

class EmojiDisplayTask implements Runnable {

    final EmojiLoadCallback outer;
    final Emoji emoji;

    EmojiDisplayTask(EmojiLoadCallback o, Emoji e) {
        outer = o;
        emoji = e;
    }

    @Override
    public void run() {
        if (emoji.getMainImage().endsWith(".png")) {
            outer.view.setMovie(null);
            ImageLoader.getInstance().displayImage(emoji.getMainImage(), outer.view);
        } else if (emoji.getMainImage().endsWith(".gif")) {
            // A non-empty local path is played from its URI; otherwise the movie resource comes
            // from EmojiCache, keyed by the main image string.
            if (emoji.getPathofImage() != null && !emoji.getPathofImage().equals("")) {
                outer.view.setMovieResourceByUri(emoji.getPathofImage());
            } else {
                outer.view.setResource(EmojiCache.getResource(emoji.getMainImage()));
            }
        }
    }
}
