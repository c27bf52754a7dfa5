/*
 * Lets the logged-in user compose a mood post: text typed into an editor, a text colour style, and
 * a background image. The image is either a random one from the server or a picked and cropped
 * local photo. Picking and cropping go through onActivityResult, which stores the crop in a temp
 * file that is deleted on destroy or on the next pick. On publish, the chosen image is uploaded
 * through FileUploadApi with a subscriber built on this activity. publishMood builds the rich-text
 * description and an XQEntry before calling XQApi.publish. Background loads and uploads are added
 * to the base class's subscriptions.
 */
package com.zalrabex.cherry.ui.square;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.model.xq.xqrichtext.RTStyle;
import com.zalrabex.cherry.model.xq.xqrichtext.XQRichText;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.framework.utils.StringUtils;

import java.io.File;

import app.storage.AppEnvironment;
import theme.ThemeManager;
import upload.FileUploadApi;
import time.TimeUtils;
import image.ImageUtils;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;

public class XQPublishActivity extends BaseActivity {
    static final String TAG = XQPublishActivity.class.getSimpleName();
    @BindView(R.id.topbar)
    DefaultTopbar mTopbar;
    @BindView(R.id.mood_background)
    ImageView mMoodBackgroundIMG;

    @BindView(R.id.mood_detail)
    EditText mMoodDetailTV;

    @BindView(R.id.publish)
    Button mPublishBtn;

    @BindView(R.id.change_background)
    TextView mChangeBackgroundTV;

    @BindView(R.id.upload_background)
    TextView mUploadBackgroundTV;

    @BindView(R.id.change_style)
    TextView mChangeStypleTV;

    /**
     * Crop output file; null until the first successful image pick.
     */
    File tempFile;
    /* data for current xinqing*/
    XQEntry entry;

    /**
     * Read by onPublishClick when no cropped file exists; an empty value stops publishing with a
     * toast.
     */
    String backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        initTopbar();

        initViews();
        // The publish button background follows the current theme.
        if (ThemeManager.getInstance().isGirlTheme()) {
            mPublishBtn.setBackgroundResource(R.drawable.btn_bg_g_blue);
        } else {
            mPublishBtn.setBackgroundResource(R.drawable.btn_bg_b_blue);
        }
        // When isLoggedIn() is true, a random background is requested right away on open.
        if (isLoggedIn()) {
            changeRandomBackground();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_feed_main;
    }

    private void initTopbar() {
        mTopbar.inflateLeftImage().setLeftImageAndClick(R.drawable.icon_back_selector, new XQPublishFinishClickListener(this));
        mTopbar.setCenterText("发布心情");
    }

    private void initViews() {

    }

    @Override
    protected void onDestroy() {
        // The cropped file is removed from disk when the page is destroyed.
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.publish)
    void onPublishClick() {
        // A cropped local file takes priority over a random background; with neither, a toast asks
        // for a random background. Only the local-file branch shows a progress dialog.
        if (!StringUtils.isEmpty(tempFile) && tempFile.exists()) {
            getDialog().showProgress(this, "上传图片中...");
            subscriptions.add(ServiceLocator.get(FileUploadApi.class).upload(tempFile.getPath())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new PublishSubscriber(this)));
        } else if (StringUtils.isEmpty(backgroundImage)) {
            showShortToast("请选择随机背景");
        } else {
            subscriptions.add(ServiceLocator.get(FileUploadApi.class).upload(backgroundImage)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new PublishFallbackSubscriber(this)));
        }
    }

    void publishMood(String backgroundImage) {
        // An empty image value returns silently; empty text shows a toast, and nothing is sent in
        // either case.
        if (StringUtils.isEmpty(backgroundImage)) {
            return;
        }
        String content = mMoodDetailTV.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showShortToast("请输入心情");
            return;
        }

        XQRichText richData = new XQRichText();
        richData.setContent(content);
        RTStyle style = new RTStyle();
        // Category 1 is the black style and 2 the white one. The colour is "#" plus
        // Integer.toHexString of the colour int, which for an opaque colour includes alpha; for
        // example -16777216 becomes "#ff000000".
        style.setCategory(blackStyle ? 1 : 2);
        style.setColor("#" + Integer.toHexString(blackStyle ? getResources().getColor(R.color.mood_style_black) : getResources().getColor(R.color.mood_style_white)));
        richData.setStyle(style);

        // desc, the JSON form, is what is sent; richData itself is kept on entry.
        String desc = richData.toJsonContent();

        LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);
        // entry is a local copy of the post: zero zans and comments, stamped with TimeUtils.now(),
        // user and sex from the logged-in account, plus the text and image. The publish callback
        // receives this activity.
        entry = new XQEntry();
        entry.setUserId(loginProvider.getUid());
        entry.setStamp(TimeUtils.now());
        entry.setZanCount(0);
        entry.setSex(loginProvider.getAccountInfo().getUserInfo().getSex());
        entry.setCommentCount(0);
        entry.setSex(loginProvider.getAccountInfo().getUserInfo().getSex());
        entry.setRichDesp(richData);
        entry.setImage(backgroundImage);

        ServiceLocator.get(XQApi.class).publish(desc, backgroundImage, new PublishXqIdCallback(this));
    }

    @OnClick(R.id.change_background)
    void onChangeBackgroundClick() {
        changeRandomBackground();
    }

    private void changeRandomBackground() {
        // Shows a progress dialog, then loads a background on the main thread through a subscriber
        // built on this activity.
        getDialog().showProgress(getAppContext(), "请稍后...");
        subscriptions.add(ServiceLocator.get(XQApi.class).loadBackground()
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ChangeBackgroundSubscriber(this)));
    }

    @OnClick(R.id.upload_background)
    void onUploadBackgroundClick() {
        Logger.e("onUploadBackgroundClick");
        // 32769: 选择图片
        ImageUtils.pickImage(this, 32769);
    }

    /**
     * Starts false, the white style; the editor's colour is only set by code once the style is
     * first toggled.
     */
    private boolean blackStyle = false;

    @OnClick(R.id.change_style)
    void onChangeTextStyleClick() {
        // Each click switches between white and black and recolours the editor at once;
        // publishMood reads the same flag.
        blackStyle = !blackStyle;
        updateTextColor();
    }

    private void updateTextColor() {
        if (blackStyle) {
            mMoodDetailTV.setTextColor(getResources().getColor(R.color.mood_style_black));
        } else {
            mMoodDetailTV.setTextColor(getResources().getColor(R.color.mood_style_white));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("onActivityResult#requestCode:" + requestCode + ", resultCode:" + resultCode);
        //选择图片的返回结果
        if (requestCode == 32769) {
            // A cancelled or empty result does nothing and keeps any earlier temp file.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                Logger.e("onActivityResult#uri:" + uri);
                if (uri != null) {
                    // The previous temp file is deleted. Each pick gets a new file.
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                    // The crop result is written into this new file in the app's temp directory.
                    tempFile = createTempFile();
                    Logger.e("tempUploadFile.path:" + tempFile.getAbsolutePath());
                    // 32770: 裁剪图片
                    ImageUtils.cropImage(this, uri, Uri.fromFile(tempFile), 32770);
                }
            }
        } else if (requestCode == 32770) {
            if (resultCode == RESULT_OK && data != null) {
                Logger.d("XQPublishActivity", "onActivityResult");
                // The crop result is read from tempFile, not from data, and shown through a file
                // URI.
                ImageLoader.getInstance().displayImage(Uri.fromFile(tempFile).toString(), mMoodBackgroundIMG);
            }
        } else if (requestCode == 32771) {
            // For 32771, any result other than RESULT_OK closes the page.
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    public File createTempFile() {
        File tempDir = AppEnvironment.getInstance().getTempDir();
        // The name is the TimeUtils.now() value followed by ".jpg", so two calls returning the
        // same value would get the same file.
        return new File(tempDir, String.valueOf(TimeUtils.now()) + ".jpg");
    }
}
