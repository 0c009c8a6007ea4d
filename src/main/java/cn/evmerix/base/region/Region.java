package cn.evmerix.base.region;

import java.util.ArrayList;
import java.util.List;

/**
 * One province, city or district of the region data (res/raw/region.json): id, name, children.
 */
public class Region {
    public int i;
    public String n;
    public List<Region> c = new ArrayList<>();
}
