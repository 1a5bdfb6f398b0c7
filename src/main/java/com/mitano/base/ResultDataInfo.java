package com.mitano.base;

import java.util.List;

/** One page of a list, with the total of the whole list. */
public class ResultDataInfo<T> {
    private int total;
    /**
     * Holds only this page's entries; null when the answer has no list.
     */
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
