package at.testcenter.settingsdebugger.ui;

import android.view.ViewGroup;

import com.b.a.a;
import com.b.a.c;

import java.util.Collections;

final class DismissFinishListener extends c {
    final SwipeToDismissListener owner;
    private final int height;

    DismissFinishListener(SwipeToDismissListener owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public final void a(a animation) {
        owner.pendingCount--;
        // Zero means no other dismissal is still running, so all pending rows go to the callback
        // as one batch.
        if (owner.pendingCount == 0) {
            // No active animations, process all pending dismisses.
            // Sort by descending position (so deletions descend too).
            Collections.sort(owner.pendingDismisses);

            // Copies in sorted order, so the array is descending. Rows 2 and 5 give {5, 2}, and
            // removing 5 first leaves index 2 valid.
            int[] dismissPositions = new int[owner.pendingDismisses.size()];
            for (int i = owner.pendingDismisses.size() - 1; i >= 0; i--) {
                dismissPositions[i] = owner.pendingDismisses.get(i).position;
            }

            // notify callback
            owner.callback.onDismiss(dismissPositions);

            // Rows are recycled by the ListView, so their shifted and shrunk state is undone after
            // the callback.
            for (PendingDismiss pendingDismiss : owner.pendingDismisses) {
                // Reset view presentation
                com.b.c.a_2.a(pendingDismiss.view, 1f);
                com.b.c.a_2.b(pendingDismiss.view, 0f);
                ViewGroup.LayoutParams lp = pendingDismiss.view.getLayoutParams();
                lp.height = height;
                pendingDismiss.view.setLayoutParams(lp);
            }

            owner.pendingDismisses.clear();
        }
    }
}
