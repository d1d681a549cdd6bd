/*
 * Slides a cursor image sideways under a row of text tabs and recolours the tabs to show which one
 * is selected. The constructor waits for the first global layout, when window positions are known,
 * and then places the cursor under the initial tab. After that, callers invoke moveCursor with the
 * tapped tab and its index. moveCursor reads the window x of the target tab and of currentView,
 * animates the cursor from one to the other, then makes the target the new currentView, the only
 * state kept between calls.
 */
package com.jaltarex.xinqi.anim;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

/**
 * 类描述：搜索界面的游标移动
 */
public class SearchCursorControl {
    private ImageView cursorView;
    private boolean isFirstLoad = true;
    private TextView currentView;

    public SearchCursorControl(ImageView cursorView, final TextView initialView) {
        this.cursorView = cursorView;
        this.currentView = initialView;
        // The listener is never removed, so it fires on every layout pass; isFirstLoad limits the
        // placement to the first one.
        cursorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isFirstLoad) {
                            // currentView is still initialView here, so from equals to and the
                            // cursor appears at its start without sliding.
                            moveCursor(initialView, 0);
                            isFirstLoad = false;
                        }
                    }
                });
    }

    public void moveCursor(TextView v, int position) {
        int[] location = new int[2];
        v.getLocationInWindow(location);

        int to = location[0];
        // The cursor sits a third of the tab width right of the tab's left edge. For example, a
        // tab at x=120 that is 90 px wide gives d=30, so the cursor ends at 150.
        int d = v.getWidth() / 3;

        Animation animation = null;
        int[] currentPos = new int[2];
        int from;
        // With no current tab, from is read from the target itself, so the cursor jumps into place
        // instead of sliding.
        if(currentView == null) {
            v.getLocationInWindow(currentPos);
            from = currentPos[0];
        }else {
            currentView.getLocationInWindow(currentPos);
            from = currentPos[0];
            currentView.setTextColor(Utils.getColor(R.color.about_text_gray));
        }
        v.setTextColor(Utils.getColor(R.color.text_oemg));
        // Any position other than 0 to 3 leaves animation null, and the method returns below
        // without moving the cursor or changing currentView.
        switch(position){
            case 0:
                animation = new TranslateAnimation(from + d, to + d, 0, 0);
                break;
            case 1:
                animation = new TranslateAnimation(from + d, to + d, 0, 0);
                break;
            case 2:
                animation = new TranslateAnimation(from + d, to + d, 0, 0);
                break;
            case 3:
                animation = new TranslateAnimation(from + d, to + d, 0, 0);
                break;
        }
        if (animation == null) {
            return;
        }
        currentView = v;
        // Fill-after keeps the cursor at its end point once the 300 ms slide finishes, instead of
        // snapping back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorView.startAnimation(animation);
    }

}
