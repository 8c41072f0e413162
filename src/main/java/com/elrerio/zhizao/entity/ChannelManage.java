/*
 * Keeps the user's chosen channels and the other channels in a database table through ChannelDao,
 * with a row's selected value of 1 or 0 marking which list it belongs to. One shared instance
 * comes from getManage. getUserChannel reads the selected rows; when there are none, it clears the
 * table and reseeds it from the static lists. getOtherChannel depends on that call having run
 * first: the userExist flag it sets decides whether an empty result gives an empty list or the
 * built-in customsChannels.
 */
package com.elrerio.zhizao.entity;

import android.database.SQLException;
import android.util.Log;

import com.elrerio.zhizao.dao.ChannelDao;
import com.elrerio.zhizao.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {
    private ChannelDao channelDao;
    /**
     * Static and shared; nothing in the static block adds to it, so as set up it is empty.
     */
    public static List<ChannelItem> defaultUserChannels;
    /**
     * Four built-in channels; initDefaultChannel saves them as unselected, and getOtherChannel
     * returns this same list object.
     */
    public static ArrayList<ChannelItem> customsChannels;
    /**
     * Six report channels, built here but not read by any method in this class.
     */
    public static ArrayList<ChannelItem> contentChannels;
    public static ChannelManage channelManage;
    /**
     * Becomes true once getUserChannel finds selected rows, and never goes back to false;
     * getOtherChannel reads it.
     */
    private boolean userExist;

    static {
        defaultUserChannels = new ArrayList<>();
        customsChannels = new ArrayList<>();
        contentChannels = new ArrayList<>();
        customsChannels.add(new ChannelItem(0, "营业", 0,
                1));
        customsChannels.add(new ChannelItem(1, "物料", 1,
                1));
        customsChannels.add(new ChannelItem(2, "生产", 2,
                1));
        customsChannels.add(new ChannelItem(3, "财务", 3,
                1));
        contentChannels.add(new ChannelItem(0, "销售报表",
                0, 1));
        contentChannels.add(new ChannelItem(1, "采购报表",
                1, 1));
        contentChannels.add(new ChannelItem(2, "出货报表",
                2, 1));
        contentChannels.add(new ChannelItem(3, "收货报表",
                3, 1));
        contentChannels.add(new ChannelItem(4, "在库查询",
                4, 1));
        contentChannels.add(new ChannelItem(5, "盈亏报表",
                5, 1));
    }


    /**
     * 单例模式
     */
    private ChannelManage(SQLHelper sqlHelper) throws SQLException {
        // A new instance starts with no known user rows, so getOtherChannel falls back to
        // customsChannels until getUserChannel finds any.
        userExist = false;
        if (channelDao == null)
            channelDao = new ChannelDao(sqlHelper.getContext());
    }

    /**
     * The helper passed on the first call builds the instance; later calls return that instance
     * and ignore their argument.
     */
    public static ChannelManage getManage(SQLHelper sqlHelper)
            throws SQLException {
        if (channelManage == null)
            channelManage = new ChannelManage(sqlHelper);
        return channelManage;
    }

    /**
     * 清除所有频道
     */
    public void deleteAllChannel() {
        channelDao.clearFeedTable();
    }

    /**
     * 获取 用户频道
     *
     * @return list：sql查询返回的数据list
     */
    public List<ChannelItem> getUserChannel() {
        // Each map holds string values that Integer.valueOf parses; a missing or non-numeric id,
        // orderId or selected value throws NumberFormatException.
        List<Map<String, String>> list = channelDao.listCache(
                 "selected= ?", new String[]{"1"});
        if ((list != null) && (!list.isEmpty())) {
            // Recorded so that a later getOtherChannel with no unselected rows returns an empty
            // list, not the defaults.
            userExist = true;
            int i = list.size();
            List<ChannelItem> channelItems = new ArrayList<>();
            for (int j = 0; j < i; j++) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setId(Integer.valueOf(list.get(j).get("id")));
                channelItem.setName(list.get(j).get("name"));
                channelItem.setOrderId(Integer.valueOf(list.get(j).get("orderId")));
                channelItem.setSelected(Integer.valueOf(list.get(j).get("selected")));
                channelItems.add(channelItem);
            }
            return channelItems;
        }
        // With no selected rows, the table is rebuilt from the static lists, and the caller gets
        // the shared defaultUserChannels list itself.
        initDefaultChannel();
        return defaultUserChannels;
    }

    /**
     * 获取其他的频道
     *
     * @return 数据库存取的其他频道
     */
    public List<ChannelItem> getOtherChannel() {
        // Unlike getUserChannel, finding no rows here never rewrites the table.
        List<Map<String, String>> list = channelDao.listCache("selected= ?", new String[]{"0"});
        List<ChannelItem> channelItems = new ArrayList<>();
        if ((list != null) && (!list.isEmpty())) {
            int j = list.size();
            for (int k = 0; k < j; k++) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setId(Integer.valueOf(list.get(k).get("id")));
                channelItem.setName((list.get(k).get("name")));
                channelItem.setOrderId(Integer.valueOf(list.get(k).get("orderId")));
                channelItem.setSelected(Integer.valueOf(list.get(k).get("selected")));
                channelItems.add(channelItem);
            }
            return channelItems;
        }
        // With no unselected rows, the result depends on whether getUserChannel has already found
        // selected rows in this instance.
        if (userExist) {
            return channelItems;
        }else{
            // This is the shared static list, so any change a caller makes to it also changes what
            // initDefaultChannel saves later.
            return customsChannels;
        }
    }

    /**
     * 保存所有的用户频道
     *
     * @param userCacheList
     */
    public void saveUserChannel(List<ChannelItem> userCacheList) {
        // Changes the items it is given: each item's orderId becomes its position and selected
        // becomes 1 before addCache, so a list of three is saved with orders 0, 1 and 2. An empty
        // list writes nothing.
        int i = 0;
        while (true) {
            if (i >= userCacheList.size())
                return;
            ChannelItem channelItem = userCacheList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(1);
            channelDao.addCache(channelItem);
            i++;
        }
    }

    /**
     * 保存所有的输出频道
     *
     * @param otherChannels
     */
    public void saveOtherChannel(List<ChannelItem> otherChannels) {
        // Same as saveUserChannel, but each item is marked selected 0, so it counts as an other
        // channel.
        for (int i = 0; ; i++) {
            if (i >= otherChannels.size())
                return;
            ChannelItem channelItem = otherChannels.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            channelDao.addCache(channelItem);
        }
    }

    /**
     * 初始化默认频道
     */
    private void initDefaultChannel() {
        Log.d("deleteAll", "deleteAll");
        // The table is cleared before saving, so it ends up holding only the rows written by the
        // two calls below.
        deleteAllChannel();
        saveUserChannel(defaultUserChannels);
        // This also rewrites the orderId and selected value on the shared customsChannels items in
        // memory.
        saveOtherChannel(customsChannels);
    }

}
