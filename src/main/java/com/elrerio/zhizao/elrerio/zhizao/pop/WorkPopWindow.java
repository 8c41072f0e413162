/*
 * Shows a full-screen popup from the pop_work layout, anchored at the bottom, where the user types
 * a remark and then confirms or cancels a decision. The constructor inflates the layout and builds
 * one PopupWindow, which is reused on every show. initData stores the decision type and sets its
 * label, and showAsDropDown displays the popup. The confirm button passes the stored type and the
 * remark text to the listener set through setISelectPayTypeListener, then closes the popup. The
 * listener must be set before confirm is tapped, and initData should run before showing so the
 * label matches the type.
 */
package com.elrerio.zhizao.elrerio.zhizao.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerio.zhizao.R;

public class WorkPopWindow implements PopupWindow.OnDismissListener {

    private PopupWindow popupWindow;
    private Context context;
    private View view;

    private EditText et_remark;
    private ImageView img_rzpay_logo;
    private TextView tv_pop_agree;

    /**
     * The type handed back on confirm; it stays 0 until initData is called.
     */
    private int mtype = 0;
    @SuppressLint("InflateParams")
    public WorkPopWindow(Context mContext) {
        this.context = mContext;
        this.view = LayoutInflater.from(mContext).inflate(R.layout.pop_work, null);
        InitUI();
    }

    private void InitUI() {

        RelativeLayout layout_poprzpaybg = (RelativeLayout) view.findViewById(R.id.layout_poprzpaybg);

        tv_pop_agree = (TextView) view.findViewById(R.id.tv_pop_agree);
        et_remark = (EditText) view.findViewById(R.id.et_remark);

        TextView tv_rzpay_cancel = (TextView) view.findViewById(R.id.tv_rzpay_cancel);
        tv_rzpay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Button btn_rzpay = (Button) view.findViewById(R.id.btn_rzpay);
        btn_rzpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is read at click time, so an empty box sends "". The callback runs
                // before dismiss.
                listener.SelectPayTypeCallBack(mtype, et_remark.getText().toString());
                popupWindow.dismiss();
            }
        });

        // MATCH_PARENT in both directions makes the popup cover the whole window. The inflated
        // layout supplies everything that is visible.
        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    public void initData(int type){
        mtype = type;
        // Only 1 selects the first label. Any other int, including the default 0, shows the second
        // label.
        if (mtype == 1){//同意
            tv_pop_agree.setText("同意");
        } else {
            tv_pop_agree.setText("不同意");
        }
    }

    public void showAsDropDown(View parent) {
        // Despite the method name, BOTTOM gravity with zero offsets pins the popup to the bottom
        // of the parent's window. The parent only supplies the window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // The refresh is skipped on API 24 exactly. On every other level, update() applies the
        // focus and outside-touch flags that were set after showing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

        } else {
            /* 强制刷新状态  强制更新  * */
            popupWindow.update();
        }
    }

    private ISelectPayTypeListener listener;
    public interface ISelectPayTypeListener {
        void SelectPayTypeCallBack(int mtype, String Remark);
    }

    public void setISelectPayTypeListener(ISelectPayTypeListener l) {
        listener = l;
    }

    @Override
    public void onDismiss() {

    }
}
