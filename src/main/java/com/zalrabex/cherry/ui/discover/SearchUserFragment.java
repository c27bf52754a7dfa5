/*
 * User search screen. After binding, it titles the bar, sets the input hint and clear icon, and
 * picks the search button background by theme. A click parses the input as a numeric id and starts
 * an asynchronous user lookup whose result goes to SearchUserCallback. The soft keyboard is hidden
 * when the fragment stops.
 */
package com.zalrabex.cherry.ui.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.EasyClearEditText;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.KeyboardUtils;

import service.ServiceLocator;
import theme.ThemeManager;

public class SearchUserFragment extends BaseFragment {

    @BindView(R.id.topbar)
    DefaultTopbar topbar;
    @BindView(R.id.input_content)
    EasyClearEditText inputContent;
    @BindView(R.id.search)
    Button search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        topbar.bindActivity(getActivity());
        topbar.setCenterText("查找用户");
        inputContent.setHint("请输入用户ID");
        inputContent.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        // The green theme gets the g drawable; every other theme gets the b drawable.
        if (ThemeManager.getInstance().isGreenTheme()) {
            search.setBackgroundResource(R.drawable.btn_bg_g_blue);
        } else {
            search.setBackgroundResource(R.drawable.btn_bg_b_blue);
        }
        search.setOnClickListener(this::onSearchClick);
    }

    /**
     * Looks the typed id up through the user service and opens that user's profile.
     */
    void onSearchClick(View view) {
        // 0L is the fallback handed to toLong. Any input that yields 0 is treated as no id and
        // stops with the hint toast below.
        long uid = AppUtils.toLong(inputContent.getText().toString(), 0L);
        if (uid == 0L) {
            showToast("请输入用户ID");
            return;
        }
        // The lookup is asynchronous, so this returns at once; SearchUserCallback, holding this
        // fragment, deals with the result.
        ServiceLocator.get(UserService.class).getUserAsync(uid, false, true, new SearchUserCallback(this));
    }

    @Override
    public void onStop() {
        // Called before super.onStop, so the keyboard opened for inputContent closes whenever the
        // screen leaves view.
        KeyboardUtils.hideKeyboard(getContext(), inputContent);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
