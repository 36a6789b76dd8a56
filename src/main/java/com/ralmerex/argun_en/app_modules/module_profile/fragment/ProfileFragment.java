/*
 * Shows the user's profile and lets them edit it. Fields are filled first from values cached in
 * preferences, then refreshed by a GET to the server. Each edit sends a POST whose success writes
 * the new value into the matching String field, the preferences cache and the view. Edits come
 * from three paths: the keyboard action on four edit texts, a city picked from the list, and a
 * broadcast carrying a new avatar URL; tapping the avatar only hands the current URL to
 * updateHeadListener. initBaseData must fill the String fields before initViewData shows them, and
 * addListener uses cityAdapter, which initViewData creates.
 */
package com.ralmerex.argun_en.app_modules.module_profile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_item.BaseItem;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_profile.adapter.CityAdapter;
import com.ralmerex.argun_en.app_modules.module_profile.item.CityItem;
import com.ralmerex.argun_en.app_modules.module_profile.item.UserInfoItem;
import com.ralmerex.argun_en.app_utils.ARGunLoader;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.utils.EmailUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>个人资料-信息界面
 */
public class ProfileFragment extends AppBaseFragment implements TextView.OnEditorActionListener {
    @BindView(R.id.apcfmp_rl_rootview)
    RelativeLayout rootView;
    /**
     * Always shown while the city list is hidden and hidden while it is shown; every visibility
     * change swaps the two.
     */
    @BindView(R.id.apcfm_tv_tips)
    TextView tipsTV;
    @BindView(R.id.apcfmp_et_email)
    EditText emailET;
    @BindView(R.id.apcfmp_et_address)
    EditText addressET;
    @BindView(R.id.apcfmp_et_nickname)
    EditText nicknameET;    //昵称
    @BindView(R.id.apcfmp_iv_head)  //用户头像
    ImageView headIV;
    @BindView(R.id.apcfmp_et_pass)  //密码
    TextView passET;
    @BindView(R.id.apcfmp_tv_city)
    TextView cityTV;
    @BindView(R.id.apcfmp_et_social)
    EditText socialET;
    @BindView(R.id.apcfmp_tv_phone)
    TextView phoneTV;
    //城市布局
    @BindView(R.id.apcfmp_rcv_city)
    RecyclerView cityRCV;
    /**
     * Set in onCreateView and released in onDestroyView, so bound views exist only between those
     * two calls.
     */
    Unbinder unbinder;

    //下面的参数作用是在更新用户信息时，便于返回界面的显示
    private String head = "", nickname = "", pass = "", email = "", city = "", address = "", social = "", phone = "";
    /**
     * Created once in initBaseData and passed to every request made by this fragment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Must be set before the avatar is tapped, because onViewClicked calls it without checking for
     * null.
     */
    private OnItemSelectedListener updateHeadListener;  //更新成功后的已选择条目回调监听
    /**
     * Empty means the cities have not been fetched yet, which makes the first city tap start a
     * request instead of toggling the list.
     */
    private List<CityItem.ResultBean> cityList = new ArrayList<>(); //城市数据列表
    private CityAdapter cityAdapter;
    private RecyclerView.LayoutManager cityManager;

    public void setUpdateHeadListener(OnItemSelectedListener updateHeadListener) {
        this.updateHeadListener = updateHeadListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_profile_center_fm_profile;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The null check keeps a single dialog even if initBaseData runs more than once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
        //获取缓存的用户信息
        head = dataSPF.getString("head", "");
        nickname = dataSPF.getString("nickname", "");
        pass = dataSPF.getString("pass", "");
        email = dataSPF.getString("email", "");
        city = dataSPF.getString("city", "");
        address = dataSPF.getString("address", "");
        social = dataSPF.getString("social", "");
        phone = dataSPF.getString("phone", "");
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        //显示列表数据
        ARGunLoader.getInstance().loadImage(head, R.mipmap.ic_app_logo, R.mipmap.ic_app_logo, 100, 100, headIV);
        nicknameET.setText(nickname);
        passET.setText(pass);
        emailET.setText(email);
        cityTV.setText(city);
        addressET.setText(address);
        socialET.setText(social);
        phoneTV.setText(phone);
        //设置城市列表
        cityManager = new LinearLayoutManager(mContext);
        cityAdapter = new CityAdapter(mContext, cityList);
        cityRCV.setLayoutManager(cityManager);
        cityRCV.setAdapter(cityAdapter);
    }

    @Override
    protected void addListener() {
        super.addListener();
        nicknameET.setOnEditorActionListener(this);
        emailET.setOnEditorActionListener(this);
        addressET.setOnEditorActionListener(this);
        socialET.setOnEditorActionListener(this);
        //城市条目选择
        cityAdapter.setCityChoosedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object item, int itemPosition) {
                //更新城市数据
                CityItem.ResultBean cityInfo = (CityItem.ResultBean) item;
                cityRCV.setVisibility(View.GONE);
                tipsTV.setVisibility(View.VISIBLE);
                isCityVisible = false;
                updateUserInfo(token, cityInfo.getId() + "," + cityInfo.getName(), UPDATE_TYPE_CITY, loadingDialog);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class inflates the layout, so the views are available to
        // the init and listener methods that follow.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Distinct tags that tell updateUserInfo which request parameter to send and which field to
     * refresh on success; the PHONE tag adds no parameter.
     */
    private static final int UPDATE_TYPE_HEAD = 0x001, UPDATE_TYPE_NICKNAME = 0x002, UPDATE_TYPE_EMAIL = 0x003, UPDATE_TYPE_CITY = 0x004,
            UPDATE_TYPE_ADDRESS = 0x005, UPDATE_TYPE_SOCIAL = 0x006, UPDATE_TYPE_PHONE = 0x007;

    @OnClick({R.id.apcfmp_iv_head, R.id.apcfmp_tv_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apcfmp_iv_head:
                showLog("准备更新头像了=======》");
                // Passes the current avatar URL with position 0. The new URL comes back later
                // through the broadcast handled in onGlaobalReceive.
                updateHeadListener.onItemSelected(head, 0);
                break;
            case R.id.apcfmp_tv_city:   //城市
                // An empty list triggers a fetch, and the list is shown only when that fetch
                // succeeds. Otherwise each tap flips between the list and the tips text.
                if (cityList.size() == 0) { //获取城市列表数据
                    getCityList(token, loadingDialog);
                } else {    //显示城市列表
                    //往下显示城市列表
                    if (isCityVisible) {
                        cityRCV.setVisibility(View.GONE);
                        tipsTV.setVisibility(View.VISIBLE);
                    } else {
                        cityRCV.setVisibility(View.VISIBLE);
                        tipsTV.setVisibility(View.GONE);
                    }
                    // Flipped after the swap, so the flag records what is now on screen.
                    isCityVisible = !isCityVisible;
                }
                break;
        }
    }

    /**
     * True while cityRCV is visible; set by a successful fetch, by the toggle and by a city
     * choice.
     */
    private boolean isCityVisible = false;

    @Override
    protected void loadData() {
        super.loadData();
        // Runs after the cached values are on screen, so the server data replaces them when it
        // arrives.
        getUserInfo(token, loadingDialog);
    }

    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        // Only this action is handled; its "broadcast_value" extra is the new avatar URL, which is
        // sent as avatarUrl.
        if (intent != null && intent.getAction().equals("action_update_user_head")) {
            String newHead = intent.getStringExtra("broadcast_value");
            updateUserInfo(token, newHead, UPDATE_TYPE_HEAD, loadingDialog);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to IME send or done, or to an Enter key press (ACTION_DOWN only, so one press
        // sends one update).
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            showLog("点击完成键或回车键=-=>");
            // Trimmed text. A nickname must be non-empty and an email must pass EmailUtils;
            // address and social are sent as they are, even when empty.
            String newInfo = v.getText().toString().trim();
            switch (v.getId()) {
                case R.id.apcfmp_et_nickname:   //昵称
                    if (TextUtils.isEmpty(newInfo)) {   //昵称不能为空
                        showToast(getString(R.string.profile_userinfo_nichname_input_hint));
                    } else {
                        updateUserInfo(token, newInfo, UPDATE_TYPE_NICKNAME, loadingDialog);
                    }
                    break;
                case R.id.apcfmp_et_email:  //邮箱
                    if (!EmailUtils.isEmailValid(newInfo)) {
                        showToast(getStr(R.string.profile_userinfo_email_input_valid_hint));
                    } else {
                        updateUserInfo(token, newInfo, UPDATE_TYPE_EMAIL, loadingDialog);
                    }
                    break;
                case R.id.apcfmp_et_address:    //地址
                    updateUserInfo(token, newInfo, UPDATE_TYPE_ADDRESS, loadingDialog);
                    break;
                case R.id.apcfmp_et_social: //社区账号
                    updateUserInfo(token, newInfo, UPDATE_TYPE_SOCIAL, loadingDialog);
                    break;
            }
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns true for every action, so the field never gets the default editor handling.
        return true;
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(String token, LoadingDialog loadingDialog) {
        // Every request here sends the token and a locale header taken from the language string
        // resource.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        httpUtils.requestGetData("https://api.sample-host.example/api//member/getCustomerInfo",
                headerMap, null, new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        UserInfoItem userInfoItem = (UserInfoItem) object;
                        // Only code 200 changes anything; other codes, failures and errors leave
                        // fields and cache untouched.
                        if (userInfoItem.getCode() == 200) {
                            UserInfoItem.ResultBean userInfo = userInfoItem.getResult();
                            head = userInfo.getAvatarUrl();
                            ARGunLoader.getInstance().loadImage(head, R.mipmap.ic_app_logo, R.mipmap.ic_app_logo,
                                    100, 100, headIV);
                            nickname = userInfo.getNickName();
                            nicknameET.setText(nickname);
                            // Email, address and social keep their previous value when the server
                            // returns an empty one, while head, nickname and city are always
                            // overwritten.
                            email = TextUtils.isEmpty(userInfo.getEmail()) ? email : userInfo.getEmail();
                            emailET.setText(email);
                            userInfo.getCityId();
                            city = userInfo.getCityName();
                            cityTV.setText(city);
                            address = TextUtils.isEmpty(userInfo.getAddress()) ? address : userInfo.getAddress();
                            addressET.setText(address);
                            social = TextUtils.isEmpty(userInfo.getSocialAccount()) ? social : userInfo.getSocialAccount();
                            socialET.setText(social);
                            //缓存用户信息
                            dataSPF.edit().putString("head", head).putString("nickname", nickname)
                                    .putString("email", email).putString("city", city)
                                    .putString("address", address).putString("social", social)
                                    .commit();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }, UserInfoItem.class, loadingDialog);
    }

    /**
     * 获取城市列表
     */
    private void getCityList(String token, LoadingDialog loadingDialog) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        httpUtils.requestGetData("https://api.sample-host.example/api//member/cityList",
                headerMap, null, new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        CityItem cityItem = (CityItem) object;
                        if (cityItem.getCode() == 200) {
                            // A successful fetch opens the list at once and sets the flag, so the
                            // following tap closes it.
                            cityRCV.setVisibility(View.VISIBLE);
                            tipsTV.setVisibility(View.GONE);
                            isCityVisible = true;
                            // Replaces the field with the server's list; once it is non-empty,
                            // later taps toggle the list instead of fetching again.
                            cityList = cityItem.getResult();
                            cityAdapter.setCityList(cityList);
                            showLog("获取的城市长度-->" + cityList.size());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }, CityItem.class, loadingDialog);
    }

    /**
     * 更新用户资料
     */
    private void updateUserInfo(String token, final String newInfo, final int type, LoadingDialog loadingDialog) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        //根据类型更新参数
        switch (type) {
            case UPDATE_TYPE_HEAD:
                requestParamsMap.put("avatarUrl", newInfo); //更新头像参数
                break;
            case UPDATE_TYPE_NICKNAME:
                requestParamsMap.put("nickName", newInfo);  //更新昵称参数
                break;
            case UPDATE_TYPE_EMAIL:
                requestParamsMap.put("email", newInfo);     //更新邮箱地址参数
                break;
            case UPDATE_TYPE_CITY:      //更新城市参数，格式为"id,名称"
                // newInfo must have the form "id,name"; index 0 is the id sent to the server.
                String[] cityInfo = newInfo.split(",");
                requestParamsMap.put("cityId", cityInfo[0]);
                break;
            case UPDATE_TYPE_ADDRESS:   //更新地址参数
                requestParamsMap.put("address", newInfo);
                break;
            case UPDATE_TYPE_SOCIAL:    //更新社交平台参数
                requestParamsMap.put("socialAccount", newInfo);
                break;
            case UPDATE_TYPE_PHONE: //更新注册的手机号码

                break;
        }
        httpUtils.requestPostData("https://api.sample-host.example/api//member/updateCustomerInfo", headerMap,
                requestParamsMap, new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseItem baseItem = (BaseItem) object;
                        // On code 200 the matching field, cache entry and view are updated; any
                        // other code shows the server's message instead.
                        if (baseItem.getCode() == 200) {
                            showToast(getStr(R.string.result_update_userinfo_success));
                            switch (type) {
                                case UPDATE_TYPE_HEAD:
                                    //更新主页的头像
                                    head = newInfo;
                                    dataSPF.edit().putString("head", head).commit();
                                    ARGunLoader.getInstance().loadImage(newInfo, R.mipmap.ic_app_logo, R.mipmap.ic_app_logo,
                                            100, 100, headIV);
                                    break;
                                case UPDATE_TYPE_NICKNAME:  //更新昵称
                                    nickname = newInfo;
                                    dataSPF.edit().putString("nickname", nickname).commit();
                                    nicknameET.setText(nickname);
                                    break;
                                case UPDATE_TYPE_EMAIL:
                                    email = newInfo;
                                    dataSPF.edit().putString("email", email).commit();
                                    emailET.setText(email);
                                    break;
                                case UPDATE_TYPE_CITY:
                                    // Index 1 of "id,name" is the name that is shown and cached.
                                    city = newInfo.split(",")[1];
                                    dataSPF.edit().putString("city", city).commit();
                                    cityTV.setText(city);
                                    break;
                                case UPDATE_TYPE_ADDRESS:
                                    address = newInfo;
                                    dataSPF.edit().putString("address", address).commit();
                                    addressET.setText(address);
                                    break;
                                case UPDATE_TYPE_SOCIAL:
                                    social = newInfo;
                                    dataSPF.edit().putString("social", social).commit();
                                    socialET.setText(social);
                                    break;
                            }
                            // Sent after every successful update, including the PHONE type, which
                            // changes nothing locally.
                            BroadcastSender.sendBoradcast("action_update_userInfo_success");//更新用户信息成功后的通知广播
                        } else {
                            showToast(baseItem.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }, BaseItem.class, loadingDialog);
    }
}
