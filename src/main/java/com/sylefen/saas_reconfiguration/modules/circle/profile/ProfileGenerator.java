/*
 * Gives each circle id a random anonymous identity and keeps it in a static in-memory map. Later
 * calls with the same id return the same instance while the process lives.
 */
package com.sylefen.saas_reconfiguration.modules.circle.profile;

import com.sylefen.manager_cps.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 匿名圈随机生成
 *
 */
public final class ProfileGenerator {
    private static int[] avatarIds = new int[]{
            R.drawable.tx5, R.drawable.tx6, R.drawable.tx7, R.drawable.tx8,
            R.drawable.tx9, R.drawable.tx10, R.drawable.tx11, R.drawable.tx12,
            R.drawable.tx13, R.drawable.tx14, R.drawable.tx15, R.drawable.tx16,
            R.drawable.tx17
    };
    private static String[] adjectives = new String[]{
            "率真的", "踏实的", "聪慧的", "正直的",
            "热情的", "勤奋的", "可靠的", "谨慎的",
            "谦逊的", "好学的", "大方的", "认真的",
            "莽撞的", "犹豫的", "傲娇的", "自恋的",
            "闷骚的", "高冷的", "淘气的", "胆小的",
            "贪吃的", "顽固的", "邋遢的", "没钱的"
    };
    private static String[] nouns = new String[]{
            "星河", "程序猿", "云朵", "设计虱",
            "青柠", "宝宝", "橙子", "大妈",
            "布丁", "大爷", "芒果", "怪蜀黍",
            "薄荷", "单身汪", "糖豆", "女神",
            "咖啡", "男神", "奶茶", "女汉子",
            "饼干", "宋钟基", "石头", "果冻",
            "可乐", "汤圆", "饺子", "包子",
            "樱桃", "葡萄", "柚子", "番茄",
            "土豆", "民工", "豆芽", "月光"
    };
    /**
     * Keyed by circle id and never cleared, so an identity stays fixed until the process ends.
     */
    private static Map<String, CircleProfile> cache = new HashMap<String, CircleProfile>();

    /**
     * On a cache miss, picks one of 13 avatars, 24 adjectives and 36 nouns separately, which gives
     * 11232 possible profiles. For example, index 0 in both word arrays gives the name 率真的星河.
     */
    public static CircleProfile getOrCreateProfile(String circleId) {
        if (cache.containsKey(circleId)) {
            return cache.get(circleId);
        }
        int avatarIdx = new Random().nextInt(avatarIds.length);
        int adjectiveIdx = new Random().nextInt(adjectives.length);
        int nounIdx = new Random().nextInt(nouns.length);


        // The name is the adjective joined directly to the noun, with no separator between them.
        CircleProfile profile = new CircleProfile(avatarIds[avatarIdx], adjectives[adjectiveIdx] + nouns[nounIdx]);
        cache.put(circleId, profile);


        return profile;
    }

}
