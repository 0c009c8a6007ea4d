/*
 * Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch). Without AMap's place database
 * the search answers from this machine's position (StandInDevice): its first page holds one place
 * there, named by the keyword, with the query's city and the position as its address; later pages
 * are empty. The answer reaches the listener on the main thread with code 1000 (success).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInDevice;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        /** The place type narrows nothing here: the one place answered has no type. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Keeps the answer inside the query's city, which the one place answered always is. */
        public void setCityLimit(boolean cityLimit) {
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (query.pageNum == 0 && query.pageSize > 0 && query.keyword != null && !query.keyword.isEmpty()) {
            double latitude = StandInDevice.latitude();
            double longitude = StandInDevice.longitude();
            String city = query.city == null ? "" : query.city;
            pois.add(new PoiItem(new LatLonPoint(latitude, longitude), query.keyword,
                    city + StandInDevice.describe(latitude, longitude)));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(new PoiResult(pois), 1000);
        });
    }
}
