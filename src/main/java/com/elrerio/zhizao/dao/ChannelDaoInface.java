/*
 * Declares cache storage for ChannelItem records: add one item, delete or update rows matched by a
 * where clause with bound parameters, read one row or many as column-to-string maps, and empty the
 * table.
 */
package com.elrerio.zhizao.dao;

import android.content.ContentValues;

import com.elrerio.zhizao.entity.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

    // 增
    public abstract boolean addCache(ChannelItem item);

    // 删
    public abstract boolean deleteCache(String strWhere, String[] strParam);

    // 改
    public abstract boolean updateCache(ContentValues update, String strWhere, String[] strParam);

    // 查单个
    public abstract Map<String, String> viewCache(String strWhere, String[] strParam);

    // 查所有
    public abstract List<Map<String, String>> listCache(String strWhere, String[] strParam);

    // 清表
    public abstract void clearFeedTable();

}
