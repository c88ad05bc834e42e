package com.selviro.sanshui.data.response;

import java.util.List;

/**
 * The white-noise catalogue: the recommended tracks first shown.
 */
public class MusicListData {
    private List<MusicData> recommendList;

    public List<MusicData> getRecommendList() {
        return recommendList;
    }

    @Override
    public String toString() {
        return "MusicListData{" + "recommendList=" + recommendList + "}";
    }
}
