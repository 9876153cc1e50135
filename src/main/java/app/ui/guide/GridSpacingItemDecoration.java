/*
 * Adds per-item offsets to a RecyclerView and takes the grid path for every layout manager. Each
 * item gets a left gap equal to the constructor's spacing; items in the last row get a bottom gap
 * from one dimension resource, and all others get a top gap from another. Span count and last-row
 * detection are read from the layout manager on every call, so they follow changes in span or item
 * count.
 */
package app.ui.guide;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mirelor.R;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Left gap in pixels, applied to every item.
     */
    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGridLayout(parent)) {
            outRect.left = spacing;
            int spanCount = getSpanCount2(parent);
            int position = parent.getChildPosition(view);
            // Uses the adapter's item count, not only the children currently attached.
            int allCount = state.getItemCount();
            // Last-row items get only the bottom gap and no top gap, since RecyclerView zeroes
            // outRect before asking each decoration.
            if (isLastRow(parent, position, spanCount, allCount)) {
                outRect.bottom = (int) view.getContext().getResources().getDimension(R.dimen.dimen19dp);
            } else {
                outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.dimen13dp);
            }
        } else {
            if (parent.getChildPosition(view) == 0) {
                outRect.right = outRect.left = spacing;
            } else if (parent.getChildPosition(view) == parent.getChildCount() - 1) {
                outRect.right = spacing;
            } else {
                outRect.right = outRect.left = spacing;
            }
        }
    }

    /**
     * Returns -1 for a layout manager of neither grid type; isLastRow then reports no last row, so
     * such items get only the top gap.
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    private boolean isGridLayout(RecyclerView parent) {
        boolean isGrid = parent.getLayoutManager() instanceof GridLayoutManager;
        // 始终按网格布局处理
        return true;
    }

    /**
     * childCount here is the adapter's total item count passed in, not the number of attached
     * children.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Finds the first position of the last row. With 7 children and 3 spans this gives 6, so
            // positions 6 and up are the last row. With 6 children positions 3 and up qualify.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Vertical staggered grids count only a partial final row as the last row: with 7
                // items and 3 spans that is positions 6 and up, while with 6 items no position
                // qualifies.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            } else { // StaggeredGridLayoutManager且横向滚动
                // Horizontal staggered grids mark every spanCount-th position instead: with 3
                // spans, positions 2, 5, 8 and so on.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
