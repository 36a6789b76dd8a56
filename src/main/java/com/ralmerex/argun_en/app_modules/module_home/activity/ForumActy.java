/*
 * Hosts the forum screens as fragments stacked in one container. The home fragment goes in first
 * with no back-stack entry. Each callback wired in the show methods adds the next fragment on top,
 * hides the page beneath and records a back-stack entry. The back label pops that stack and
 * renames itself after the tracked fragment that is visible again, and it finishes the activity
 * once only home remains. The system back key is disabled, so that label and the publish and
 * join-comment success callbacks are the ways back, while battery broadcasts restyle the title-bar
 * battery icon and bar.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumHomeFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumPlateFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumPlateTopicFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumPublishTopicFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumTopicCommentFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumTopicDetailFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumTopicJoinCommentFragment;
import com.ralmerex.argun_en.app_modules.module_home.item.PlateItem;
import com.ralmerex.argun_en.app_modules.module_home.item.TopicItem;
import com.lanrotra.zmllibrary.utils.JSONUtils;

/**
 * 论坛
 */
public class ForumActy extends AppBaseActivity {
    /**
     * Serves as both back button and page title; every show method and every pop rewrites its
     * text.
     */
    @BindView(R.id.afor_tv_back)
    TextView backTV;
    /**
     * Wifi and battery areas are bound as clickable, but onViewClicked has no case for them, so
     * their clicks fall to default and do nothing.
     */
    @BindView(R.id.afor_ll_wifi)
    LinearLayout wifiLL;
    @BindView(R.id.afor_rl_battery)
    RelativeLayout batteryRL;
    @BindView(R.id.afor_iv_battery)
    ImageView batteryIV;
    @BindView(R.id.afor_pb_battery)
    ProgressBar batteryPB;
    @BindView(R.id.afor_tv_gold_coin)
    TextView goldCoinTV;
    @BindView(R.id.afor_tv_diamond)
    TextView diamondTV;
    @BindView(R.id.afor_rl_titlebar)
    RelativeLayout titlebarRL;
    /**
     * Container id that every fragment transaction in this class targets; it is bound here as a
     * LinearLayout.
     */
    @BindView(R.id.afor_fl_container)
    LinearLayout contentLL;

    @Override
    protected int initialLayoutId() {
        // Layout whose views the generated binding looks up, including the fragment container.
        return R.layout.acty_forum;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // Must be assigned before addHomeFragment, which begins its transaction on it; the show
        // methods and the back label use the same manager.
        mFragmentManager = getSupportFragmentManager();
        addHomeFragment();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding reads views from the window's decor view, so it must run after
        // super.onCreate, once the content view can be in place.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.afor_tv_back, R.id.afor_ll_wifi, R.id.afor_rl_battery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.afor_tv_back:
                // An empty back stack means home is showing, since addHomeFragment uses replace
                // without addToBackStack. Example: home, then plate list, then plate topics leaves
                // 2 entries. The first press pops to the plate list (count 1, plate title), the
                // second to home (count 0, communicate title), and the third finishes.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    // The pop runs at once, so the count read next no longer includes the popped
                    // entry. A count of 0 therefore means home is visible again.
                    mFragmentManager.popBackStackImmediate();
                    if (mFragmentManager.getBackStackEntryCount() == 0) {
                        backTV.setText(getStr(R.string.home_forum_title_communicate));
                    } else {
                        // The pop has run, so the label names the tracked fragment shown now;
                        // popped fragments are no longer added and so not visible.
                        if (plateFragment != null && plateFragment.isVisible()) {
                            backTV.setText(getStr(R.string.home_forum_title_plate));
                        } else if (plateTopicFragment != null && plateTopicFragment.isVisible()) {
                            backTV.setText(getStr(R.string.home_forum_title_topic));
                        } else if (publishTopicFragment != null && publishTopicFragment.isVisible()) {
                            backTV.setText(getStr(R.string.home_forum_topic_publish_title));
                        } else if (topicDetailFragment != null && topicDetailFragment.isVisible()) {
                            backTV.setText(getStr(R.string.home_forum_title_topic));
                        } else if (topicCommentFragment != null && topicCommentFragment.isVisible()) {
                            backTV.setText(getStr(R.string.home_forum_title_comment));
                        } else if (joinCommentFragment != null && joinCommentFragment.isVisible()) {
                            backTV.setText(getStr(R.string.home_forum_commit_comment));
                        }
                    }
                } else {
                    // Nothing left to pop, so back on home leaves the forum.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 论坛首页
     */
    private ForumHomeFragment forumHomeFragment;

    /**
     * 板块
     */
    private ForumPlateFragment plateFragment;

    /**
     * 板块内话题页面
     */
    private ForumPlateTopicFragment plateTopicFragment;

    /**
     * 话题详情页面
     */
    private ForumTopicDetailFragment topicDetailFragment;

    /**
     * 发布话题
     */
    private ForumPublishTopicFragment publishTopicFragment;

    /**
     * 话题评论
     */
    private ForumTopicCommentFragment topicCommentFragment;

    /**
     * 参与评论
     */
    private ForumTopicJoinCommentFragment joinCommentFragment;

    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager;

    /**
     * 不允许返回
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        // Other broadcast actions are left to the base class.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {//电池状态变化广播
            // 获得当前电量
            int level = intent.getIntExtra("level", 0);
            // 获得电量最大值
            int scale = intent.getIntExtra("scale", 0);
            // Scale is read only for this log; the progress bar receives the raw level, not level
            // divided by scale.
            showLog("电池信息-->" + level + "\nscale:" + scale);
            batteryPB.setProgress(level);
            // The threshold is strict: level 21 gets the enough icon and style, while level 20, or
            // a missing extra that defaults to 0, gets the low ones.
            if (level > 20) {//大于20则表示电池电量充足
                batteryIV.setImageResource(R.drawable.ic_home_battery_enough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_enough_style));
            } else {
                batteryIV.setImageResource(R.drawable.ic_home_battery_unenough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_unenough_style));
            }
        }
    }

    /**
     * 添加首页Fragment
     */
    private void addHomeFragment() {
        // Creates and wires the home fragment on the first call only; a later call reuses the same
        // instance and its listeners.
        if (forumHomeFragment == null) {
            forumHomeFragment = new ForumHomeFragment();
            // Plate and topic taps on home open plate topics or topic detail by the item's id, and
            // the scan-more tap opens the full plate list.
            forumHomeFragment.setPlateListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    // The cast assumes the home fragment passes a PlateItem.ResultBean; any other
                    // type throws ClassCastException.
                    PlateItem.ResultBean plateItem = (PlateItem.ResultBean) o;
                    showLog("点击的板块信息：" + JSONUtils.parseToJsonStr(plateItem));
                    showPlateTopicFragment(plateItem.getId());
                }
            });
            forumHomeFragment.setTopicListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    TopicItem.ResultBean topicItem = (TopicItem.ResultBean) o;
                    showLog("点击的话题信息：" + JSONUtils.parseToJsonStr(topicItem));
                    showTopicDetailFragment(topicItem.getId());
                }
            });
            forumHomeFragment.setScanMoreListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    showPlateFragment();
                }
            });
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // replace clears the container and records no back-stack entry, so home is the root
            // that a back-stack count of 0 refers to; the "home" tag is how the show methods find
            // it to hide it.
            fragmentTransaction.replace(R.id.afor_fl_container, forumHomeFragment, "home");
            fragmentTransaction.commit();
        } else {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.afor_fl_container, forumHomeFragment, "home");
            fragmentTransaction.commit();
        }
    }

    /**
     * 显示板块Fragment
     */
    private void showPlateFragment() {
        // The label changes at once, while the committed transaction runs later on the main
        // thread.
        backTV.setText(getStr(R.string.home_forum_title_plate));
        // A new instance on every call overwrites the field that the back label checks.
        plateFragment = new ForumPlateFragment();
        plateFragment.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                PlateItem.ResultBean item = (PlateItem.ResultBean) o;
                showLog("获取的板块信息：" + JSONUtils.parseToJsonStr(item));
                showPlateTopicFragment(item.getId());
            }
        });
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // add, not replace, keeps home attached but hidden. Because addToBackStack records both
        // the add and the hide, one pop removes the plate list and shows home again.
        fragmentTransaction.add(R.id.afor_fl_container, plateFragment, "plate");
        fragmentTransaction.addToBackStack(null);
        // Hides home only when it exists and is still visible.
        if (mFragmentManager.findFragmentByTag("home") != null && !mFragmentManager.findFragmentByTag("home").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("home"));
        }
        fragmentTransaction.commit();
    }

    /**
     * 显示板块内话题Fragment
     */
    private void showPlateTopicFragment(int plateId) {
        // Reached from home's plate list or from the full plate list, so either page may be
        // underneath.
        backTV.setText(getStr(R.string.home_forum_title_topic));
        plateTopicFragment = new ForumPlateTopicFragment();
        plateTopicFragment.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                TopicItem.ResultBean item = (TopicItem.ResultBean) o;
                showLog("获取的话题信息：" + JSONUtils.parseToJsonStr(item));
                showTopicDetailFragment(item.getId());
            }
        });
        plateTopicFragment.setPublishListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                // The publish callback hands the plate id back as a String, unlike the int this
                // method takes.
                String plateId = (String) o;
                showLog("获取的板块id：" + plateId);
                showPublishTopicFragment(plateId);
            }
        });
        Bundle bundle = new Bundle();
        // Stored as text; plate id 7 becomes "7" under key plateId.
        bundle.putString("plateId", String.valueOf(plateId));
        plateTopicFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.afor_fl_container, plateTopicFragment, "plate_topic");
        fragmentTransaction.addToBackStack(null);
        // Both possible parent pages are checked, and whichever is visible is hidden, so one pop
        // restores it.
        if (mFragmentManager.findFragmentByTag("home") != null && !mFragmentManager.findFragmentByTag("home").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("home"));
        }
        if (mFragmentManager.findFragmentByTag("plate") != null && !mFragmentManager.findFragmentByTag("plate").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("plate"));
        }
        fragmentTransaction.commit();
    }

    /**
     * 发布话题
     */
    private void showPublishTopicFragment(String plateId) {
        backTV.setText(getStr(R.string.home_forum_topic_publish_title));
        publishTopicFragment = new ForumPublishTopicFragment();
        publishTopicFragment.setPublishSuccessListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                // Publishing success returns to the previous page the way the back label does,
                // so the label names the page shown.
                onViewClicked(backTV);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("plateId", String.valueOf(plateId));
        publishTopicFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.afor_fl_container, publishTopicFragment, "topic_detail");
        fragmentTransaction.addToBackStack(null);
        // Only plate topics offers publishing, so only that page is hidden.
        if (mFragmentManager.findFragmentByTag("plate_topic") != null && !mFragmentManager.findFragmentByTag("plate_topic").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("plate_topic"));
        }
        fragmentTransaction.commit();
    }

    /**
     * 显示话题详情Fragment
     */
    private void showTopicDetailFragment(int topicId) {
        // Reached from home's topic list or from plate topics, both of which use the topic title.
        backTV.setText(getStr(R.string.home_forum_title_topic));
        topicDetailFragment = new ForumTopicDetailFragment();
        topicDetailFragment.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                // The detail fragment passes the topic id as a String for the comment page.
                String mTopicId = (String) o;
                showTopicCommentFragment(mTopicId);
            }
        });
        Bundle bundle = new Bundle();
        // An int id of 42 is stored as "42" under key topicId.
        bundle.putString("topicId", String.valueOf(topicId));
        topicDetailFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.afor_fl_container, topicDetailFragment, "topic_detail");
        fragmentTransaction.addToBackStack(null);
        // Either parent, home or plate topics, may be visible, so both are checked.
        if (mFragmentManager.findFragmentByTag("home") != null && !mFragmentManager.findFragmentByTag("home").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("home"));
        }
        if (mFragmentManager.findFragmentByTag("plate_topic") != null && !mFragmentManager.findFragmentByTag("plate_topic").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("plate_topic"));
        }
        fragmentTransaction.commit();
    }

    /**
     * 显示话题评论Fragment
     */
    private void showTopicCommentFragment(String mTopicId) {
        backTV.setText(getStr(R.string.home_forum_title_comment));
        topicCommentFragment = new ForumTopicCommentFragment();
        topicCommentFragment.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                String topicId = (String) o;
                showJoinCommentFragment(topicId);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("topicId", String.valueOf(mTopicId));
        topicCommentFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.afor_fl_container, topicCommentFragment, "topic_comment");
        fragmentTransaction.addToBackStack(null);
        // The comment list opens only from topic detail, so only that tag is hidden.
        if (mFragmentManager.findFragmentByTag("topic_detail") != null && !mFragmentManager.findFragmentByTag("topic_detail").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("topic_detail"));
        }
        fragmentTransaction.commit();
    }

    /**
     * 显示参与评论Fragment
     */
    private void showJoinCommentFragment(String mTopicId) {
        backTV.setText(getStr(R.string.home_forum_join_comment));
        joinCommentFragment = new ForumTopicJoinCommentFragment();
        joinCommentFragment.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                // Submitting a comment goes back to the comment list the way the back label does.
                onViewClicked(backTV);
            }
        });
        Bundle bundle = new Bundle();
        // mTopicId is already a String, so it passes through unchanged.
        bundle.putString("topicId", String.valueOf(mTopicId));
        joinCommentFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.afor_fl_container, joinCommentFragment, "join_comment");
        fragmentTransaction.addToBackStack(null);
        // The join-comment page opens only from the comment list, which is hidden here and shown
        // again by the pop that the success callback triggers.
        if (mFragmentManager.findFragmentByTag("topic_comment") != null && !mFragmentManager.findFragmentByTag("topic_comment").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("topic_comment"));
        }
        fragmentTransaction.commit();
    }

}
