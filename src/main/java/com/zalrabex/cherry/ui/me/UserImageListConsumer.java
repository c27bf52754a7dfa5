/*
 * Rx action, built only through create, that hands a list of NoDuplicatesArrayList photo groups,
 * the same type PhotoGroupsMapper produces, to UserImageFragment.setupPages on every call.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;

import rx.functions.Action1;

import java.util.List;

final class UserImageListConsumer implements Action1<List<NoDuplicatesArrayList<PhotoInfo>>> {
    private final UserImageFragment fragment;

    private UserImageListConsumer(UserImageFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<List<NoDuplicatesArrayList<PhotoInfo>>> create(UserImageFragment fragment) {
        return new UserImageListConsumer(fragment);
    }

    @Override
    public void call(List<NoDuplicatesArrayList<PhotoInfo>> photos) {
        fragment.setupPages(photos);
    }
}
