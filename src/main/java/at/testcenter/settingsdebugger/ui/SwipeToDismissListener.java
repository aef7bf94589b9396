package at.testcenter.settingsdebugger.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe handler for ListView rows. A row dragged more than half the list width, or flung mostly
 * sideways after moving past the touch slop, slides off and collapses. The callback gets the
 * positions once every running dismissal has ended.
 */
public final class SwipeToDismissListener implements View.OnTouchListener {
    /** Iterative dismiss handling (see {@link PendingDismiss}). */
    List<PendingDismiss> pendingDismisses = new ArrayList<PendingDismiss>();
    /**
     * Count of dismissals whose collapse has not finished. It is raised on ACTION_UP and lowered
     * in DismissFinishListener, which reports the batch when it reaches zero.
     */
    int pendingCount = 0;
    /**
     * The width of the dismissable view, for calculating swipe rate.
     */
    private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero

    /** The dismissable view. */
    private View downView;
    /** The position, in the list, of the dismissable view. */
    private int downPosition;
    /** x-coordinate. */
    private float downX;

    /**
     * If the view is touched while it is scrolling, there shouldn't be any swiping.
     */
    private boolean scrolling;

    /**
     * Pixels a finger must move sideways before a drag counts as a swipe.
     */
    private int slop;
    /**
     * Fling bounds are in pixels per second, the unit that computeCurrentVelocity(1000) produces.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /** The default Android animation duration. */
    long animationDuration;
    /** Describes a swipe-to-dismiss velocity. */
    private VelocityTracker velocityTracker;
    /** Indicates that we are currently watching for a swipe. */
    private boolean swiping;

    ListView listView;
    DismissCallback callback;

    public SwipeToDismissListener(ListView listView, DismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callback = callback;
    }

    /**
     * Swiping is enabled unless the list is touch-scrolled: ScrollStateListener passes "not
     * touch-scrolling", so scrolling ends up true only during SCROLL_STATE_TOUCH_SCROLL.
     */
    public final void setEnabled(boolean enabled) {
        this.scrolling = !enabled;
    }

    public final AbsListView.OnScrollListener makeScrollListener() {
        return new ScrollStateListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        // The list is 0 wide before layout, so the width is re-read until a real one arrives. It
        // starts at 1 so the divisions below never divide by zero.
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Touches that start while the list is being dragged by a scroll are ignored.
                if (scrolling) {
                    return false;
                }
                // Find the child view that was touched (perform a hit test)
                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoordinates = new int[2];
                listView.getLocationOnScreen(listViewCoordinates);
                // Child hit rects are in the list's coordinates, so the raw screen position is
                // shifted by the list's on-screen origin.
                int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                for (int i = 0; i < childCount; i++) {
                    View child = listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        downView = child;
                        break;
                    }
                }
                // No tracker is started when the touch missed every row, so UP and MOVE then do
                // nothing.
                if (downView != null) {
                    downX = motionEvent.getRawX();
                    downPosition = listView.getPositionForView(downView);
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                // The DOWN is forwarded so the list still shows press feedback and handles clicks.
                view.onTouchEvent(motionEvent);
                consumed = true;

                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // viewWidth / 2 is integer division: a width of 481 needs more than 240 px of
                // travel.
                if (Math.abs(deltaX) > viewWidth / 2) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (swiping && minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX) {
                    dismiss = true;
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss) {
                    // dismiss
                    pendingCount++;
                    // A target of plus or minus viewWidth moves the row fully out of the list's
                    // width.
                    animateForDismissal(downView, downPosition, dismissRight ? viewWidth : -viewWidth);
                } else {
                    // cancel
                    animateForDeny(downView);
                }
                // Reset so that later MOVE or UP events without a new DOWN are ignored.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downView = null;
                downPosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || scrolling) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                // Once past the slop, swiping stays true until UP, even if the finger moves back.
                if (Math.abs(deltaX) > slop) {
                    swiping = true;
                    // Cancel ListView's touch (un-highlighting the item)
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The cancel copies this event's coordinates, and the pointer index is kept in
                    // the action bits beside ACTION_CANCEL.
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    ViewHelper.setTranslationX(downView, deltaX);
                    // The second value is 1 - 2*|deltaX|/viewWidth clamped to [0,1]. With width
                    // 400, deltaX 100 gives 0.5, and 200 px or more gives 0.
                    ViewHelper.setAlpha(downView, Math.max(0f, Math.min(1f,
                                    1f - Math.abs(deltaX) * 2f / viewWidth)));
                    consumed = true;
                }
                break;
            }
        }
        return consumed;
    }

    /**
     * Starts the slide with a CollapseListener, which runs the height collapse as the second step.
     */
    private void animateForDismissal(View view, int position, float translationX) {
        ViewPropertyAnimator.animate(view).translationX(translationX).alpha(0.0F).setDuration(animationDuration).setListener(
                new CollapseListener(this, view, position));
    }

    private void animateForDeny(View view) {
        ViewPropertyAnimator.animate(view).translationX(0.0F).alpha(1.0F).setDuration(animationDuration).setListener(null);
    }
}
