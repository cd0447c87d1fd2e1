/*
 * Checks that escaping and unescaping round-trip mixed Japanese and ASCII text, and that plain
 * ASCII passes both ways unchanged.
 */
import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Test;

/** The data files' text format: non-ASCII as backslash-u escapes, ASCII unchanged. */
public class CharCodeConvertTest {

    private final CharCodeConvert convert = new CharCodeConvert();

    @Test
    public void japaneseAndAsciiComeBackUnchanged() {
        String text = "京都 の写真\nNo.1 noname";
        String stored = convert.toUnicodeASCII(text);
        // Escapes use lowercase hex, and the newline and the ASCII characters stay as they are.
        assertThat(stored).isEqualTo("\\u4eac\\u90fd \\u306e\\u5199\\u771f\nNo.1 noname");
        assertThat(convert.to16Unicode(stored)).isEqualTo(text);
        assertThat(convert.to16Unicode("photo_01.jpg")).isEqualTo("photo_01.jpg");
    }
}
