package app.manager;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * 解析emoji 消息接口
 */
public interface EmojiTextParser {

    /**
     * 解析文本中的表情信息并获取表情对象列表
     *
     * @param content
     *            文本，带有emo标签的字符串
     * @param emojis
     *            emoji 对象列表
     * @return 表情对象列表
     */
    public List<Object> parseText(String content, List<Emoji> emojis);
}
