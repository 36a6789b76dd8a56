package evvirel.commons.util;

/**
 * String helpers: hex encoding of bytes, null defaults and literal (non regex) replacement.
 */
public final class StringUtilities {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private StringUtilities() {
	}

	/**
	 * Encodes bytes as lower case hex, two digits a byte; null gives null.
	 */
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return null;
		}
		char[] out = new char[src.length * 2];
		for (int i = 0; i < src.length; i++) {
			// The & 0x0f undoes sign extension. Example: byte 0xAB is -85, and -85 >> 4 is -6,
			// masked to 10, giving "ab".
			out[i * 2] = HEX_DIGITS[(src[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX_DIGITS[src[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * Decodes a hex string (either case) made by {@link #bytesToHexString(byte[])}; null gives null.
	 * @throws IllegalArgumentException if the length is odd or a character is not a hex digit
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd length of hex string: " + hex.length());
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Character.digit gives -1 for any non-hex character, in either case.
			int hi = Character.digit(hex.charAt(i * 2), 16);
			int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex string: " + hex);
			}
			// Example: "ff" gives (15 << 4) | 15 = 255, which casts to the byte -1.
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/**
	 * Returns src.toString(), or def when src or its string is null.
	 */
	public static String toStringWhenNull(Object src, String def) {
		if (src == null) {
			return def;
		}
		String str = src.toString();
		// A toString that returns null also yields def.
		return str == null ? def : str;
	}

	/**
	 * Replaces the first occurrence of target in src with replacement, literally.
	 */
	public static String replaceWords(String src, String target, String replacement) {
		// A null src or target throws here. An empty target matches at 0, so the replacement is
		// put in front.
		int index = src.indexOf(target);
		if (index == -1) {
			return src;
		}
		return src.substring(0, index) + replacement + src.substring(index + target.length());
	}

	/**
	 * Replaces every occurrence of target in src with replacement, literally.
	 */
	public static String replaceWordsAll(String src, String target, String replacement) {
		// String.replace is literal, unlike replaceAll, so regex characters in target need no
		// escaping.
		return src.replace(target, replacement);
	}
}
