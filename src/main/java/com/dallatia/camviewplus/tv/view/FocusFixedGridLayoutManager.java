/*
 * Decides what happens when D-pad focus reaches an edge of a grid laid out by this manager. When a
 * focus search would move past the first or last line of items in the search direction, it is
 * intercepted and passed to findFocusTarget. findFocusTarget either keeps focus on the current
 * view or returns null so that RecyclerView's normal focus search runs. The edge tests depend on
 * orientation and reverseLayout, and the optional focusChecker decides for each direction whether
 * focus is held. Buttons inside items also skip the default child-focus handling.
 */
package com.dallatia.camviewplus.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusFixedGridLayoutManager extends GridLayoutManager {

    public FocusFixedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FocusFixedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true tells RecyclerView that the focus request is handled, so it skips scrolling
     * the child on screen for a Button; every other view keeps the default handling.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // A focused Button returns true right away and never reaches the default handling.
        if (focused instanceof Button) {
            return true;
        } else {
            return super.onRequestChildFocus(parent, state, child, focused);
        }
    }

    /**
     * position / spanCount gives the line index along the scroll axis and position % spanCount
     * gives the slot across it. A non-null return ends the search with that view, while null lets
     * the framework search continue. Only edge positions are intercepted, and any direction other
     * than the four arrows falls through to null.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int orientation = getOrientation();
        int col = getSpanCount();
        boolean reverseLayout = getReverseLayout();
        int postion = getPosition(getFocusedChild());
        int count = getItemCount();
        // 横向排列
        if (orientation == 0) {
            // In horizontal orientation each line of spanCount items runs top to bottom, so UP and
            // DOWN test position % spanCount and LEFT and RIGHT test position / spanCount;
            // reversal swaps the LEFT and RIGHT tests.
            if (reverseLayout) {
                if (direction == View.FOCUS_UP) {
                    if (postion % col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    if ((postion + 1) % col == 0 || postion == count - 1) {
                        return findFocusTarget(focused, direction);
                    }
                    // count - 1: 最后一个元素
                    // (count - 1) / col: 最后一列
                    // position / col: 当前元素所在列
                    // 最后一列和当前元素所在列一样
                } else if (direction == View.FOCUS_LEFT) {
                    if ((count - 1) / col == postion / col || postion + col >= count) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if (postion / col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                }
            } else {
                if (direction == View.FOCUS_UP) {//顶部
                    if (postion % col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {//底部
                    if ((postion + 1) % col == 0 || postion == count - 1) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_LEFT) {//左边
                    if (postion / col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {//右边
                    if ((count - 1) / col == postion / col || postion + col >= count) {
                        return findFocusTarget(focused, direction);
                    }
                }
            }
            /*
             * 纵向排列
             */
        } else if (orientation == 1) {
            // A reversed vertical layout swaps the UP and DOWN edge tests, while LEFT and RIGHT
            // match the unreversed case.
            if (reverseLayout) {
                if (direction == View.FOCUS_UP) {
                    if ((count - 1) / col == postion / col || postion + col >= count) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    if (postion / col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_LEFT) {
                    if (postion % col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if ((postion + 1) % col == 0 || postion == count - 1) {
                        return findFocusTarget(focused, direction);
                    }
                }
            } else {
                // Example with spanCount 4 and 10 items: the rows hold 0-3, 4-7 and 8-9, so UP is
                // intercepted for positions 0-3.
                if (direction == View.FOCUS_UP) {
                    if (postion / col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    // The bottom edge is either the last row or any item with nothing directly
                    // below it. Position 6 gives 6 / 4 = 1, which is not the last row 9 / 4 = 2,
                    // but 6 + 4 = 10 >= 10, so DOWN is intercepted.
                    if ((count - 1) / col == postion / col || postion + col >= count) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_LEFT) {
                    if (postion % col == 0) {
                        return findFocusTarget(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    // Position 3 is a right edge because (3 + 1) % 4 == 0, while position 9 is
                    // caught as the last item even though 10 % 4 != 0.
                    if ((postion + 1) % col == 0 || postion == count - 1) {
                        return findFocusTarget(focused, direction);
                    }
                }
            }
        }

        return null;
    }

    // 返回focused表示焦点停留在当前元素，返回null则交给默认的焦点查找
    public final View findFocusTarget(View focused, int direction) {
        if (focusChecker != null) {
            boolean can = false;
            switch (direction) {
                case View.FOCUS_LEFT:
                    can = focusChecker.canFocusLeft(focused);
                    break;
                case View.FOCUS_UP:
                    can = focusChecker.canFocusUp(focused);
                    break;
                case View.FOCUS_RIGHT:
                    can = focusChecker.canFocusRight(focused);
                    break;
                case View.FOCUS_DOWN:
                    can = focusChecker.canFocusDown(focused);
                    break;
                default:
                    break;
            }
            if (!can) {
                focused = null;
            }
        }
        return focused;
    }

    public interface FocusChecker {
        boolean canFocusLeft(View focused);

        boolean canFocusUp(View focused);

        boolean canFocusRight(View focused);

        boolean canFocusDown(View focused);
    }

    /**
     * Read on each intercepted search; null makes every edge move keep focus in place.
     */
    public FocusChecker focusChecker;

}
