/*
 * Turns a category result into SdkConfig.emojiPackages holding only the first package, converted
 * by manager.toEmojiPackage with "1". That package is marked downloaded when the local cache
 * already holds an emoji for its guid. An empty list, a nonzero result.a() or a Throwable each set
 * the field to null. The log messages match RecommendCategoryCallback's, so the logs alone don't
 * tell the two apart.
 */
package app.manager;

import app.config.SdkConfig;
import logging.Logger;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.bean.EmojiPackage;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.a_2;
import com.melink.sop.api.models.open.modelinfos.EmoticonPackage;
import com.melink.sop.api.models.open.modelinfos.PackageCategory;

import java.util.ArrayList;
import java.util.List;

class SingleCategoryCallback implements k_2<PackageCategory> {

    private final EmojiManager manager;

    SingleCategoryCallback(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a_2<PackageCategory> result) {
        if (result.a() == 0) {
            List<EmoticonPackage> emoticonPackages = result.c().getEmoticonPackages();
            if (emoticonPackages.size() <= 0) {
                SdkConfig.emojiPackages = null;
            } else {

                List<EmojiPackage> datalist = new ArrayList<EmojiPackage>();
                // Only the first package is kept; the rest are dropped.
                EmojiPackage packagetemp = manager.toEmojiPackage(emoticonPackages.get(0), "1");
                EmojiCache myRepository = new EmojiCache(manager.context);
                List<Emoji> localdata = myRepository.getPackageEmojis(emoticonPackages.get(0).getGuid());
                // A single cached emoji for the guid is enough to count the package as downloaded.
                if (localdata.size() > 0) {
                    packagetemp.setIshaddown(true);
                } else {
                    packagetemp.setIshaddown(false);
                }
                datalist.add(packagetemp);
                // Replaces the whole static list each time rather than adding to it.
                SdkConfig.emojiPackages = datalist;
            }
        } else {
            Logger.log("errorcode =" + result.a() + " when getCategoryDetailofRecommend");
            SdkConfig.emojiPackages = null;
        }
    }

    @Override
    public void a(Throwable e) {
        Logger.log("onError when getCategoryDetailofRecommend");
        SdkConfig.emojiPackages = null;
    }
}
