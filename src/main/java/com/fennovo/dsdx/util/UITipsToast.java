/*
 * A Toast subclass whose view is inflated from R.layout.view_tips and centred vertically, with its
 * text in tips_msg. setIcon and setText look up tips_icon and tips_msg in that view. They
 * therefore need a toast built by makeText here, and throw RuntimeException otherwise.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrerio.zhizao.R;

public class UITipsToast extends Toast
{
  public UITipsToast(Context context)
  {
    super(context);
  }

  public static UITipsToast makeText(Context context, CharSequence text, int duration)
  {
    UITipsToast result = new UITipsToast(context);

    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.view_tips, null);
    TextView tv = (TextView)v.findViewById(R.id.tips_msg);
    tv.setText(text);

    result.setView(v);
    result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    result.setDuration(duration);

    return result;
  }
  /**
   * Resolves the string resource and delegates to the overload above; an unknown id throws
   * Resources.NotFoundException.
   */
  public static UITipsToast makeText(Context context, int resId, int duration)
    throws Resources.NotFoundException
  {
    return makeText(context, context.getResources().getText(resId), duration);
  }

  public void setIcon(int resId)
  {
    View v = getView();
    // A toast made with the constructor alone has no view set, so getView returns null here.
    if (v == null) {
      throw new RuntimeException("This Toast was not created with Toast.makeText()");
    }

    ImageView icon = (ImageView)v.findViewById(R.id.tips_icon);
    if (icon == null) {
      throw new RuntimeException("This Toast was not created with Toast.makeText()");
    }

    icon.setImageResource(resId);
  }

  /**
   * This replaces Toast.setText so that the text goes into the custom tips_msg view instead of the
   * default toast layout.
   */
  @Override
  public void setText(CharSequence s)
  {
    View v = getView();
    if (v == null) {
      throw new RuntimeException("This Toast was not created with Toast.makeText()");
    }

    TextView tv = (TextView)v.findViewById(R.id.tips_msg);
    if (tv == null) {
      throw new RuntimeException("This Toast was not created with Toast.makeText()");
    }

    tv.setText(s);
  }
}
