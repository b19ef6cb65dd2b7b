/*
 * Parses public.xml with a regular expression and checks, for each <public> entry, that the
 * matching static field in the generated R inner class holds that hex id.
 */
package flipboard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The numeric ids that the code uses are pinned in res/values/public.xml: aapt must give R
 * exactly those values.
 */
public class PinnedIdsTest {
    @Test
    public void everyPinnedNameHasItsLiteralInR() throws Exception {
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
        // Attributes must appear in the order type, name, id, and the hex digits must be
        // lowercase; other entries are skipped silently.
        Matcher m = Pattern.compile("<public\\s+type=\"(\\w+)\"\\s+name=\"([\\w.]+)\"\\s+id=\"0x([0-9a-f]+)\"").matcher(xml);
        int count = 0;
        while (m.find()) {
            Class<?> type = Class.forName("flipboard.app.R$" + m.group(1));
            // Dots in resource names become underscores in R field names, and getInt(null) reads
            // the static field.
            int value = type.getField(m.group(2).replace('.', '_')).getInt(null);
            assertEquals(m.group(1) + "/" + m.group(2), Integer.parseInt(m.group(3), 16), value);
            count++;
        }
        // The lower bound makes sure the pattern really matched the file's entries rather than
        // nothing.
        assertTrue(count >= 215);
    }
}
