/*
 * Checks Format.format: numbers keep a dot separator under a German default locale (4.97 gives
 * "5.0"), a List argument is joined with ", ", and "%%" yields a literal percent sign.
 */
package flipboard.toolbox;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class FormatTest {
    @Test
    public void numbersUseADotWhateverTheDeviceLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("5.0", Format.format("%.1f", 4.97));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void aListArgumentIsJoined() {
        assertEquals("2 comments, 1 like", Format.format("%s", Arrays.asList("2 comments", "1 like")));
        assertEquals("100%", Format.format("100%%"));
    }
}
