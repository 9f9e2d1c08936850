/*
 * Returns the text after the last dot, or empty for null or dotless names; "a.tar.gz" gives "gz".
 */
package Tools;

import java.util.Optional;

/**
 * Dateiendung (ohne Punkt) eines Dateinamens
 */
public class FileExtension {

	public static Optional<String> getExtensionByStringHandling(String filename) {
		return Optional.ofNullable(filename)
				.filter(f -> f.contains("."))
				.map(f -> f.substring(f.lastIndexOf(".") + 1));
	}
}
