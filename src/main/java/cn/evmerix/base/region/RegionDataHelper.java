package cn.evmerix.base.region;

import android.content.Context;

/**
 * 省市区查询
 */
public class RegionDataHelper {

    private final Context mContext;

    public RegionDataHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The province, city or district with this id, or null when there is none (e.g. 0).
     */
    public Region getRegionFromId(int id) {
        return RegionInit.byId(mContext, id);
    }
}
