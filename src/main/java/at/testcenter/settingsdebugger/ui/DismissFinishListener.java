/*
 * Handles the end of a row's collapse animation. Each end decrements the owner's count of running
 * dismissals. Only the end that brings the count to zero sorts every queued PendingDismiss by
 * descending position, passes those positions to the callback, resets alpha, translation and
 * height on each queued view, and empties the queue.
 */
package at.testcenter.settingsdebugger.ui;

import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

import java.util.Collections;

final class DismissFinishListener extends AnimatorListenerAdapter {
    final SwipeToDismissListener owner;
    private final int height;

    DismissFinishListener(SwipeToDismissListener owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.pendingCount--;
        // While other dismissals are still animating, queued rows wait, so one callback can report
        // several swipes together.
        if (owner.pendingCount == 0) {
            // No active animations, process all pending dismisses.
            // Sort by descending position (so deletions descend too).
            Collections.sort(owner.pendingDismisses);

            int[] dismissPositions = new int[owner.pendingDismisses.size()];
            // Index i maps to index i, so the array keeps the sorted descending order; queued
            // positions 2, 7 and 4 yield [7, 4, 2].
            for (int i = owner.pendingDismisses.size() - 1; i >= 0; i--) {
                dismissPositions[i] = owner.pendingDismisses.get(i).position;
            }

            // notify callback
            owner.callback.onDismiss(dismissPositions);

            for (PendingDismiss pendingDismiss : owner.pendingDismisses) {
                // Reset view presentation
                ViewHelper.setAlpha(pendingDismiss.view, 1f);
                ViewHelper.setTranslationX(pendingDismiss.view, 0f);
                ViewGroup.LayoutParams lp = pendingDismiss.view.getLayoutParams();
                // Every queued row gets this single height, which was captured for the row whose
                // collapse ended last.
                lp.height = height;
                pendingDismiss.view.setLayoutParams(lp);
            }

            owner.pendingDismisses.clear();
        }
    }
}
