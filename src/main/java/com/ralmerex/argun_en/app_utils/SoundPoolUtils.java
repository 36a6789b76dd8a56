/*
 * Plays game sound effects from one static SoundPool with up to ten streams on the music stream.
 * init stores the context and queues the effect resources for loading. play and playLoop then
 * start a sound by the ID passed in, at full volume on both channels and normal rate. The SOUND_
 * constants follow the order of the load calls.
 */
package com.ralmerex.argun_en.app_utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralmerex.argun_en.R;

public class SoundPoolUtils {
    // 工具类实例
    private static SoundPoolUtils soundPoolUtils;
    //内容上下文
    private static Context mContext;
    // 声明SoundPool
    private static SoundPool mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
    // 音效(发射子弹 、 击中敌方)
    public static final int SOUND_GUN_LAUNCH = 1 ;
    public static final int SOUND_GUN_HIT = 2 ;
    public static final int SOUND_GRENADE_LAUNCH = 3 ;
    public static final int SOUND_GRENADE_HIT = 4;
    public static final int SOUND_GUN_LAUNCH_STRAFE = 5 ;

    // 私有化构造方法
    private SoundPoolUtils() {
    }

    /**
     * 加载所有音效
     * @param context
     * @return
     */
    public static SoundPoolUtils init(Context context) {
        if (soundPoolUtils == null) {
            soundPoolUtils = new SoundPoolUtils();
        }
        mContext = context;
        // 初始化SoundPool
        mSoundPool.load(context, R.raw.sound_game_gun_launch, 1);
        mSoundPool.load(context, R.raw.sound_game_gun_launch, 2);
        mSoundPool.load(context, R.raw.sound_game_grenade_hit, 3);
        mSoundPool.load(context, R.raw.sound_game_grenade_hit, 4);
        mSoundPool.load(context, R.raw.fire_gun_strafe, 5);
        return soundPoolUtils;
    }

    /**
     * 播放
     */
    public static void play(int resFlag) {
        // Priority 0 and loop 0, so the sound plays once; in playLoop, a loop of n repeats it n
        // more times and -1 repeats until stopped.
        mSoundPool.play(resFlag, 1, 1, 0, 0, 1);
    }

    /**
     * 播放
     * loop 循环次数
     */
    public static void playLoop(int resFlag, int loop) {
        mSoundPool.play(resFlag, 1, 1, 0, loop, 1);
    }
}
