/*
 * Animates the background view while the flip sheet slides up. Translation, scale, the alpha of
 * sibling views and the sheet's backdrop colour all follow one progress value taken from the
 * sheet's translation. The target offsets, scale, sibling list and colour are computed by
 * SocialHelper.flipItemToSheet.
 */
package flipboard.util;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;

import flipboard.bottomsheet.BottomSheet;
import flipboard.bottomsheet.ViewTransformer;

import java.util.List;

final class SocialHelper$11 implements ViewTransformer {
    final View view;
    final float translationX;
    final float translationY;
    final float scale;
    final List<View> hiddenViews;
    final ArgbEvaluator evaluator;
    final int color;

    SocialHelper$11(View view, float translationX, float translationY, float scale, List<View> hiddenViews, ArgbEvaluator argbEvaluator, int color) {
        this.view = view;
        this.translationX = translationX;
        this.translationY = translationY;
        this.scale = scale;
        this.hiddenViews = hiddenViews;
        this.evaluator = argbEvaluator;
        this.color = color;
    }

    @Override
    public final void transformView(float translation, float maxTranslation, float peekTranslation, BottomSheet bottomSheet, View sheetView) {
        // Progress is translation divided by peek translation, capped at 1, so dragging past the
        // peek height changes nothing more; e.g. 150 of a 300 peek gives 0.5, and 450 gives 1.
        float progress = Math.min(translation / peekTranslation, 1.0f);
        this.view.setTranslationX(this.translationX * progress);
        this.view.setTranslationY(this.translationY * progress);
        // Scale moves linearly from 1 toward the target; with a target of 0.8 and progress 0.5 it
        // is 1 − 0.2 × 0.5 = 0.9.
        this.view.setScaleX(1.0f - ((1.0f - this.scale) * progress));
        this.view.setScaleY(1.0f - ((1.0f - this.scale) * progress));
        // Siblings fade out as the sheet rises and are fully transparent at the peek.
        for (View hiddenView : this.hiddenViews) {
            hiddenView.setAlpha(1.0f - progress);
        }
        // ArgbEvaluator blends from transparent to the target colour and returns a boxed Integer,
        // which is unboxed here.
        bottomSheet.setBackgroundColor((Integer) this.evaluator.evaluate(progress, Color.TRANSPARENT, this.color));
    }
}
