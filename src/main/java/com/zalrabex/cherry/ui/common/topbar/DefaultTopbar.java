/*
 * General-purpose topbar whose center slot is a text title and whose left and right slots take an
 * image or text layout through the inflate methods. The set methods act on whatever view currently
 * fills a slot and do nothing when it is not of the expected type, so an inflate call must come
 * first. bindActivity holds the activity only through a SoftReference and wires a back image that
 * finishes it through DefaultTopbarBackListener. All configuring methods return this, so calls can
 * be chained.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrabex.cherry.R;

import java.lang.ref.SoftReference;

import theme.ThemeManager;

public class DefaultTopbar extends Topbar {
  private ImageView leftImage;

  private TextView leftText;

  private ImageView rightImage;

  private TextView rightText;
  private TextView centerText;

  /**
   * Read by DefaultTopbarBackListener. It stays null until bindActivity, and the garbage collector
   * may clear its referent, in which case a back click does nothing.
   */
  SoftReference<Activity> activityRef;

  public DefaultTopbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCenterLayout(R.layout.item_topbar_center_text);
    // Looked up once. A later setCenterLayout or setCenterView replaces centerView but leaves this
    // field and getCenterText() pointing at the earlier view.
    centerText = (TextView) findViewById(R.id.default_topbar_center_text);
  }

  public DefaultTopbar bindActivity(Activity app) {
    activityRef = new SoftReference<>(app);
    // Inflating first makes leftView an ImageView, so the type check in setLeftImageAndClick
    // passes.
    inflateLeftImage()
        .setLeftImageAndClick(R.drawable.icon_back_selector, new DefaultTopbarBackListener(this));
    return this;
  }

  public DefaultTopbar inflateLeftImage() {
    setLeftLayout(R.layout.item_topbar_left_img);
    // leftImage is the view setLeftClickListener uses, so that method needs this call first.
    leftImage = (ImageView) findViewById(R.id.default_topbar_left_img);

    return this;
  }

  public DefaultTopbar inflateRightImage() {
    setRightLayout(R.layout.item_topbar_right_img);
    rightImage = (ImageView) findViewById(R.id.default_topbar_right_img);

    return this;
  }

  public DefaultTopbar inflateRightTextDefault() {
    return inflateRightText(false);
  }

  public DefaultTopbar inflateRightText(boolean b) {
    setRightLayout(R.layout.item_topbar_right_text);
    rightText = (TextView) findViewById(R.id.default_topbar_right_text);
    // With b true the text takes the main color resource that matches the current theme; with
    // false it keeps the color from the layout.
    if (b) {
      if (ThemeManager.getInstance().isGTheme()) {
        rightText.setTextColor(getResources().getColor(R.color.g_main_color));
      } else {
        rightText.setTextColor(getResources().getColor(R.color.b_main_color));
      }
    }
    return this;
  }

  public DefaultTopbar setLeftImageResource(int redId) {
    // Checks the current left view rather than leftImage; after inflateLeftImage both refer to the
    // same view.
    if (leftView instanceof ImageView) {
      ((ImageView) leftView).setImageResource(redId);
    }
    return this;
  }

  public DefaultTopbar setLeftClickListener(OnClickListener l) {
    leftImage.setOnClickListener(l);
    return this;
  }

  public DefaultTopbar setRightClickListener(OnClickListener l) {
    rightImage.setOnClickListener(l);
    return this;
  }

  public DefaultTopbar setLeftImageAndClick(int redId, OnClickListener listener) {
    if (leftView instanceof ImageView) {
      ((ImageView) leftView).setImageResource(redId);
      leftView.setOnClickListener(listener);
    }
    return this;
  }

  public DefaultTopbar setLeftTextAndClick(String str, OnClickListener listener) {
    if (leftView instanceof TextView) {
      ((TextView) leftView).setText(str);
      leftView.setOnClickListener(listener);
    }
    return this;
  }

  public DefaultTopbar setRightImageAndClick(int redId, OnClickListener listener) {
    if (rightView instanceof ImageView) {
      ((ImageView) rightView).setImageResource(redId);
      rightView.setOnClickListener(listener);
    }
    return this;
  }

  public DefaultTopbar setRightTextAndClick(String str, OnClickListener listener) {
    if (rightView instanceof TextView) {
      ((TextView) rightView).setText(str);
      rightView.setOnClickListener(listener);
    }
    return this;
  }

  public DefaultTopbar setCenterTextRes(int redId) {
    return setCenterTextResAndClick(redId, null);
  }

  public DefaultTopbar setCenterTextResAndClick(int redId, OnClickListener listener) {
    // A null listener, as passed by setCenterTextRes and setCenterText, clears any click listener
    // set earlier.
    if (centerView instanceof TextView) {
      ((TextView) centerView).setText(redId);
      centerView.setOnClickListener(listener);
    }
    return this;
  }

  public DefaultTopbar setCenterDrawable(int drawable) {
    // Places the drawable to the right of the title; an id of 0 clears it.
    if (centerView instanceof TextView) {
      // Left, Top, Right, Bottom
      ((TextView) centerView).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }
    return this;
  }

  public DefaultTopbar setCenterText(String str) {
    return setCenterTextAndClick(str, null);
  }

  public DefaultTopbar setCenterTextAndClick(String str, OnClickListener listener) {
    if (centerView instanceof TextView) {
      ((TextView) centerView).setText(str);
      centerView.setOnClickListener(listener);
    }
    return this;
  }

  public ImageView getLeftImage() {
    return leftImage;
  }

  public ImageView getRightImage() {
    return rightImage;
  }

  public TextView getCenterText() {
    return centerText;
  }

  public TextView getLeftText() {
    return leftText;
  }

  public TextView getRightText() {
    return rightText;
  }
}
