/*
 * Reads the region JSON once into a province list and an id index that covers every province, city
 * and district. provinces() and byId() call init first, so callers need no set-up step. Because
 * init is synchronized, concurrent first calls parse the file only once.
 */
package cn.evmerix.base.region;

import android.content.Context;
import android.util.SparseArray;

import cn.evmerix.base.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the province / city / district data once, from res/raw/region.json.
 */
public class RegionInit {

    private static List<Region> sProvinces;
    private static final SparseArray<Region> sById = new SparseArray<>();

    public static synchronized void init(Context context) {
        if (sProvinces != null) {
            return;
        }
        List<Region> provinces;
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.region), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<Region>>() {
            }.getType());
        } catch (Exception e) {
            // A missing or malformed resource becomes an unchecked exception, and sProvinces stays
            // null, so a later call tries again.
            throw new IllegalStateException("region data unreadable", e);
        }
        index(provinces);
        // Assigned only after indexing, so a non-null sProvinces means sById is complete.
        sProvinces = provinces;
    }

    private static void index(List<Region> regions) {
        for (Region region : regions) {
            // Missing children become an empty list, which the dialog's pickers rely on.
            if (region.c == null) {
                region.c = new ArrayList<>();
            }
            // If an id repeats at any level, the region visited last is the one the index keeps.
            sById.put(region.i, region);
            index(region.c);
        }
    }

    static List<Region> provinces(Context context) {
        init(context);
        return sProvinces;
    }

    static Region byId(Context context, int id) {
        init(context);
        return sById.get(id);
    }
}
