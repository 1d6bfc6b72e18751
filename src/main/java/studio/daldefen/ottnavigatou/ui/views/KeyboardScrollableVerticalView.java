/*
 * Extends ScrollView so that page and media seek keys jump by a screenful through the children of
 * its single child container. findVisibleRange finds the first and last children that are on
 * screen. dispatchKeyEvent uses that range to pick a child, smooth-scrolls it to the top and gives
 * it focus. Keys it does not handle, or cannot act on, fall through to the normal ScrollView
 * handling.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import kotlin.Pair;

public final class KeyboardScrollableVerticalView extends ScrollView {

    /**
     * Returns the indices of the first and last direct children with a non-empty global visible
     * rectangle, counting partly visible ones. It returns null when none are visible or the group
     * has no children. One Rect is reused for every child because only the boolean result matters.
     */
    public final Pair<Integer, Integer> findVisibleRange(ViewGroup view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        Integer first = null;
        Integer last = null;
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = view.getChildAt(i);
            if (child != null && child.getGlobalVisibleRect(rect)) {
                if (first == null) {
                    first = i;
                }
                last = i;
            }
        }
        if (first == null || last == null) {
            return null;
        }
        return new Pair<Integer, Integer>(first, last);
    }

    public KeyboardScrollableVerticalView(Context context) {
        this(context, null, 0);
    }

    public KeyboardScrollableVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardScrollableVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 0 is KeyEvent.ACTION_DOWN, so each press acts once and key-up events go straight to
        // super.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            boolean handled = false;
            switch (keyCode) {
                case 90: // media fast forward
                case 93: // page down
                case 274: { // media step forward
                    // Only a ViewGroup first child is paged. Otherwise the key is passed on
                    // unchanged.
                    ViewGroup container = (ViewGroup) (getChildAt(0) instanceof ViewGroup ? getChildAt(0) : null);
                    if (container != null) {
                        Pair<Integer, Integer> range = findVisibleRange(container);
                        if (range != null) {
                            int first = range.component1().intValue();
                            int last = range.component2().intValue();
                            if (last < container.getChildCount()) {
                                // (last + first) - first equals last, so the last visible child
                                // moves to the top. With children 3 to 7 visible, child 7 becomes
                                // the first one shown.
                                View item = container.getChildAt(Math.min(container.getChildCount() - 1, (last + first) - first));
                                smoothScrollTo(0, item.getTop());
                                item.requestFocus();
                                handled = true;
                            }
                        }
                    }
                    if (handled) {
                        return true;
                    }
                    break;
                }
                case 89: // media rewind
                case 92: // page up
                case 275: { // media step backward
                    ViewGroup container2 = (ViewGroup) (getChildAt(0) instanceof ViewGroup ? getChildAt(0) : null);
                    if (container2 != null) {
                        Pair<Integer, Integer> range = findVisibleRange(container2);
                        if (range != null) {
                            int first = range.component1().intValue();
                            int last = range.component2().intValue();
                            if (first > 0) {
                                // Steps back by the visible span. With children 10 to 14 visible,
                                // child 6 goes to the top. Math.max clamps the result at child 0,
                                // and the first > 0 check skips the move when the list is already
                                // at the top.
                                View item = container2.getChildAt(Math.max(0, first - (last - first)));
                                smoothScrollTo(0, item.getTop());
                                item.requestFocus();
                                handled = true;
                            }
                        }
                    }
                    if (handled) {
                        return true;
                    }
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
