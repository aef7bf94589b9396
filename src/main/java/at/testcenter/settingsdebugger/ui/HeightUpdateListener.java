package at.testcenter.settingsdebugger.ui;

import android.view.View;
import android.view.ViewGroup;

import com.b.a.p;
import com.b.a.w;

/**
 * Applies each animated height to the row. setLayoutParams triggers a relayout, so the rows below
 * move up.
 */
final class HeightUpdateListener implements w {
    final SwipeToDismissListener owner;
    private final ViewGroup.LayoutParams params;
    private final View view;

    HeightUpdateListener(SwipeToDismissListener owner, ViewGroup.LayoutParams params, View view) {
        this.owner = owner;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void a(p valueAnimator) {
        // The cast holds because CollapseListener builds the animator from int values.
        params.height = (Integer) valueAnimator.d();
        view.setLayoutParams(params);
    }
}
