/*
 * Maps a list of photo groups to a list of NoDuplicatesArrayList groups, one for each input group
 * and in the same order, for use as an Rx map step.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

class PhotoGroupsMapper implements Func1<List<List<PhotoInfo>>, List<NoDuplicatesArrayList<PhotoInfo>>> {

    final UserImageFragment fragment;

    PhotoGroupsMapper(UserImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<NoDuplicatesArrayList<PhotoInfo>> call(List<List<PhotoInfo>> photoGroups) {
        return toNoDuplicateGroups(photoGroups);
    }

    public List<NoDuplicatesArrayList<PhotoInfo>> toNoDuplicateGroups(List<List<PhotoInfo>> photoGroups) {
        final int size = photoGroups.size();
        // The result is presized to the group count; an empty input gives an empty list, and a
        // null input throws at size().
        List<NoDuplicatesArrayList<PhotoInfo>> noDuplicatePhotoGroups = new ArrayList<>(size);
        for (List<PhotoInfo> photos : photoGroups) {
            NoDuplicatesArrayList<PhotoInfo> noDuplicatesPhotos = new NoDuplicatesArrayList<>(photos);
            noDuplicatePhotoGroups.add(noDuplicatesPhotos);
        }
        return noDuplicatePhotoGroups;
    }
}
