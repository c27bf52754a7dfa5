/*
 * Lets the user edit a profile's nickname, sign, interest, birthday, avatar and photo album, and
 * saves the result. onCreate reads a uid and an optional UserInfo from the arguments and
 * deep-copies it into a working userInfo, so edits never touch the original snapshot. initViews
 * wires the edit listeners and either shows the copy or fetches the profile asynchronously. On
 * back press or save, the copy is compared field by field with the snapshot. Picked images come
 * back through onActivityResult: a gallery pick is uploaded directly, while the other request code
 * goes through a crop into a temp file before being uploaded as the avatar. Album order in the
 * grid is written back into userInfo as file ids.
 */
package com.zalrabex.cherry.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import time.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.BaseRecyclerAdapter;
import com.zalrabex.cherry.ui.common.DatePickerDialog;
import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.cherry.ui.common.widget.DividerView;
import com.zalrabex.cherry.ui.common.widget.SquaredRoundedImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import color.ColorUtils;
import image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logging.Logger;
import com.zalrabex.cherry.ui.me.UserImageFragment.GridDividerDecoration;
import recycler.ItemTouchCallback;
import rx.schedulers.Schedulers;
import service.ServiceLocator;
import app.storage.AppEnvironment;
import scheduler.SchedulerProvider;
import upload.FileUploadApi;

/**
 * 修改用户信息Fragment
 */
public class ModifyUserInfoFragment extends BaseFragment implements ItemTouchCallback.DragStatusListener {
    /**
     * Argument key for the UserInfo parcelable; newInstance omits it when userInfo is null,
     * leaving originUserInfo null in onCreate.
     */
    public static final String EXTRA_USERINFO = "extra_userinfo";
    /**
     * Argument key for the uid; newInstance omits it when the uid is 0, and getLong then returns
     * its default of 0.
     */
    public static final String EXTA_MYINFO = "exta_userid";

    static final String TAG = ModifyUserInfoFragment.class.getSimpleName();

    /**
     * The three request codes select the branch in onActivityResult: direct upload, crop, or
     * upload of the cropped file.
     */
    private static final int REQUEST_CODE_IMAGE = 0x2001;
    private static final int REQUEST_CODE_IMAGE_TAKE = 0x2002;
    private static final int REQUEST_CODE_IMAGE_CLIP = 0x2003;
    /**
     * Saved-state key for the crop output path, so a recreated fragment can still find the file
     * when the crop result arrives.
     */
    private static final String STATE_TEMP_UPLOAD_FILE = "state_temp_upload_file";

    /**
     * Album size limit: the add tile is shown only while fewer than this many photos are present.
     */
    private static final int PHOTO_MAX_LENGTH = 27;

    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.avater)
    CircleImageView avater;
    @BindView(R.id.sign)
    EditText sign;
    @BindView(R.id.divider_sign)
    DividerView dividerSign;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.divider_age)
    DividerView dividerAge;
    @BindView(R.id.interest)
    EditText interest;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.browser_parent)
    FrameLayout browserParent;

    /**
     * originUserInfo is the unedited snapshot, and userInfo is the working copy that edits go
     * into; isUserInfoChanged compares the two.
     */
    UserInfo originUserInfo;  //原值
    UserInfo userInfo;
    private long uid;

    public static ModifyUserInfoFragment newInstance(long uid, UserInfo userInfo) {
        ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();

        Bundle bundle = new Bundle();
        if (uid != 0) {
            bundle.putLong(EXTA_MYINFO, uid);
        }
        if (userInfo != null) {
            bundle.putParcelable(EXTRA_USERINFO, userInfo);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * resetEdits calls showBrowserFragment on this, so it must be set through setUserInfoFragment
     * before a reset can happen.
     */
    UserInfoFragment userInfoFragment;

    public void setUserInfoFragment(UserInfoFragment userInfoFragment) {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The temp crop file is restored first, so a crop that finishes after recreation still has
        // its target path.
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString(STATE_TEMP_UPLOAD_FILE);
            if (tempPath != null) {
                tempUploadFile = new File(tempPath);
            }
        }

        Bundle bundle = getArguments();
        // getArguments must be non-null here; newInstance always sets a bundle, even an empty one.
        uid = bundle.getLong(EXTA_MYINFO);
        originUserInfo = bundle.getParcelable(EXTRA_USERINFO);
        if (originUserInfo != null) {
            // The passed info must belong to the passed uid; when the uid was 0 and omitted, this
            // holds only if the info's uid is also 0.
            Preconditions.checkArgument(uid == originUserInfo.getUid());
            // Deep copy so edits land in userInfo only; resetEdits copies in the opposite
            // direction to discard them.
            userInfo = new UserInfo();
            userInfo.deepUpdateFrom(originUserInfo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_userinfo, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void initViews() {
        // The adapter must exist before bindUserInfo, because updateAlbum writes into it.
        setupRecyclerView();


        age.setOnClickListener(new BirthdayClickListener(this));
        nickname.addTextChangedListener(new NicknameWatcher(this));
        sign.addTextChangedListener(new SignWatcher(this));
        interest.addTextChangedListener(new InterestWatcher(this));
        avater.setOnClickListener(new AvatarClickListener(this));


        // Without a passed UserInfo, the profile is requested asynchronously only when logged in;
        // otherwise the fields stay empty.
        if (userInfo == null) {
            if (isLoggedIn()) {
                ServiceLocator.get(UserService.class).getUserAsync(uid, false, false, new ModifyUserInfoLoadCallback(this));

            }
        } else bindUserInfo();
    }


    /**
     * Opens the date picker at the stored birthday, converting Calendar's 0-based month to
     * 1-based, so a March birthday yields month 3. A birthday of 0 or less counts as unset and
     * falls back to the 1980-06-01 default.
     */
    final void showBirthdayPicker() {
        int year = 0;
        int month = 0;
        int day = 0;
        if (userInfo.getBirthday() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(userInfo.getBirthday());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // 未设置生日时默认 1980-06-01
        if (year == 0 && month == 0 && day == 0) {
            year = 1980;
            month = 6;
            day = 1;
        }
        DatePickerDialog dlg = new DatePickerDialog(getContext(), new BirthdayDateSetListener(this), year, month, day, 1910);
        dlg.show();
    }

    /**
     * Pushes the working copy into every view, including a full rebuild of the album grid; it does
     * nothing while userInfo is null.
     */
    final void bindUserInfo() {
        if (userInfo != null) {
            setNickname(userInfo.getNickName());
            setBirthday(userInfo.getBirthday());
            setInterest(userInfo.getInterest());
            setSign(userInfo.getSign());
            loadAvatar(userInfo.getFitAvater(7));

            updateAlbum(userInfo.getAlbumPhotoInfos(3));
        }
    }

    /**
     * Rebuilds the grid from scratch and appends an add tile only while under the limit: 5 photos
     * give 6 items with the add tile at index 5, and 27 photos give 27 items with no add tile.
     */
    void updateAlbum(List<PhotoInfo> photoInfos) {
        adapter.clearItems();
        List<PhotoItem> items = new ArrayList<>();
        for (PhotoInfo photoInfo : photoInfos) {
            items.add(PhotoItem.createPhotoItem(photoInfo));
        }
        // 未满时在末尾放一个添加按钮
        if (items.size() < PHOTO_MAX_LENGTH) {
            items.add(PhotoItem.createAddItem());
        }
        adapter.addItemsToHead(items);

    }

    private void setNickname(String nickname) {
        this.nickname.setText(nickname);
    }

    protected void setSign(String sign) {
        this.sign.setText(sign);
    }

    /**
     * A birthday of 0 is shown as "0". Otherwise the text is the age followed by a constellation
     * computed from the 1-based month and the day of month.
     */
    protected void setBirthday(long birthday) {
        if (birthday == 0)
            this.age.setText("0");
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(birthday);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            this.age.setText(ColorUtils.getAge(birthday) + " " + ColorUtils.getConstellation(getContext(), month, day));
        }
    }

    protected void setInterest(String interest) {
        this.interest.setText(interest);
    }

    /**
     * The image loader fetches and shows the avatar asynchronously into the circular view.
     */
    final void loadAvatar(String avaterUri) {
        Logger.info(TAG, "updateAvater#avaterUri:" + avaterUri);
        ImageLoader.getInstance().displayImage(avaterUri, avater);
    }

    /**
     * Consumes the back press only when both infos exist and differ, showing a save or discard
     * confirmation instead; otherwise it returns false and the caller handles back normally.
     */
    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        if (originUserInfo != null && userInfo != null && isUserInfoChanged()) {
            getDialog().showConfirm("您的个人信息已修改，是否保存？", "保存", "不保存", new ModifyUserInfoDialogListener(this));
            handled = true;
        }
        return handled;
    }

    /**
     * Compares nickname, sign, interest, birthday, avatar and the built album string.
     * TextUtils.equals treats two nulls as equal, so an unset field that is still unset does not
     * count as a change.
     */
    private boolean isUserInfoChanged() {
        return !TextUtils.equals(originUserInfo.getNickName(), userInfo.getNickName()) ||
                !TextUtils.equals(originUserInfo.getSign(), userInfo.getSign()) ||
                !TextUtils.equals(originUserInfo.getInterest(), userInfo.getInterest()) ||
                originUserInfo.getBirthday() != userInfo.getBirthday() ||
                !TextUtils.equals(originUserInfo.getAvata(), userInfo.getAvata()) ||
                !TextUtils.equals(originUserInfo.buildAlbum(), userInfo.buildAlbum());
    }


    /**
     * Copies the snapshot back over the working copy, refreshes every view from it, and then
     * switches the parent to its browser view.
     */
    final void resetEdits() {
        userInfo.deepUpdateFrom(originUserInfo);
        bindUserInfo();
        userInfoFragment.showBrowserFragment();
    }

    /**
     * When anything changed, sends every editable field in one updateProfile call, with the
     * birthday as a formatted string, and keeps the subscription in compositeSubscription.
     */
    void saveUserInfo() {
        if (!isUserInfoChanged()) {
            showToast("用户信息没有修改");
        } else {
            compositeSubscription.add(
                    ServiceLocator.get(UserService.class)
                            .updateProfile(
                                    userInfo.getNickName(),
                                    userInfo.getAvata(),
                                    userInfo.getSign(),
                                    userInfo.getBirthdayFormatString(),
                                    userInfo.getInterest(),
                                    userInfo.buildAlbum(),
                                    userInfo.getJob().getJob()
                            ).subscribe(new SaveUserInfoSubscriber(this))
            );
        }

    }

    /**
     * Sets up a 3-column grid with nested scrolling turned off, backed by an adapter that starts
     * empty. The ItemTouchHelper routes drag moves to the adapter's onItemMove and reports drag
     * status to this fragment, while PhotoDragCallback also listens for touches on the grid.
     */
    private void setupRecyclerView() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerview.addItemDecoration(new GridDividerDecoration(getActivity(), getResources().getDimensionPixelSize(R.dimen.user_avater_divider_size), getResources().getColor(R.color.colorPrimary)));

        adapter = new PhotoAdapter(null, photoActionListener);
        recyclerview.setAdapter(adapter);
        helper = new ItemTouchHelper(new ItemTouchCallback(adapter).setDragStatusListener(this));
        helper.attachToRecyclerView(recyclerview);
        recyclerview.addOnItemTouchListener(new PhotoDragCallback(this, recyclerview));
    }

    PhotoAdapter adapter;
    ItemTouchHelper helper;
    /**
     * Created when the field is initialised, so it already exists when setupRecyclerView passes it
     * to the adapter.
     */
    private PhotoActionListener photoActionListener = new PhotoGridCallback(this);

    /**
     * The album order is already saved on each onItemMove during a drag, so nothing more is done
     * when the drag ends.
     */
    @Override
    public void onDragFinished() {

    }

    /**
     * Both pick methods call the same helper; only the request code differs, and it decides
     * whether the result is uploaded directly or cropped first.
     */
    final void pickImageFromGallery() {
        ImageUtils.pickImage(this, REQUEST_CODE_IMAGE);
    }

    final void captureImageFromCamera() {
        ImageUtils.pickImage(this, REQUEST_CODE_IMAGE_TAKE);
    }

    /**
     * Shows a progress dialog, runs the upload on the io scheduler and delivers the result on the
     * main thread to AvatarUploadSubscriber. isAvatar is false for gallery picks and true for
     * cropped images.
     */
    private void uploadImage(String filePath, boolean isAvatar) {
        Logger.info(TAG, "uploadImage#filePath:" + filePath);
        getDialog().showProgress(getContext(), "上传图片中...");
        compositeSubscription.add(
                ServiceLocator.get(FileUploadApi.class)
                        .uploadFile(filePath)
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(new AvatarUploadSubscriber(this, isAvatar))
        );
    }


    /**
     * Output target of the current crop; it outlives recreation through onSaveInstanceState and
     * the restore step in onCreate.
     */
    private File tempUploadFile;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempUploadFile != null) {
            outState.putString(STATE_TEMP_UPLOAD_FILE, tempUploadFile.getAbsolutePath());
        }
    }

    /**
     * Names the file after the current time from TimeUtils with a ".jpg" suffix, inside the app
     * temp directory.
     */
    public File newTempImageFile() {
        File path = AppEnvironment.getInstance().getTempDir();
        return new File(path, String.valueOf(TimeUtils.now()) + ".jpg");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.error("onActivityResult#requestCode:" + requestCode + ", resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Uri uri = data.getData();
                Logger.error("onActivityResult#uri:" + uri);
                if (uri != null) {
                    String filePath = ImageUtils.getPath(getContext(), uri);
                    if (StringUtils.isEmpty(filePath)) {
                        showToast("找不到图片!");
                    } else {
                        uploadImage(filePath, false);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_TAKE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Uri uri = data.getData();
                Logger.error("onActivityResult#uri:" + uri);
                if (uri != null) {
                    // The previous crop file is only scheduled for deletion at VM exit before a
                    // new one takes its place.
                    if (tempUploadFile != null) {
                        tempUploadFile.deleteOnExit();
                    }
                    tempUploadFile = newTempImageFile();
                    Logger.error("tempUploadFile.path:" + tempUploadFile.getAbsolutePath());
                    // The crop writes into the new temp file, and its result comes back under
                    // REQUEST_CODE_IMAGE_CLIP.
                    ImageUtils.crop(this, uri,
                            Uri.fromFile(tempUploadFile),
                            1,
                            1,
                            200,
                            200, REQUEST_CODE_IMAGE_CLIP);
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_CLIP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Logger.debug("XQPublishActivity", "onActivityResult");
                // Uploads only when the crop actually produced a non-empty file; otherwise the
                // user gets a "picture not found" toast.
                if (tempUploadFile.exists() && tempUploadFile.length() != 0)
                    uploadImage(tempUploadFile.getAbsolutePath(), true);
                else
                    showToast("找不到图片！");
            }
        }
    }

    /**
     * Collects the file ids of the photo items in their current grid order and skips the add tile,
     * so [A, B, add] becomes [idA, idB] in userInfo's album.
     */
    private void saveAlbum(List<PhotoItem> items) {
        if (StringUtils.isEmpty(items)) {
            userInfo.setAlbum(Collections.<String>emptyList());
        }
        List<String> fileIds = new ArrayList<>();
        for (PhotoItem item : items) {
            if (item.type != PhotoItem.TYPE_ADD) {
                fileIds.add(item.photo.getFileId());
            }
        }
        userInfo.setAlbum(fileIds);
    }

    interface PhotoActionListener {
        void onAddPhotoClick();

        void onPhotoDelete(PhotoInfo item, int position);

        void onPhotoClick(PhotoInfo item, int position);
    }

    /**
     * The layout depends on the view type: photo holders wire the image and clear views, and add
     * holders wire the add frame. The views that are not wired stay null, so the identity checks
     * in onClick match only views of this holder's type.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SquaredRoundedImageView imageView;
        ImageView clearView;
        FrameLayout addView;

        int viewType;
        int position;
        PhotoItem item;
        PhotoActionListener listener;

        public PhotoViewHolder(View itemView, int viewType, PhotoActionListener listener) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == PhotoItem.TYPE_PHOTO) {
                imageView = (SquaredRoundedImageView) itemView.findViewById(R.id.image);
                clearView = (ImageView) itemView.findViewById(R.id.clear);
                clearView.setOnClickListener(this);
                imageView.setOnClickListener(this);
            } else {
                addView = (FrameLayout) itemView.findViewById(R.id.add);
                addView.setOnClickListener(this);
            }
            this.listener = listener;
        }

        /**
         * Stores the item and position for onClick, then loads the image by photo type: a network
         * path directly, a local path wrapped as a file URI, or TXWX through an image URL built by
         * FileUploadApi from the file id. Add items and any other photo type load no image here.
         */
        private void bind(PhotoItem item, int position) {
            this.item = item;
            this.position = position;
            if (item.type == PhotoItem.TYPE_PHOTO) {
                PhotoInfo photoInfo = item.photo;

                if (photoInfo.getPhotoType() == PhotoInfo.PhotoType.NETWORK) {
                    // A photo marked as network or local must carry that path, so a missing path
                    // fails immediately instead of loading nothing.
                    Preconditions.checkNotNull(photoInfo.getNetworkPath());
                    ImageLoader.getInstance().displayImage(photoInfo.getNetworkPath(), imageView);
                } else if (photoInfo.getPhotoType() == PhotoInfo.PhotoType.LOCAL) {
                    Preconditions.checkNotNull(photoInfo.getLocalPath());
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photoInfo.getLocalPath()), imageView);
                } else if (photoInfo.getPhotoType() == PhotoInfo.PhotoType.TXWX) {
                    String fileUrl = ServiceLocator.get(FileUploadApi.class).getImageUrl(photoInfo.getFileId(), Protocol.TypeObjectSize.OBJECT_SIZE_3.getNumber());
                    ImageLoader.getInstance().displayImage(fileUrl, imageView);
                }


            }

        }

        @Override
        public void onClick(View v) {
            // Clear and image clicks pass the photo and its bound position; the add tile passes
            // nothing, since its item has no photo.
            if (v == clearView) {
                listener.onPhotoDelete(item.photo, position);
            } else if (v == imageView) {
                listener.onPhotoClick(item.photo, position);
            } else if (v == addView) {
                listener.onAddPhotoClick();
            }
        }
    }


    class PhotoAdapter extends BaseRecyclerAdapter<PhotoItem> implements ItemTouchCallback.ItemMoveListener {
        private PhotoActionListener listener;

        public PhotoAdapter(NoDuplicatesArrayList<PhotoItem> items, PhotoActionListener listener) {
            super(items);
            this.listener = listener;
        }

        /**
         * PhotoItem's type is used as the view type, so 0 inflates a photo cell and 1 inflates the
         * add cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == PhotoItem.TYPE_PHOTO) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_userinfo_image, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_userinfo_image_add, parent, false);
            }
            return new PhotoViewHolder(view, viewType, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PhotoViewHolder) holder).bind(getItem(position), position);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        /**
         * Moves that involve the add tile are ignored, so it stays last. A move is done as
         * adjacent swaps: from 0 to 2, it swaps (0,1) and then (1,2), so [A,B,C] becomes [B,C,A].
         * The new order is then saved to the album, and the grid is notified of the move.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {

            if (isAddItem(fromPosition) || isAddItem(toPosition)) return;

            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            saveAlbum(items);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemSwiped(int position) {

        }

        @Override
        public int getItemCount() {
            int count = super.getItemCount();
            return count;
        }

        public boolean isAddItem(int position) {
            return getItem(position).type == PhotoItem.TYPE_ADD;
        }

    }

    /**
     * Pairs a type with a photo; add items carry no photo. compare returns 1 only when lhs is an
     * add item and rhs is a photo, and 0 in every other case.
     */
    static class PhotoItem implements Comparator<PhotoItem> {
        static int TYPE_PHOTO = 0;
        static int TYPE_ADD = 1;

        int type;

        PhotoInfo photo;

        static PhotoItem createPhotoItem(PhotoInfo photo) {
            PhotoItem item = new PhotoItem();
            item.type = TYPE_PHOTO;
            item.photo = photo;
            return item;
        }

        static PhotoItem createAddItem() {
            PhotoItem item = new PhotoItem();
            item.type = TYPE_ADD;
            return item;
        }

        @Override
        public int compare(PhotoItem lhs, PhotoItem rhs) {
            return compareItemType(lhs, rhs);
        }

        public int compareItemType(PhotoItem lhs, PhotoItem rhs) {
            int r = 0;
            if (lhs.type != rhs.type && lhs.type > rhs.type) {
                r = 1;
            }
            return r;
        }
    }

}
