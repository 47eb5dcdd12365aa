/*
 * Draws a row or column of page markers for a ViewPager and, when linked to a GuideActivity, swaps
 * two views of its binding on page change. The constructor reads sizes and colours from the
 * UIndicator styleable and builds two fill paints; callers set pageCount, viewPager and
 * guideActivity directly, then updateState clamps the index and sets visibility. onMeasure sizes
 * the view from pageCount and the style, onDraw places markers at matching offsets, and
 * onPageSelected updates currentIndex and requests a redraw.
 */
package net.cyvanix.otp.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.cyvanix.otp.GuideActivity;

import net.cyvanix.otp.R;

public class UIndicator extends View implements ViewPager.OnPageChangeListener {
  public Paint selectedPaint;
  public Paint unselectedPaint;
  public int measuredWidth;
  public int measuredHeight;
  public RectF indicatorRect;
  public ColorStateList selectedColor;
  public ColorStateList unselectedColor;
  public int itemGap;
  /**
   * Orientation 0 lays markers out horizontally and any other value vertically; indicatorStyle 0
   * draws circles, 1 rounded rectangles, 2 one selected pill among small dots, and other values
   * draw nothing.
   */
  public int orientation = 0;
  public int indicatorStyle = 0;

  public int circleRadius = 0;

  public int rectWidth = 0;
  public int rectHeight = 0;
  public int rectCorner = 0;
  public int selectedWidth = 0;
  public int selectedHeight = 0;
  public int selectedCorner = 0;
  /**
   * In style 2 this is the radius of the unselected dots, so each dot spans circleGap * 2.
   */
  public int circleGap = 0;
  public int pageCount = 0;
  /**
   * Becomes -1 when updateState runs with pageCount 0, and then no marker is highlighted.
   */
  public int currentIndex = 0;
  public ViewPager viewPager;

  /**
   * viewPager and guideActivity start null and are only set from outside. While they are null,
   * onPageSelected only triggers a redraw.
   */
  public GuideActivity guideActivity = null;


  public UIndicator(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UIndicator);
    selectedColor = ta.getColorStateList(10);
    unselectedColor = ta.getColorStateList(5);
    // Indices are positions in the UIndicator styleable; sizes default to dp values converted to
    // pixels.
    itemGap = ta.getDimensionPixelSize(11, dpToPx(6f));
    orientation = ta.getInt(6, 0);
    indicatorStyle = ta.getInt(12, 0);

    circleRadius = ta.getDimensionPixelSize(0, dpToPx(3f));
    rectCorner = ta.getDimensionPixelSize(7, 0);
    rectHeight = ta.getDimensionPixelSize(8, dpToPx(3f));
    rectWidth = ta.getDimensionPixelSize(9, dpToPx(15f));
    selectedCorner = ta.getDimensionPixelSize(1, 0);
    circleGap = ta.getDimensionPixelSize(4, dpToPx(3f));
    selectedHeight = ta.getDimensionPixelSize(2, dpToPx(3f));
    selectedWidth = ta.getDimensionPixelSize(3, dpToPx(15f));

    ta.recycle();

    unselectedPaint = new Paint();
    unselectedPaint.setStyle(Paint.Style.FILL);
    unselectedPaint.setAntiAlias(true);
    // Falls back to opaque grey and opaque red when the colour attributes are absent; only each
    // list's default colour is used, so state-specific colours have no effect.
    unselectedPaint.setColor(unselectedColor == null ? 0xFF888888 : unselectedColor
        .getDefaultColor()
    );
    selectedPaint = new Paint();
    selectedPaint.setStyle(Paint.Style.FILL);
    selectedPaint.setAntiAlias(true);
    selectedPaint.setColor(selectedColor == null ? 0xFFFF0000 : selectedColor.getDefaultColor());

    indicatorRect = new RectF();

    // Runs while pageCount is still 0, so the view starts GONE and currentIndex becomes -1 until a
    // caller sets pageCount and calls updateState again.
    updateState();
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(int state) {
    if (viewPager != null) {
      if (viewPager.getAdapter() != null) {
        // Uses the pager's current item rather than the argument, reduced modulo pageCount so
        // positions past the last marker wrap around.
        currentIndex = viewPager.getCurrentItem() % pageCount;
      }
    }
    postInvalidate();
    if (guideActivity != null){
      // The argument is the newly selected page position, so page index 2 shows alternateView and
      // every other page shows defaultView.
      if(state == 2){
        guideActivity.binding.defaultView.setVisibility(GONE);
        guideActivity.binding.alternateView.setVisibility(VISIBLE);
      }else {
        guideActivity.binding.defaultView.setVisibility(VISIBLE);
        guideActivity.binding.alternateView.setVisibility(GONE);
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  public final void updateState() {
    if (currentIndex >= pageCount) {
      currentIndex = pageCount - 1;
    }
    // A single page or none hides the indicator.
    setVisibility(pageCount <= 1 ? GONE : VISIBLE);
  }

  public final int dpToPx(float dp) {
    // Adding 0.5 before truncation rounds to the nearest pixel; at density 3.0, 6dp gives 18px.
    return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // The main axis is all markers plus the gaps between them, and the cross axis takes the larger
    // of the spec size and one marker; style 0, horizontal, circleRadius 9, itemGap 18 and
    // pageCount 3 give a width of 9*2*3 + 2*18 = 90.
    switch (indicatorStyle) {
      case 0://圆形
        if (orientation == 0){
          measuredWidth = circleRadius * 2 * pageCount + (pageCount - 1) * itemGap;
          measuredHeight = Math.max(height, circleRadius * 2);
        }else {
          measuredHeight = circleRadius * 2 * pageCount + (pageCount - 1) * itemGap;
          measuredWidth = Math.max(width, circleRadius * 2);
        }
        break;
      case 1://矩形
        if(orientation == 0){
          measuredWidth = rectWidth * pageCount + (pageCount - 1) * itemGap;
          measuredHeight = Math.max(height, rectHeight);
        }else{
          measuredHeight = rectHeight * pageCount + (pageCount - 1) * itemGap;
          measuredWidth = Math.max(width, rectWidth);
        }
        break;
      case 2:
        if(orientation == 0){
          // One pill plus pageCount - 1 dots, each with a gap; selectedWidth 45, circleGap 9,
          // itemGap 18 and pageCount 3 give 45 + 2 * 36 = 117.
          measuredWidth =  selectedWidth + (pageCount - 1) * (circleGap * 2 + itemGap);
          measuredHeight = Math.max(height, Math.max(selectedHeight, circleGap * 2));
        }else{
          measuredHeight =  selectedHeight + (pageCount - 1) * (circleGap * 2 + itemGap);
          measuredWidth = Math.max(width, Math.max(selectedWidth, circleGap * 2));
        }
        break;
    }
    setMeasuredDimension(measuredWidth, measuredHeight);
  }



  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if(orientation == 0){
      switch (indicatorStyle) {
        case 0://圆形

          float centerY = measuredHeight / 2;
          for (int i = 0; i < pageCount; i++) {
            // The centre x of marker i is one radius plus i diameters and i gaps; radius 9, gap 18
            // and i = 1 give 45.
            canvas.drawCircle(circleRadius * (2 * i + 1) + (itemGap * i), centerY, circleRadius, i==currentIndex?selectedPaint:unselectedPaint);
          }

          break;
        case 1://矩形
          for (int i = 0; i < pageCount; i++) {
            // Rectangles are top-aligned at y 0, not centred in measuredHeight.
            int left = rectWidth * i + (i * itemGap);
            int right = left + rectWidth;
            indicatorRect.set(left, 0, right, rectHeight);
            canvas.drawRoundRect(indicatorRect, rectCorner, rectCorner, i == currentIndex? selectedPaint:unselectedPaint);
          }
          break;
        case 2:
          for (int i = 0; i < pageCount; i++) {
            // Dots before the selected index sit after i dot widths and i gaps; dots after it
            // shift along by the pill width in place of one dot.
            if (currentIndex == i) {
              int left =   i * (circleGap*2 + itemGap);
              int right = left + selectedWidth;
              int top = (measuredHeight - selectedHeight) / 2;
              int bottom = top + selectedHeight;
              indicatorRect.set(left,top,right,bottom);
              canvas.drawRoundRect(indicatorRect, selectedCorner, selectedCorner, selectedPaint);
            } else {
              float cy = (measuredHeight - circleGap * 2) / 2 + circleGap;
              int left;
              int offsetX = 0;
              if (currentIndex < i) {
                // With circleGap 9, itemGap 18, selectedWidth 45 and currentIndex 1, dot 0 centres
                // at 9, the pill spans 36 to 81, and dot 2 centres at 18 + 36 + 45 + 9 = 108, so
                // its edge at 117 matches onMeasure.
                left = (i - 1) * (circleGap * 2) + itemGap * i + selectedWidth + circleGap;
              } else {
                offsetX = i * (circleGap * 2);
                left = i * itemGap + circleGap;
              }
              canvas.drawCircle(left + offsetX, cy, circleGap, unselectedPaint);
            }
          }
          break;
      }
    }else{
      // Vertical mode mirrors the horizontal layouts with x and y swapped, centring each marker
      // across measuredWidth.
      switch (indicatorStyle) {
        case 0://圆形
          float centerX = measuredWidth / 2;
          for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(centerX, circleRadius * 2 * i + itemGap * i + circleRadius, circleRadius, i==currentIndex?selectedPaint:unselectedPaint);
          }
          break;
        case 1://矩形
          for (int i = 0; i < pageCount; i++) {
            int top = rectHeight * i + (i * itemGap);
            int bottom = top + rectHeight;
            int left = (measuredWidth - rectWidth) / 2;
            int right = left + rectWidth;
            indicatorRect.set(left, top, right, bottom);
            canvas.drawRoundRect(indicatorRect, rectCorner, rectCorner, i == currentIndex? selectedPaint:unselectedPaint);
          }
          break;
        case 2:
          for (int i = 0; i < pageCount; i++) {
            if (currentIndex == i) {
              int left =  (measuredWidth - selectedWidth)/2;
              int top = i * (circleGap*2 + itemGap);
              int right = left + selectedWidth;
              int bottom = top + selectedHeight;
              indicatorRect.set(left,top,right,bottom);
              canvas.drawRoundRect(indicatorRect, selectedCorner, selectedCorner, selectedPaint);
            } else {
              int cx =  (measuredWidth - circleGap*2)/2 + circleGap;
              int top;
              int offsetY = 0;
              if (currentIndex < i) {
                // Same offsets as horizontal style 2, with selectedHeight as the pill's length
                // along the axis.
                top = (i - 1) * (circleGap * 2) + itemGap * i + selectedHeight + circleGap;
              } else {
                offsetY = i * (circleGap * 2);
                top = i * itemGap + circleGap;
              }
              canvas.drawCircle(cx, top + offsetY, circleGap, unselectedPaint);
            }
          }
          break;
      }
    }
  }
}
