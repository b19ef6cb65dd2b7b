/*
 * Stacks the section toolbar across the top of the frame and a square audio button centred over
 * it. The button starts hidden and appears only after setAudioState is called. The paused flag
 * stored there decides whether a tap on the button resumes or pauses the shared audio manager.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.actionbar.CompositeFLToolbar;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLAudioManager$AudioState;

/**
 * The top of a section page: the section's toolbar, with a pause / play button while audio is
 * loaded.
 */
public class SectionHeaderView extends FrameLayout {
    private final CompositeFLToolbar compositeToolbar;
    private final ImageView audioButton;
    private boolean audioPaused;

    public SectionHeaderView(Context context) {
        super(context);
        compositeToolbar = new CompositeFLToolbar(context);
        addView(compositeToolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        audioButton = new ImageView(context);
        audioButton.setVisibility(GONE);
        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAudioManager audioManager = FLAudioManager.instance;
                // Goes by the state last passed to setAudioState rather than asking the manager.
                if (audioPaused) {
                    // Resumes the manager's current item without a section.
                    audioManager.play(audioManager.getCurrentItem(), null, "section page");
                } else {
                    audioManager.pause("section page");
                }
            }
        });
        int size = getResources().getDimensionPixelSize(R.dimen.section_audio_button_size);
        addView(audioButton, new LayoutParams(size, size, Gravity.CENTER));
    }

    public CompositeFLToolbar getCompositeToolbar() {
        return compositeToolbar;
    }

    /**
     * Shows the button while audio buffers, plays or is paused: pause while it goes on, play
     * when paused.
     */
    void setAudioState(FLAudioManager$AudioState state, boolean paused) {
        audioPaused = paused;
        // For example, NOT_PLAYING with paused false hides the button, but NOT_PLAYING with paused
        // true still shows play.
        audioButton.setVisibility(state != FLAudioManager$AudioState.NOT_PLAYING || paused ? VISIBLE : GONE);
        audioButton.setImageResource(paused ? R.drawable.audio_play : R.drawable.audio_pause);
    }
}
