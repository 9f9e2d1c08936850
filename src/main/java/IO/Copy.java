/*
 * Copies one file to the target path, replacing an existing target, and passes any I/O error to
 * the caller.
 */
package IO;

import FenteMex.debug;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Kopiert eine Datei (Logo, Anhänge)
 */
public class Copy {

	public static void copyFile(File src, File dst) throws IOException {
		debug.debug("Copy: copyFile " + src + " -> " + dst);
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
