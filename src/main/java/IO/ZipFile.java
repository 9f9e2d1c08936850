/*
 * Writes a new zip archive holding the single source file under its bare file name, truncating an
 * existing archive file.
 */
package IO;

import FenteMex.debug;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packt die Arbeitsdatei als einzigen Eintrag in die Projektdatei
 */
public class ZipFile {

	public static void doZip(String src, String zip) throws IOException {
		debug.debug("ZipFile: doZip " + src + " -> " + zip);
		Path quelle = Paths.get(src);
		try (OutputStream os = Files.newOutputStream(Paths.get(zip)); ZipOutputStream zos = new ZipOutputStream(os)) {
			// The entry name has no folder part, so UnzipFile writes it directly into its target
			// directory.
			zos.putNextEntry(new ZipEntry(quelle.getFileName().toString()));
			Files.copy(quelle, zos);
			zos.closeEntry();
		}
	}
}
