/*
 * Shows a full-screen filter popup from pop_work_type_screen that lists four form-type options,
 * with an optional search box, and reports the choice to a registered listener. The constructor
 * inflates the layout and wires up the backdrop, the list and the search box. initData fills the
 * shared list that the adapter was built over and decides whether the search box is visible.
 * showAsDropDown opens the popup below an anchor view. Every dismissal runs onDismiss, which
 * reports -1, so the listener must be set before the popup can close.
 */
package com.elrerio.zhizao.elrerio.zhizao.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.adapter.WorkScreenTypeAdapter;
import com.elrerio.zhizao.entity.XValueModel;

import java.util.ArrayList;
import java.util.List;

public class WorkScreenPopWindow implements PopupWindow.OnDismissListener {

    private PopupWindow popupWindow;
    private Context context;
    private View view;

    private EditText et_search;
    private List<XValueModel> mList = null;
    private ListView mListView = null;
    private WorkScreenTypeAdapter mListViewAdapter = null;

    /**
     * Only 1 makes initData show the search box; other values leave the visibility defined by the
     * layout.
     */
    private int mtype = 0;

    @SuppressLint("InflateParams")
    public WorkScreenPopWindow(Context mContext) {
        this.context = mContext;
        this.view = LayoutInflater.from(mContext).inflate(R.layout.pop_work_type_screen, null);
        InitUI();
    }

    private void InitUI() {

        RelativeLayout layout_poprzpaybg = (RelativeLayout) view.findViewById(R.id.layout_poprzpaybg);
        // A tap on the backdrop closes the popup, and onDismiss then reports -1.
        layout_poprzpaybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });

        et_search =  (EditText) view.findViewById(R.id.et_search);
        mListView = (ListView) view.findViewById(R.id.lv_pop);
        mList = new ArrayList<XValueModel>();
        // The adapter is built over mList itself, so the entries initData adds later are shown
        // through this same list object.
        mListViewAdapter = new WorkScreenTypeAdapter(context, mList);
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemLayout,
                                    int position, long id)
            {
                // Dismiss runs first, so the listener receives -1 from onDismiss and then the
                // tapped position. The position equals the option's id because initData adds the
                // options in id order 0 to 3. The keyword is always "".
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                listener.SelectScreenTypeCallBack(position, "");
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                }
            }
        });

        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popWindow_type_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    public void initData(int type){
        mtype = type;
        // Each call appends four options with ids 0 to 3, whose positions match their ids on the
        // first call. A second call appends four more at positions 4 to 7, still carrying ids 0 to
        // 3.
        XValueModel all = new XValueModel();
        all.setId(0);
        all.setValue("全部");
        XValueModel leaveForm = new XValueModel();
        leaveForm.setId(1);
        leaveForm.setValue("请假单");
        XValueModel tripForm = new XValueModel();
        tripForm.setId(2);
        tripForm.setValue("出差单");
        XValueModel expenseForm = new XValueModel();
        expenseForm.setId(3);
        expenseForm.setValue("报销单");
        mList.add(all);
        mList.add(leaveForm);
        mList.add(tripForm);
        mList.add(expenseForm);

        // Only type 1 makes the search box visible; it is never hidden here.
        if (mtype == 1){
            et_search.setVisibility(View.VISIBLE);
        }
    }

    public void showAsDropDown(View parent) {
        // Unlike WorkPopWindow, this opens the popup below the anchor view instead of pinning it
        // to the bottom of the window.
        popupWindow.showAsDropDown(parent);

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // As in WorkPopWindow, update() is skipped on API 24 only, and elsewhere it applies the
        // flags set after showing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

        } else {
            /* 强制刷新状态  强制更新  * */
            popupWindow.update();
        }
    }

    private ISelectScreenTypeListener listener;
    //status 筛选类型 keyword 关键字
    public interface ISelectScreenTypeListener {
        void SelectScreenTypeCallBack(int status, String keyword);
    }

    public void setISelectScreenTypeListener(ISelectScreenTypeListener l) {
        listener = l;
    }

    @Override
    public void onDismiss() {
        // -1 lies below every list position, so the listener can tell a plain close from a
        // selection. It also fires right before the position callback of an item tap.
        listener.SelectScreenTypeCallBack(-1, "");
    }
}
