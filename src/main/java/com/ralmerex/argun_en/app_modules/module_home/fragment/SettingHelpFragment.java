/*
 * Switches between two help panels, FLG and picture, from a pair of tab labels. A click on the tab
 * that is not selected swaps the backgrounds and text colors of both labels, shows its own
 * container, hides the other and flips isFLGSelected. A click on the tab that is already selected
 * does nothing. The flag is the only record of which panel is shown.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;

/**
 *
 * 设置-使用帮助
 *
 */

public class SettingHelpFragment extends AppBaseFragment {

    @BindView(R.id.asfmh_tv_flg)
    TextView flgTV;
    @BindView(R.id.asfmh_tv_picture)
    TextView pictureTV;
    @BindView(R.id.asfmh_ll_flg_container)
    LinearLayout flgContainerLL;
    @BindView(R.id.asfmh_rl_picture)
    LinearLayout pictureContainerRL;

    Unbinder unbinder;
    /**
     * Starts true, so the layout has to show the FLG panel first; if it did not, the first tap on
     * the FLG tab would be ignored while the picture panel is visible.
     */
    private boolean isFLGSelected = true;//flg默认选中

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_setting_fm_help;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
    }

    @Override
    protected void initViewData() {
        super.initViewData();
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The generated SettingHelpFragment_ViewBinding fills the four view fields and routes both
        // tab clicks to onViewClicked.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.asfmh_tv_flg, R.id.asfmh_tv_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.asfmh_tv_flg:
                // Keeps a repeat tap on the selected tab from redoing the swap; for example, with
                // FLG already shown, a tap here changes nothing.
                if (!isFLGSelected) {
                    flgTV.setBackgroundResource(R.mipmap.ic_setting_help_left_selected);
                    flgTV.setTextColor(Color.parseColor("#2394FE"));
                    flgContainerLL.setVisibility(View.VISIBLE);

                    pictureTV.setBackgroundResource(R.mipmap.ic_setting_help_right_unselected);
                    // The unselected color is the selected blue with an alpha byte in front, so
                    // the inactive label looks faded.
                    pictureTV.setTextColor(Color.parseColor("#662394FE"));
                    pictureContainerRL.setVisibility(View.GONE);

                    // This flips the flag, which is always false at this point, so it becomes
                    // true. It has to change together with the views or the next click will be
                    // ignored.
                    isFLGSelected = !isFLGSelected;
                }
                break;
            case R.id.asfmh_tv_picture:
                // Acts only while FLG is shown, so two taps on the picture tab swap the panels
                // once.
                if (isFLGSelected) {
                    flgTV.setBackgroundResource(R.mipmap.ic_setting_help_left_unselected);
                    flgTV.setTextColor(Color.parseColor("#662394FE"));
                    flgContainerLL.setVisibility(View.GONE);

                    pictureTV.setBackgroundResource(R.mipmap.ic_setting_help_right_selected);
                    pictureTV.setTextColor(Color.parseColor("#2394FE"));
                    pictureContainerRL.setVisibility(View.VISIBLE);

                    // This flips the flag back to false, mirroring the FLG branch.
                    isFLGSelected = !isFLGSelected;
                }
                break;
            default:
                break;
        }
    }
}
