/*
 * Lets the user switch background music, sound effects and vibration, and keeps each setting in
 * the dataSPF preferences. initBaseData loads the three flags with their defaults and initViewData
 * copies them into the checkboxes. Each checkbox click flips its flag and commits the new value.
 * The music toggle also sends a broadcast that carries the new state.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.lanrotra.zmllibrary.utils.BroadcastSender;

/**
 *
 * 设置-开关设置
 *
 */

public class SettingOnOffFragment extends AppBaseFragment {

    @BindView(R.id.asfmof_cb_bg_music)
    CheckBox bgMusicCB;
    @BindView(R.id.asfmof_cb_sound_effect)
    CheckBox soundEffectCB;
    @BindView(R.id.asfmof_cb_vibration)
    CheckBox vibrationCB;

    Unbinder unbinder;

    /**
     * These defaults match the ones used when reading preferences: music on, sound effects and
     * vibration off.
     */
    private boolean
            isBGMusicOn = true,
            isSoundEffectOn = false,
            isVibrationOn = false;

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_setting_fm_on_off;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();

        isBGMusicOn = dataSPF.getBoolean("isBGMusicOn", true);
        isSoundEffectOn = dataSPF.getBoolean("isSoundEffectOn", false);
        isVibrationOn = dataSPF.getBoolean("isVibrationOn", false);
    }

    @Override
    protected void initViewData() {
        super.initViewData();

        // Depends on initBaseData having loaded the flags first; before that they hold only the
        // field defaults.
        bgMusicCB.setChecked(isBGMusicOn);
        soundEffectCB.setChecked(isSoundEffectOn);
        vibrationCB.setChecked(isVibrationOn);
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        showLog("onCreateView被再次执行");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * All three boxes are stored; only background music is broadcast.
     */
    @OnClick({R.id.asfmof_cb_bg_music, R.id.asfmof_cb_sound_effect, R.id.asfmof_cb_vibration})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.asfmof_cb_bg_music:
                // Branches on the old value and writes its opposite; for example, with music on
                // this stores false and sends "0", and then the flag below becomes false.
                if (isBGMusicOn) {
                    dataSPF.edit().putBoolean("isBGMusicOn", false).commit();
                    BroadcastSender.sendBoradcast("action_start_bg_music", "0");
                } else {
                    dataSPF.edit().putBoolean("isBGMusicOn", true).commit();
                    BroadcastSender.sendBoradcast("action_start_bg_music", "1");
                }

                // The flag changes after the write so it stays in step with the checkbox, which
                // toggles itself on click.
                isBGMusicOn = !isBGMusicOn;

                break;
            case R.id.asfmof_cb_sound_effect:
                isSoundEffectOn = !isSoundEffectOn;
                // commit writes synchronously, so the stored value is current before the handler
                // returns.
                dataSPF.edit().putBoolean("isSoundEffectOn", isSoundEffectOn).commit();
                break;
            case R.id.asfmof_cb_vibration:
                isVibrationOn = !isVibrationOn;
                dataSPF.edit().putBoolean("isVibrationOn", isVibrationOn).commit();
                break;
            default:
                break;
        }
    }

}
