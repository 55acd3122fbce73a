package sk.minotra.tower;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * The texts of one language, read from the resource "/" + prefix + ".txt" (KEY=text lines, UTF-8).
 */
public class ResTexts extends Properties {

	/** The prefixes of Globals.strLanguages, in its order; the first is the fallback. */
	private static final String[] PREFIXES = { "en", "de", "es", "fr", "pt" };

	/**
	 * Picks the phone's language, English when the game has no texts for it, and loads its texts
	 * into XX.texts.
	 */
	public static void setGameLanguage() {
		String language = Locale.getDefault().getLanguage();
		ScreenSplash.strLangPrefix = PREFIXES[0];
		for (String prefix : PREFIXES) {
			if (prefix.equals(language)) {
				ScreenSplash.strLangPrefix = prefix;
			}
		}
		XX.texts.clear();
		try (Reader in = new InputStreamReader(ResTexts.class.getResourceAsStream(
				"/" + ScreenSplash.strLangPrefix + ".txt"), StandardCharsets.UTF_8)) {
			XX.texts.load(in);
		} catch (Exception e) {
		}
	}

	public String getHashedString(String key) {
		return getProperty(key);
	}
}
