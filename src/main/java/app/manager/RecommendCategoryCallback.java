/*
 * Stores the fetched recommended packages in the static SdkConfig.emoticonPackages. Each package's
 * downstate is "1" when a local package with the same guid is cached and "0" otherwise. An empty
 * list, a nonzero result.a() or a Throwable each set the field to null, so readers must expect
 * null.
 */
package app.manager;

import app.config.SdkConfig;
import logging.Logger;

import com.melink.bqmmsdk.bean.EmojiPackage;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.a_2;
import com.melink.sop.api.models.open.modelinfos.EmoticonPackage;
import com.melink.sop.api.models.open.modelinfos.PackageCategory;

import java.util.List;

class RecommendCategoryCallback implements k_2<PackageCategory> {

    private final EmojiManager manager;

    RecommendCategoryCallback(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a_2<PackageCategory> result) {
        if (result.a() == 0) {
            List<EmoticonPackage> emoticonPackages = result.c().getEmoticonPackages();
            if (emoticonPackages.size() <= 0) {
                SdkConfig.emoticonPackages = null;
            } else {

                EmojiCache myCache = new EmojiCache(manager.context);
                List<EmojiPackage> localdatalist = myCache.getEmojiPackages();
                // Compares every fetched package with every local package. Example: three fetched
                // packages where only the second guid is cached get "0", "1", "0".
                for (int i = 0; i < emoticonPackages.size(); i++) {
                    // Resets each package to "0" first, so only a guid match can set "1".
                    emoticonPackages.get(i).setDownstate("0");
                    for (int j = 0; j < localdatalist.size(); j++) {
                        if (localdatalist.get(j).getGuid().equals(emoticonPackages.get(i).getGuid())) {
                            emoticonPackages.get(i).setDownstate("1");
                            break;
                        }
                    }
                }
                // Publishes the list taken from the result itself, after every downstate has been
                // set.
                SdkConfig.emoticonPackages = emoticonPackages;
            }
        } else {
            Logger.log("errorcode =" + result.a() + " when getCategoryDetailofRecommend");
            SdkConfig.emoticonPackages = null;
        }
    }

    @Override
    public void a(Throwable e) {
        Logger.log("onError when getCategoryDetailofRecommend");
        SdkConfig.emoticonPackages = null;
    }
}
