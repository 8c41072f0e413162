/*
 * Loads the user and other channel lists from ChannelManage, records a snapshot of their ids, and
 * wires each grid so that a tap moves a channel from its own list to the other. The two ArrayLists
 * are the model; the adapters only mirror their names. showChannels rebuilds both adapters after
 * every move and on each onStart. finish compares the current ids with the snapshot and writes
 * storage only when they differ.
 */
package com.elrerio.zhizao.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.base.MsLActivity;
import com.elrerio.zhizao.db.SQLHelper;
import com.elrerio.zhizao.entity.ChannelItem;
import com.elrerio.zhizao.entity.ChannelManage;
import com.elrerio.zhizao.fragment.HomeFragment;
import com.fennovo.dsdx.custom.view.MsLTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 栏目管理: the user's channels and the other channels from ChannelManage; a tap moves a channel
 * to the other grid. Leaving with the lists changed saves both, makes the kept channels the home
 * columns (ChannelManage.customsChannels) and returns HomeFragment.CHANNELRESULT.
 */
public class ChannelActivity extends MsLActivity {
    private ChannelManage channelManage;
    private final List<ChannelItem> userChannels = new ArrayList<>();
    private final List<ChannelItem> otherChannels = new ArrayList<>();
    private ArrayAdapter<String> userAdapter;
    private ArrayAdapter<String> otherAdapter;
    /** The two lists' channel ids as they were opened; leaving with the same ids changes nothing. */
    private String openedChannels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_channel);
        MsLTitleBar mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("栏目管理");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, Gravity.CENTER);

        channelManage = ChannelManage.getManage(new SQLHelper(this));
        // getUserChannel must run first: getOtherChannel reads what it found.
        userChannels.addAll(channelManage.getUserChannel());
        otherChannels.addAll(channelManage.getOtherChannel());
        // The snapshot must be taken after both lists are filled and before any tap, so finish can
        // tell whether anything moved.
        openedChannels = channelIds();
        // The two calls pass the lists in swapped order, so a tap in the user grid moves to other
        // and the reverse. Both adapters start empty; onStart fills them.
        userAdapter = bindGrid(R.id.gv_user_channel, userChannels, otherChannels);
        otherAdapter = bindGrid(R.id.gv_other_channel, otherChannels, userChannels);
    }

    private ArrayAdapter<String> bindGrid(int gridId, final List<ChannelItem> from, final List<ChannelItem> to) {
        GridView grid = (GridView) findViewById(gridId);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_channel);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list directly, which holds because showChannels adds names
                // in list order. The moved channel goes to the end of the target list: tapping the
                // second user channel appends userChannels[1] to otherChannels.
                to.add(from.remove(position));
                showChannels();
            }
        });
        return adapter;
    }

    private void showChannels() {
        // Both adapters are refilled from scratch so that adapter order always equals list order,
        // which the click handler relies on.
        userAdapter.clear();
        for (ChannelItem item : userChannels) {
            userAdapter.add(item.getName());
        }
        otherAdapter.clear();
        for (ChannelItem item : otherChannels) {
            otherAdapter.add(item.getName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showChannels();
    }

    private String channelIds() {
        StringBuilder ids = new StringBuilder();
        for (ChannelItem item : userChannels) {
            // Every id gets a trailing comma and the lists are split by '|', so the lists stay
            // distinguishable: user [1,2] and other [3] give "1,2,|3,", while user [1] and other
            // [2,3] give "1,|2,3,".
            ids.append(item.getId()).append(',');
        }
        ids.append('|');
        for (ChannelItem item : otherChannels) {
            ids.append(item.getId()).append(',');
        }
        return ids.toString();
    }

    @Override
    public void finish() {
        // Comparing ids instead of keeping a dirty flag means moves that restore the original
        // order write nothing. A round trip that changes order, such as user [1,2] becoming [2,1],
        // still counts as a change and is saved.
        if (!channelIds().equals(openedChannels)) {
            // Everything stored is cleared first, so the two saves replace the old rows rather
            // than adding to them.
            channelManage.deleteAllChannel();
            channelManage.saveUserChannel(userChannels);
            channelManage.saveOtherChannel(otherChannels);
            // customsChannels is refilled in place, so any code holding that same list object sees
            // the new channels.
            ChannelManage.customsChannels.clear();
            ChannelManage.customsChannels.addAll(userChannels);
            // Set before super.finish so the caller receives CHANNELRESULT; an unchanged exit
            // leaves the default result.
            setResult(HomeFragment.CHANNELRESULT);
        }
        super.finish();
    }

    @Subscribe
    public void onEvent(String status) {
    }
}
