package cn.evmerix.data.http.apiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: {"list": [...], "page": 0, "size": 20, "totalElements": 42, "hasNext": true}.
 */
public class ListData<T> {
    public List<T> list = new ArrayList<>();
    public int page;
    public int size;
    public long totalElements;
    public boolean hasNext;

    public List<T> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
