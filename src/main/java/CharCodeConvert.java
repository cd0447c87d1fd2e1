/**
 * データファイルの文字コード変換。ASCII 以外の文字は「\\u + 16進4桁」の形で保存する。
 */
public class CharCodeConvert {

    /**
     * Writes every non-ASCII character as a backslash, 'u' and four hex digits; ASCII passes unchanged.
     */
    public String toUnicodeASCII(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Turns each such escape back into its character; everything else passes unchanged.
     */
    public String to16Unicode(String str) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < str.length()) {
            if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // 16進4桁でなければそのまま
                }
            }
            sb.append(str.charAt(i));
            i++;
        }
        return sb.toString();
    }
}
