/*
 * Sets a text view's size from its styleable and trims the blank band above the glyphs with
 * negative padding derived from font metrics at that size, then posts a HeightLogRunnable to the
 * view's queue.
 */
package net.cyvanix.otp.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.HeightLogRunnable;

import net.cyvanix.otp.R;

public class NoPaddingTextView extends AppCompatTextView {

  public NoPaddingTextView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NoPaddingTextView, 0, 0);
    //字体大小
    int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    // Falls back to the 12dp value above when attribute index 0 is absent; this integer size feeds
    // the separate Paint whose font metrics drive the padding.
    textSize = ta.getDimensionPixelSize(0, textSize);

    Paint p = new Paint();
    Log.e("NoPaddingTextView","textSize:"+textSize);
    p.setTextSize(textSize);
    //获取字体的行相关属性对象
    Paint.FontMetricsInt fontInt = p.getFontMetricsInt();

    setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(0, textSize));
    // Half the top-to-ascent gap, rounded up; for example top -38 and ascent -33 give a gap of 5,
    // so top is 3, top padding -8 and bottom padding -5.
    int top = (int) Math.ceil(Math.abs((fontInt.top - fontInt.ascent) / (double) 2));
    Log.e("NoPaddingTextView","top"+top);
    //上下内边距均取负值，裁掉字体 top 与 ascent 之间的空白
    this.setPadding(0,-(top +Math.abs(fontInt.top - fontInt.ascent)), 0, (int) (fontInt.top - fontInt.ascent));
    ta.recycle();
    post(new HeightLogRunnable(this));
  }



  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

}
