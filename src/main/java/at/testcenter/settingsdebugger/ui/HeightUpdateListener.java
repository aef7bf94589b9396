/*
 * Applies each integer produced by the collapse animator as the row's layout height. The params
 * object is the one CollapseListener read from the view, and setting it back makes the view lay
 * out at the new height.
 */
package at.testcenter.settingsdebugger.ui;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeToDismissListener owner;
    private final ViewGroup.LayoutParams params;
    private final View view;

    HeightUpdateListener(SwipeToDismissListener owner, ViewGroup.LayoutParams params, View view) {
        this.owner = owner;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        params.height = (Integer) valueAnimator.getAnimatedValue();
        // Changing the height field alone does not re-lay out the view; setLayoutParams requests a
        // new layout.
        view.setLayoutParams(params);
    }
}
