/*
 * Callback that receives a fetched emoji list, or the error that stopped the fetch.
 */
package app.manager;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface EmojiListLoadListener {

    public void onFetched(List<Emoji> emojis);

    public void onFailure(Throwable e);
}
