/*
 * Tests how SectionFragment$44 turns audio manager messages into the state of the current page:
 * whether the page header's audio button shows, an error toast, and which audio stream the
 * activity's volume keys control. Each step makes a new SectionFragment$44 for the fragment and
 * calls its update directly with a message and data, then reads the shown page. The cases run one
 * after another on the same fragment and page.
 */
package flipboard.gui.section;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLAudioManager$AudioMessage;
import flipboard.service.audio.FLMediaPlayer$PlayerState;
import flipboard.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionAudioTest {

    /** Whether the page shown has its audio button up after the message. */
    private static int buttonAfter(SectionFragment fragment, FLAudioManager$AudioMessage message, Object data) {
        // A new handler per call is enough, since its effects land on the fragment and its current
        // page.
        new SectionFragment$44(fragment).update(FLAudioManager.instance, message, data);
        SectionPage page = (SectionPage) fragment.flipView.getCurrentView();
        // Returns a View visibility constant, VISIBLE or GONE, of the header's second child.
        return page.header.getChildAt(1).getVisibility();
    }

    @Test
    public void playerMessagesMapToThePagesAudioState() throws Exception {
        TestServer.start();
        SectionFragment fragment = SectionTesting.open(null);
        // With PLAYERSTATE_CHANGED the player state in data decides: PREPARED and STARTED show the
        // button, COMPLETED hides it.
        assertEquals(View.VISIBLE, buttonAfter(fragment, FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.PREPARED));
        assertEquals(View.GONE, buttonAfter(fragment, FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.COMPLETED));
        assertEquals(View.VISIBLE, buttonAfter(fragment, FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.STARTED));
        // A song change shows the button without any data.
        assertEquals(View.VISIBLE, buttonAfter(fragment, FLAudioManager$AudioMessage.SONG_CHANGED, null));
        // An unreachable media player service hides it.
        assertEquals(View.GONE, buttonAfter(fragment, FLAudioManager$AudioMessage.MEDIAPLAYERSERVICE_UNREACHABLE, null));

        // A player error hides the button and shows the audio_error string as a toast.
        assertEquals(View.GONE, buttonAfter(fragment, FLAudioManager$AudioMessage.PLAYER_ERROR, null));
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(fragment.getString(R.string.audio_error), ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());

        buttonAfter(fragment, FLAudioManager$AudioMessage.AUDIO_BECAME_ACTIVE, null);
        // While audio is active, the activity's volume keys control the music stream.
        assertEquals(android.media.AudioManager.STREAM_MUSIC, fragment.getActivity().getVolumeControlStream());
        buttonAfter(fragment, FLAudioManager$AudioMessage.AUDIO_BECAME_INACTIVE, null);
        // When it becomes inactive, the activity goes back to the default stream type.
        assertEquals(android.media.AudioManager.USE_DEFAULT_STREAM_TYPE, fragment.getActivity().getVolumeControlStream());
    }
}
