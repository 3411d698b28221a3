/*
 * Spaces the items of a grid by giving each item half the spacing on sides that face another item
 * and none on the grid's outer edges, so neighbours end up a full spacing apart. The list must use
 * a GridLayoutManager. Columns are taken as position modulo span count, which matches the layout
 * only when every item spans one cell.
 */
package app.ui.devices;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;          //间距

    public GridSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        int N_spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();  //  列数
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();  //  方向
        int itemAdapterPosition = parent.getChildAdapterPosition(view); //位置
        int itemCount = parent.getLayoutManager().getItemCount();

        // Odd spacing loses one pixel: 15 gives 7 per side and a gap of 14. Example, vertical, 3
        // spans, 7 items, spacing 20: item 0 gets left 0, top 0, right 10, bottom 10; item 5 gets
        // left 10, right 0; item 6, in the last row, gets top 10, bottom 0.
        int TB_inset_divide2 = spacing / 2;    //间距的一半

        // Horizontal grids swap the roles: position / spanCount is the column and position %
        // spanCount is the row.
        if (orientation == RecyclerView.HORIZONTAL) {
            int left = (int) (itemAdapterPosition / N_spanCount) == 0 ? 0 : TB_inset_divide2;    //列首 0 列
            int right = (int) ((itemCount - 1) / N_spanCount) == (itemAdapterPosition / N_spanCount) ? 0 : TB_inset_divide2;    //列尾 right = 0

            int top = (itemAdapterPosition % N_spanCount) == 0 ? 0 : TB_inset_divide2;//行首  0行
            int bottom = ((itemAdapterPosition + 1) % N_spanCount) == 0 ? 0 : TB_inset_divide2;  //行尾  bottom = 0

            outRect.set(left, top, right, bottom);

        } else if (orientation == RecyclerView.VERTICAL) {

            int top = (int) (itemAdapterPosition / N_spanCount) == 0 ? 0 : TB_inset_divide2;    //行首 0行
            int bottom = (int) ((itemCount - 1) / N_spanCount) == (itemAdapterPosition / N_spanCount) ? 0 : TB_inset_divide2;    //行尾 bottom = 0

            int left = (itemAdapterPosition % N_spanCount) == 0 ? 0 : TB_inset_divide2;//列首  0列
            int right = ((itemAdapterPosition + 1) % N_spanCount) == 0 ? 0 : TB_inset_divide2;  //列尾  right = 0

            outRect.set(left, top, right, bottom);
        }
    }

}
