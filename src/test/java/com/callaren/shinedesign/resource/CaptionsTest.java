/*
 * Checks that every caption key the main sources ask for is present in the base, German and
 * Simplified Chinese bundles. The keys are collected from quoted literals in src/main/java, plus
 * the description and suggestion keys derived from each NOTICE constant. The same test also checks
 * quote escaping in texts that take a MessageFormat argument.
 */
package com.callaren.shinedesign.resource;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaren.shinedesign.beans.notice.NOTICE;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class CaptionsTest {

	/** Every caption key the sources name, and the description and suggestion of every notice. */
	private static Set<String> keys() throws IOException {
		Set<String> keys = new TreeSet<>();
		// Only string literals that start with "growatt." are taken as keys.
		Pattern literal = Pattern.compile("\"(growatt\\.[A-Za-z0-9_.]+)\"");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Files.walk is relative to the working directory. The cast to Iterable lets a
			// for-each loop read each file, so an IOException from readString propagates out of
			// the test.
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = literal.matcher(Files.readString(file));
				while (m.find()) {
					// A literal that ends with a dot is not taken as a key.
					if (!m.group(1).endsWith(".")) keys.add(m.group(1));
				}
			}
		}
		for (NOTICE notice : NOTICE.values()) {
			// The key comes from the constant's name in lower case, for example NO_CITY_SELECTED
			// gives growatt.notice.no_city_selected.description.
			keys.add("growatt.notice." + notice.name().toLowerCase() + ".description");
			keys.add("growatt.notice." + notice.name().toLowerCase() + ".suggestion");
		}
		return keys;
	}

	@ParameterizedTest
	@ValueSource(strings = { "", "_de", "_zh_CN" })
	void everyKeyTheCodeAsksForIsInTheBundle(String suffix) throws IOException {
		java.util.Properties bundle = new java.util.Properties();
		// The resource name is relative to this class's package, and the empty suffix selects the
		// base bundle.
		try (InputStream in = getClass().getResourceAsStream("resources" + suffix + ".properties")) {
			// The file is read through a UTF-8 reader, because Properties.load on a plain
			// InputStream would decode ISO-8859-1.
			bundle.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
		}
		Set<String> missing = new TreeSet<>(keys());
		missing.removeAll(bundle.stringPropertyNames());
		assertTrue(missing.isEmpty(), "missing in resources" + suffix + ": " + missing);
		for (String key : bundle.stringPropertyNames()) {
			// MessageFormat drops a single quote, so every quote is doubled.
			String text = bundle.getProperty(key);
			// Removing all doubled quotes first leaves a quote behind only where it stands alone.
			// So "it''s {0}" passes and "it's {0}" fails, and texts without {0} are not checked.
			if (text.contains("{0}")) assertTrue(!text.replace("''", "").contains("'"), key);
		}
	}
}
