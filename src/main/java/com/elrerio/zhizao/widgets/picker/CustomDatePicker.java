package com.elrerio.zhizao.widgets.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间段选择器: a dialog with a start row and an end row of NumberPickers (年 月 日, plus 时 分 with
 * showSpecificTime(true)), in this order: start year, month, day, hour, minute, then the same for
 * the end. 确定 hands both values to the ResultHandler as "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm") and
 * closes the dialog; 取消 only closes it.
 */
public class CustomDatePicker {

    /** 选择结果回调 */
    public interface ResultHandler {
        void handle(String start, String end);
    }

    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    private static final int[][] RANGES = {{1970, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};

    private final ResultHandler handler;
    private final Dialog dialog;
    private final NumberPicker[] startPickers;
    private final NumberPicker[] endPickers;
    private boolean specificTime;
    private boolean loop;

    public CustomDatePicker(Context context, ResultHandler resultHandler) {
        this.handler = resultHandler;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        startPickers = addRow(root, "开始时间");
        endPickers = addRow(root, "结束时间");

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            handler.handle(format(startPickers), format(endPickers));
            dialog.dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /** One titled row of pickers, each with its unit after it. */
    private NumberPicker[] addRow(LinearLayout root, String title) {
        Context context = root.getContext();
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        NumberPicker[] pickers = new NumberPicker[UNITS.length];
        for (int i = 0; i < pickers.length; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(RANGES[i][0]);
            pickers[i].setMaxValue(RANGES[i][1]);
            // Picked by scrolling only, without the keyboard.
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            cell.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            cell.addView(unit);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // A new year or month keeps the day within that month.
        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) -> {
            pickers[2].setMaxValue(daysOf(pickers));
            pickers[2].setWrapSelectorWheel(loop);
        };
        pickers[0].setOnValueChangedListener(dayRange);
        pickers[1].setOnValueChangedListener(dayRange);
        root.addView(row);
        return pickers;
    }

    /**
     * 是否选择时和分.
     */
    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    /**
     * 是否允许循环滚动.
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /**
     * 显示选择器, starting at the two given dates ("yyyy-MM-dd", "yyyy.MM.dd", optionally with
     * " HH:mm"); a date that cannot be read starts at now.
     */
    public void show(String start, String end) {
        setValues(startPickers, parse(start));
        setValues(endPickers, parse(end));
        dialog.show();
    }

    /**
     * The dialog, for finding its pickers and buttons.
     */
    public Dialog getDialog() {
        return dialog;
    }

    private void setValues(NumberPicker[] pickers, Calendar calendar) {
        pickers[0].setValue(calendar.get(Calendar.YEAR));
        pickers[1].setValue(calendar.get(Calendar.MONTH) + 1);
        pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        pickers[3].setValue(calendar.get(Calendar.HOUR_OF_DAY));
        pickers[4].setValue(calendar.get(Calendar.MINUTE));
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setWrapSelectorWheel(loop);
            ((View) pickers[i].getParent()).setVisibility(i < 3 || specificTime ? View.VISIBLE : View.GONE);
        }
    }

    private static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        if (text != null) {
            String value = text.trim().replace('.', '-').replace('/', '-');
            for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(value));
                    break;
                } catch (ParseException e) {
                    // try the next form
                }
            }
        }
        return calendar;
    }

    /** Days in the picked month. */
    private static int daysOf(NumberPicker[] pickers) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String format(NumberPicker[] pickers) {
        // The day is kept within the month even if it was set without the change listener.
        String date = String.format(Locale.US, "%04d-%02d-%02d", pickers[0].getValue(), pickers[1].getValue(),
                Math.min(pickers[2].getValue(), daysOf(pickers)));
        return specificTime ? date + String.format(Locale.US, " %02d:%02d", pickers[3].getValue(), pickers[4].getValue()) : date;
    }
}
