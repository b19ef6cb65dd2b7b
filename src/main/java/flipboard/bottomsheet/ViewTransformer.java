package flipboard.bottomsheet;

import android.view.View;

/**
 * Called on every move of the sheet, with how far it is up (translation), how far it can go
 * (maxTranslation) and where it rests when peeked (peekedTranslation), all in pixels.
 */
public interface ViewTransformer {
    void transformView(float translation, float maxTranslation, float peekedTranslation, BottomSheet parent, View view);
}
