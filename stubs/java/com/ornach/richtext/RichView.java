// Stand-in for com.ornach.richtext.RichView (an outside view library that no registry serves here):
// not the real library; written from this app's use of it (the root and a child of
// res/layout/shimer_layout_no_media.xml). A plain FrameLayout, so it can hold children; it draws
// nothing of its own beyond the background set in XML.
package com.ornach.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RichView extends FrameLayout {
  public RichView(Context context) {
    super(context);
  }

  public RichView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RichView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
