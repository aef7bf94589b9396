/*
 * Runs the second stage of a swipe dismissal. When the slide-out animation ends, it animates the
 * row's height from its current value down to 1, queues the row as a pending dismissal on the
 * shared SwipeToDismissListener, and hands the animation's end to DismissFinishListener along with
 * the starting height.
 */
package at.testcenter.settingsdebugger.ui;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

final class CollapseListener extends AnimatorListenerAdapter {
    final SwipeToDismissListener owner;
    private final View view;
    private final int position;

    CollapseListener(SwipeToDismissListener owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Second step: animate the collapse
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Captured before any change, so DismissFinishListener can later restore the row to this
        // height.
        final int originalHeight = view.getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(owner.animationDuration);
        animator.addListener(new DismissFinishListener(owner, originalHeight));
        animator.addUpdateListener(new HeightUpdateListener(owner, lp, view));
        // Queued before the animation starts, so the entry is already in the shared list when an
        // end callback counts the owner's pending dismissals down to zero.
        owner.pendingDismisses.add(new PendingDismiss(owner, position, view));
        animator.start();
    }
}
