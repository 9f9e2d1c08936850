/*
 * Extracts every entry of a zip archive straight into one directory, dropping folder paths from
 * the entry names. Entries with the same file name in different folders therefore overwrite each
 * other, and the last one wins.
 */
package IO;

import FenteMex.debug;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Entpackt die Projektdatei in das Arbeitsverzeichnis
 */
public class UnzipFile {

	public static void unZip(String zip, String dir) throws IOException {
		debug.debug("UnzipFile: unZip " + zip + " -> " + dir);
		Path ziel = Paths.get(dir);
		try (InputStream is = Files.newInputStream(Paths.get(zip)); ZipInputStream zis = new ZipInputStream(is)) {
			ZipEntry eintrag;
			while ((eintrag = zis.getNextEntry()) != null) {
				// Only the file name part of the entry is kept; for example, "a/b/data.txt" is
				// written to dir/data.txt.
				Path datei = ziel.resolve(Paths.get(eintrag.getName()).getFileName().toString());
				Files.copy(zis, datei, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
