/*
 * Hosts a ViewPager2 that fills this FrameLayout and turns its page selections into a stream of
 * PageChange events. The pager callback compares each selected position with lastPosition,
 * publishes only when the page really moved, and then stores the new position. Adapter and
 * current-item calls pass straight to the pager. The exception is setCurrentItem, which updates
 * lastPosition first, so a jump made in code publishes no event.
 */
package galsatia.pgs.com.galsatia.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class GalleryView extends FrameLayout {

    public enum Direction { LEFT, RIGHT }

    public static final class PageChange {
        public final int current;
        public final int destination;
        public final int currentPosition;
        public final int destinationPosition;
        public final Direction direction;

        public PageChange(int current, int destination) {
            this.current = current;
            this.destination = destination;
            this.currentPosition = current;
            this.destinationPosition = destination;
            // Moving from page 3 to page 1 gives LEFT, and moving from 1 to 3 gives RIGHT. Equal
            // positions would read as RIGHT, but the callback never publishes them.
            this.direction = destination < current ? Direction.LEFT : Direction.RIGHT;
        }
    }

    private final ViewPager2 pager;
    private final PublishSubject<PageChange> onPageChangedPublisher = PublishSubject.create();
    /**
     * Starts at 0, so selecting page 0 before any other page publishes nothing.
     */
    private int lastPosition;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position != lastPosition) {
                    onPageChangedPublisher.onNext(new PageChange(lastPosition, position));
                    lastPosition = position;
                }
            }
        });
    }

    public Observable<PageChange> getOnPageChangedPublisher() {
        // Returned as an Observable, so callers can subscribe but cannot push events. Being a
        // PublishSubject, it replays nothing to late subscribers.
        return onPageChangedPublisher;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return pager.getAdapter();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(RecyclerView.Adapter adapter) {
        pager.setAdapter(adapter);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        lastPosition = item;
        pager.setCurrentItem(item, false);
    }
}
