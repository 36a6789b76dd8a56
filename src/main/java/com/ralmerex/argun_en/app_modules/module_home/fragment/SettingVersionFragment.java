/*
 * Shows the app's version name, then a prompt followed by a clickable website link.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_utils.AppUtils;

/**
 *
 * 设置-版本信息
 *
 */

public class SettingVersionFragment extends AppBaseFragment {

    @BindView(R.id.version_code)
    TextView versionCode;
    @BindView(R.id.textView)
    TextView describe;

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_setting_fm_version;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();

    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // The version name from AppUtils is formatted into the version_code string resource.
        versionCode.setText(getResources().getString(R.string.version_code, AppUtils.getVerName(getContext())));
        // Without LinkMovementMethod the link span would be displayed but would not respond to
        // taps.
        describe.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned spanned = Html.fromHtml("<a href=\"http://www.gamesite.example\">" + "http://www.gamesite.example" + "</a>");
        describe.setText(getStr(R.string.go_browser));
        // append keeps the prompt set just above and adds the link after it; a later setText would
        // drop the link.
        describe.append(spanned);
    }

    @Override
    protected void addListener() {
        super.addListener();
    }


}
