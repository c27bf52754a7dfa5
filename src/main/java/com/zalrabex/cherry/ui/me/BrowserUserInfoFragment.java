/*
 * Shows one user's profile from a uid and, optionally, a UserInfo passed as fragment arguments.
 * onCreate reads both and requires their uids to match. onCreateView inflates the layout and lets
 * ButterKnife fill the @BindView fields and the onClick wiring. initViews starts the
 * logged-in-only loads for the user, follow state and xq count. Their results go to separate
 * callback and subscriber objects that are handed this fragment. initViews also adds the
 * received-gift child fragment and binds any UserInfo already held. Every Rx subscription made
 * here is added to compositeSubscription.
 */
package com.zalrabex.cherry.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chatroom.ChatroomService;
import color.ColorUtils;
import service.ServiceLocator;
import scheduler.SchedulerProvider;
import theme.ThemeManager;
import navigation.UserProfileNavigator;
import util.ViewUtils;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.cherry.ui.common.widget.DividerView;
import com.zalrabex.cherry.ui.gift.GiftReceivedFragment;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 查看用户信息页
 */
public class BrowserUserInfoFragment extends BaseFragment{

    /**
     * Argument keys. newInstance writes them and onCreate reads them back.
     */
    public static final String EXTRA_USER_ID = "exta_userid";
    public static final String EXTRA_USER_INFO = "extra_userinfo";

    /**
     * A uid of 0 and a null userInfo are simply left out of the bundle. For example,
     * newInstance(0, info whose uid is 42) stores only the info. onCreate then reads userId as 0,
     * and the uid check fails.
     */
    public static BrowserUserInfoFragment newInstance(long uid,UserInfo userInfo){
        BrowserUserInfoFragment result = new BrowserUserInfoFragment();
        Bundle args = new Bundle();
        if (uid != 0) args.putLong(EXTRA_USER_ID, uid);
        if (userInfo != null) args.putParcelable(EXTRA_USER_INFO, userInfo);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Defaults to 0 when newInstance was given uid 0 and so stored no key.
        userId = args.getLong(EXTRA_USER_ID, 0);
        userInfo = args.getParcelable(EXTRA_USER_INFO);

        // The uid is checked against the info only when a UserInfo was passed. A bare uid is
        // accepted as is.
        if (userInfo != null){
            Preconditions.checkArgument(userId == userInfo.getUid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment manager adds the returned
        // view itself.
        View inflate = inflater.inflate(R.layout.fragment_browser_userinfo, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    protected void initViews() {

        // Nothing is fetched when logged out. The page then shows only what the arguments carried.
        if (isLoggedIn()){
            UserService service = ServiceLocator.get(UserService.class);
            service.getUserAsync(userId,false,true,new BrowserUserInfoLoadCallback(this));
        }

        //查看自己时 隐藏底部栏
        setBottomBarVisible(ServiceLocator.get(LoginProvider.class).isCurrentUser(userId));

        // On restore the child fragments come back with the fragment manager and are not added again.
        photoFragment = (UserImageFragment) getChildFragmentManager().findFragmentById(R.id.userphoto);
        //设置 收到礼物
        if (getChildFragmentManager().findFragmentById(R.id.received_gift_content) == null) {
            // showGiftReceived uses commitAllowingStateLoss, so the add goes through even after
            // state has been saved.
            showGiftReceived();
        }
        //设置 xiaoquan信息
        loadXqInfo();

        // The follow icon comes from a server query, not from userInfo, so it is refreshed
        // independently of bindUserInfo.
        loadFollowState();

        //设置 用户信息
        bindUserInfo();

        // Posted 300 ms later on the fragment's handler, after the synchronous binding above has
        // run.
        getHandler().postDelayed(new BrowserScrollToTopRunnable(this),300);
    }

    private void loadFollowState() {
        // When logged out the follow icon is left as the layout defines it.
        if (isLoggedIn()){
            UserService repository = ServiceLocator.get(UserService.class);
            compositeSubscription.add(repository.isFollowing(userId).subscribe(new BrowserUserInfoResultSubscriber(this)));
        }
    }

    /**
     * The icon is chosen from the follow flag, then the theme. For example, followed under the
     * alternate theme gives icon_g_follow_pressed. Not followed gives icon_follow_normal whatever
     * the theme is.
     */
    void setFollowIcon(boolean followed) {
        final int icon;
        if (!followed) {
            icon = R.drawable.icon_follow_normal;
        }
        else if (ThemeManager.getInstance().isAlternateTheme()) {
            icon = R.drawable.icon_g_follow_pressed;
        }
        else {
            icon = R.drawable.icon_b_follow_pressed;
        }
        follow.setImageResource(icon);
    }

    //刷新 用户信息
    void reloadUser(){

        // Makes the same fetch as initViews, but hands the result to
        // BrowserUserInfoReloadCallback. It does nothing when logged out.
        if (isLoggedIn()){
            UserService repository = ServiceLocator.get(UserService.class);
            repository.getUserAsync(userId,false,true,new BrowserUserInfoReloadCallback(this));
        }
    }

    //设置个人 相册
    private void showPhotos(ArrayList<PhotoInfo> photoInfos) {
        // Reached only from updatePhotos while photoFragment is null, so this fragment adds at
        // most one photo child itself.
        photoFragment = UserImageFragment.newInstance(photoInfos);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.userphoto, photoFragment)
                .commitAllowingStateLoss();
    }

    //设置 收到 礼物
    private void showGiftReceived(){

        // Keyed by the viewed uid, which may be 0 if only a UserInfo was passed and the uid check
        // was skipped.
        GiftReceivedFragment fragment = GiftReceivedFragment.newInstance(userId);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.received_gift_content,fragment)
                .commitAllowingStateLoss();
    }

    final void bindUserInfo(){
        // With no UserInfo every field keeps its layout default, and no room or photo work starts.
        if (userInfo != null){

            setSexText(userInfo.getSex());
            setCherryId(userInfo.getUid());
            setAge(userInfo.getBirthday());
            setInterestText(userInfo.getInterest());
            setSignText(userInfo.getSign());
            updatePhotos(userInfo.getAlbumPhotoInfos(3));
            loadRoom(userInfo.getRoomId());
        }
    }

    //设置 cherryid
    private void setCherryId(long id){
        cherryId.setText(String.valueOf(id));
    }

    //更新相册信息
    private void updatePhotos(List<PhotoInfo> photoInfos){

        // For an empty album, an existing photo fragment is emptied and hidden rather than
        // removed, so a later non-empty list can show it again. If no photo fragment exists,
        // nothing is created.
        if (StringUtils.isEmpty(photoInfos)){
            if (photoFragment != null){

                photoFragment.setPhotos(Collections.<PhotoInfo>emptyList());
                //hide相册
                getChildFragmentManager()
                        .beginTransaction()
                        .hide(photoFragment)
                        .commitAllowingStateLoss();
            }
            return;
        }

        // UserImageFragment.newInstance takes an ArrayList, so the List is copied into one before
        // the first add.
        if (photoFragment == null) showPhotos(new ArrayList<>(photoInfos));
        else {
            photoFragment.setPhotos(photoInfos);
            getChildFragmentManager()
                    .beginTransaction()
                    .show(photoFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 设置 底部栏显示
     */
    private void setBottomBarVisible(boolean visible){
        // The flag works inverted. true hides both bottom bars and removes the scroll padding.
        // false shows the bars and pads the scroll content's bottom by tabbar_height. initViews
        // passes true when the viewed user is the current user.
        ViewUtils.setVisibility(bottomIcon, visible ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(bottomRoom, visible ? View.GONE : View.VISIBLE);

        if (!visible){
            int val = getResources().getDimensionPixelOffset(R.dimen.tabbar_height);
            scrollContent.setPadding(0, 0, 0, val);
        }else {
            scrollContent.setPadding(0, 0, 0, 0);
        }
    }

    @BindView(R.id.avater)
    CircleImageView avater;
    @BindView(R.id.follow)
    ImageButton follow;
    @BindView(R.id.gift)
    ImageButton gift;

    private UserImageFragment photoFragment;

    /**
     * 用户所在房间logo
     */
    private void loadRoom(long roomId) {

        // roomId 0 means no room. The avatar switches to the not-online icon and the room name is
        // cleared, with no query made.
        if (roomId == 0){

            avater.setImageResource(R.drawable.icon_notonline);
            roomName.setText("");
        } else {
            ChatroomService service = ServiceLocator.get(ChatroomService.class);
            // The room query is observed on the main thread before it reaches RoomInfoSubscriber,
            // which receives this fragment.
            compositeSubscription.add(service.queryChatroomInfo(roomId)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new RoomInfoSubscriber(this)));
        }
    }

    private CRRoomItem room;

    @BindView(R.id.room_name)
    TextView roomName;

    @BindView(R.id.cherry_id)
    TextView cherryId;

    @BindView(R.id.xq_count)
    TextView xqCount;
    @BindView(R.id.xq_parent)
    RelativeLayout xqParent;

    @BindView(R.id.xq_arrow)
    ImageView xqArrow;

    @BindView(R.id.received_gift_content)
    FrameLayout receivedGiftContent;

    @BindView(R.id.scroll_content)
    ScrollView scrollContent;

    @BindView(R.id.bottom_icon)
    LinearLayout bottomIcon;
    @BindView(R.id.bottom_room)
    RelativeLayout bottomRoom;


    /**
     * 加载小圈信息
     */
    private void loadXqInfo() {

        // When logged out the xq row keeps its layout visibility.
        if (isLoggedIn()){
            XQApi api = ServiceLocator.get(XQApi.class);
            compositeSubscription.add(api.countXQ(userId).subscribe(new CountSubscriber(this)));
        }
    }


    private void setSexText(UserInfo.Sex sex){

        // Only the value 1 shows 男. Every other value, including 0, shows 女.
        if (sex.getSex() == 1){
            this.sex.setText("男");
        }else {
            this.sex.setText("女");
        }
    }


    void setXqCount(int count){

        // A count of 0 hides the whole xq row. Any other value, negative included, shows the row
        // with that number. For example, 5 makes the row visible with the text "5".
        if (count == 0){
            ViewUtils.setVisibility(xqParent, View.GONE);
        }else {
            ViewUtils.setVisibility(xqParent, View.VISIBLE);
            xqCount.setText(String.valueOf(count));
        }
    }

    @BindView(R.id.sex)
    TextView sex;

    /**
     * userInfo can stay null for the fragment's whole life when only a uid was passed. userId is 0
     * when none was.
     */
    UserInfo userInfo;
    long userId;

    /**
     * 用户个性签名
     */
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.sign_parent)
    LinearLayout signParent;

    protected void setSignText(String signText) {
        //用户填写 或未填写
        if (StringUtils.isEmpty(signText)) {
            // The row and its divider are always toggled together, so an empty signature leaves no
            // stray divider behind.
            ViewUtils.setVisibility(signParent, View.GONE);
            ViewUtils.setVisibility(dividerSign, View.GONE);
        } else {
            ViewUtils.setVisibility(signParent, View.VISIBLE);
            ViewUtils.setVisibility(dividerSign, View.VISIBLE);
            sign.setText(signText);
        }
    }

    @BindView(R.id.divider_sign)
    DividerView dividerSign;

    /**
     * 用户年龄
     */
    @BindView(R.id.age)
    TextView age;

    @BindView(R.id.divider_age)
    DividerView dividerAge;

    /**
     * 距离当前时间 星座和年龄
     */
    protected void setAge(long birthday) {

        // A birthday of 0 shows just "0", with no constellation and no Calendar work.
        if (birthday == 0){
            age.setText("0");
        }else {
            String strAge;
            String strConstellation;
            Calendar date = Calendar.getInstance();
            // The fields are read in the default time zone of Calendar.getInstance().
            date.setTimeInMillis(birthday);

            int year = date.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so +1 gives a 1 to 12 month. For example, March reads
            // as 2 and is passed on as 3.
            int month = date.get(Calendar.MONTH) + 1;
            int day = date.get(Calendar.DATE);
            strAge = ColorUtils.getAge(birthday);
            strConstellation = ColorUtils.getConstellation(getContext(), month, day);
            // The result is the age string and the constellation joined by one space.
            age.setText(String.valueOf(strAge +" "+ strConstellation));
        }
    }

    /**
     * 用户兴趣
     */
    @BindView(R.id.interest)
    TextView interest;

    @BindView(R.id.interest_parent)
    LinearLayout interestParent;

    @BindView(R.id.item_setting_text)
    TextView itemSettingText;

    @BindView(R.id.divider_interest)
    View dividerInterest;

    protected void setInterestText(String interestText) {
        if (StringUtils.isEmpty(interestText)) {
            // Same pairing as the signature row: the interest row and its divider are hidden or
            // shown together.
            ViewUtils.setVisibility(interestParent, View.GONE);
            ViewUtils.setVisibility(dividerInterest, View.GONE);
        } else {
            ViewUtils.setVisibility(interestParent, View.VISIBLE);
            ViewUtils.setVisibility(dividerInterest, View.VISIBLE);
            interest.setText(interestText);
        }
    }


    @OnClick({R.id.xq_parent, R.id.follow, R.id.gift, R.id.avater, R.id.avater_mask})
    public void onClick(View view) {

        // Both avatar ids share one path. Ids not listed in @OnClick never reach this method.
        switch (view.getId()) {

            case R.id.xq_parent:

                UserProfileNavigator.openXq(getContext(),userId);
                break;
            case R.id.follow://关注
                toggleFollow();
                break;

            case R.id.gift://礼物
                // Started for a result, which returns through onActivityResult with
                // REQUEST_CODE_GIFT.
                UserProfileNavigator.sendGiftForResult(BrowserUserInfoFragment.this,userId,0,REQUEST_CODE_GIFT);
                break;
            case R.id.avater:
            case R.id.avater_mask:
                onAvatarClick();
                break;
        }
    }

    private void onAvatarClick() {
        // Does nothing while userInfo is null. Joins the user's room only when roomId is non-zero.
        if (userInfo == null) return;
        if (userInfo.getRoomId() != 0) joinRoom(userInfo.getRoomId(),true);
    }

    private void toggleFollow() {
        UserService repository = ServiceLocator.get(UserService.class);
        // The current follow state is queried first and handed to FollowToggleSubscriber. Unlike
        // loadFollowState, this query is not gated on isLoggedIn.
        compositeSubscription.add(repository.isFollowing(userId).subscribe(new FollowToggleSubscriber(this)));
    }

    /**
     * The request code for the gift screen. onActivityResult reacts only to this value.
     */
    private static final int REQUEST_CODE_GIFT = 0x4002;

    //送礼成功。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for the gift request shows the toast. A cancel or any other request code
        // passes silently after super.
        if (requestCode ==REQUEST_CODE_GIFT && resultCode == Activity.RESULT_OK){
            showToast("送出礼物成功");
        }
    }

    @BindView(R.id.browser_parent)
    FrameLayout browserParent;

    @BindView(R.id.avater_mask)
    CircleImageView avaterMask;

    @BindView(R.id.avater_parent)
    FrameLayout avaterParent;

    /**
     * The log tag is the class's simple name.
     */
    final static String TAG = BrowserUserInfoFragment.class.getSimpleName();
}
