// Stand-in for com.pgssoft.carousel.CarouselLayoutManager (a carousel layout manager the registry does not serve):
// lays items out in one horizontal row around the centre item, scrolls by whole items, and hands each child's
// distance from the centre (in items) to a PostLayoutListener that scales or fades it.
package com.pgssoft.carousel;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    private int maxVisibleItems = 2;
    private PostLayoutListener postLayoutListener;
    private int scrollOffset = 0;
    private int itemWidth = 0;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public int getMaxVisibleItems() {
        return maxVisibleItems;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public int getCenterItemPosition() {
        if (getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        if (itemWidth == 0) {
            return 0;
        }
        return Math.max(0, Math.min(getItemCount() - 1, Math.round((float) scrollOffset / itemWidth)));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, (state.getItemCount() - 1) * itemWidth));
        fill(recycler, state.getItemCount());
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int center = getCenterItemPosition();
        int from = Math.max(0, center - maxVisibleItems);
        int to = Math.min(itemCount - 1, center + maxVisibleItems);
        int parentCenter = getWidth() / 2;
        for (int position = from; position <= to; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int left = parentCenter - width / 2 + position * itemWidth - scrollOffset;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, (float) (position * itemWidth - scrollOffset) / itemWidth);
            }
        }
        for (RecyclerView.ViewHolder scrap : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(scrap.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0) {
            return 0;
        }
        int max = (state.getItemCount() - 1) * itemWidth;
        int target = Math.max(0, Math.min(scrollOffset + dx, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                int childCenter = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
                return getWidth() / 2 - childCenter;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getItemCount() == 0) {
            return null;
        }
        return new PointF(Integer.signum(targetPosition * itemWidth - scrollOffset), 0);
    }
}
