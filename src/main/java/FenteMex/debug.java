/*
 * Optional timestamped debug log. The constructor sets a static flag from the debug setting and,
 * when it is on, rewrites the log with a run header and a copy of the settings file. The static
 * debug method then appends one line per call. Each write opens and closes the file, and the
 * constructor must run before debug writes anything, since the flag starts false.
 */
package FenteMex;

import Admin.BootstrapAdmin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class debug {
	/**
	 * Static, so one constructor call switches logging on or off for every later debug call.
	 */
	private static boolean debugflag = false;
	private static BufferedWriter bw;
	public static String debugPath = "";
	private static final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

	public debug() {

		if (BootstrapAdmin.getSettingDebug().equals("TRUE")) {
			debugflag = true;
		} else {
			debugflag = false;
		}
		if (debugflag) {
			LocalDateTime ldt = LocalDateTime.now();
			String appData = "";
			// On Mac the folder is ~/Library/Application Support; any other OS takes the APPDATA
			// environment variable.
			if (System.getProperty("os.name").contains("Mac")) {
				appData = Paths.get(System.getProperty("user.home")).resolve("Library").resolve("Application Support")
						.toString();
			} else {// hoffentlich Windoof
				appData = System.getenv("APPDATA");
			}
			debugPath = Paths.get(appData).resolve("ACDOC").resolve("ACDOCdebug.LOG").toString();
			String seettingPath = Paths.get(appData).resolve("ACDOC").resolve("ACDOC.SETTING").toString();
			boolean ok = true;
			ArrayList<String> zeilen = new ArrayList<>();
			// Datei vorhanden?
			File file = new File(debugPath);
			String zeile = "";
			int Zeilenzaehler = 0;
			// Settings are copied only when the log file already exists; otherwise ok turns false
			// and the constructor writes nothing, and the first debug call creates the file.
			if (file.canRead() && file.isFile()) {
				// ok alles da für Debug
				try {
					// Bootstrap lesen
					BufferedReader reader = Files.newBufferedReader(Paths.get(seettingPath), StandardCharsets.UTF_8);
					while (zeile != null) {
						Zeilenzaehler++;
						// hier werden die Daten zeilenweise gelesen.
						zeile = reader.readLine();
						if (zeile != null) {
							zeilen.add(zeile);
						}
					}
					reader.close();
				} catch (IOException e) {
					System.out.println("Fehler beim Bootstraplesen für Debug");
				}
			} else {
				ok = false;
			}
			// hier Daten ausgeben
			if (ok) {
				try {
					// Opened without options, so an existing log is truncated and each run starts
					// a fresh file.
					BufferedWriter bw = Files.newBufferedWriter(Paths.get(debugPath), StandardCharsets.UTF_8);
					bw.write("Testlauf:  " + fmt.format(ldt) + BootstrapAdmin.$NL3);
					if (zeilen.size() > 0) {
						bw.write("Bootstrap Daten: " + BootstrapAdmin.$NL);
						for (int i = 0; i < zeilen.size(); i++) {
							bw.write(zeilen.get(i) + BootstrapAdmin.$NL);
						}
					}
					bw.close();
				} catch (IOException e) {
					System.out.println(e.getLocalizedMessage());
				}
			}
		}
	}

	public static void debug(String line) {
		// debugflag ist true, wenn in den Einstellungen "DEBUG" auf "TRUE" gesetzt ist
		// hier eine Zeile mit zeit in Debug schreiben
		if (debugflag) {
			LocalDateTime ldt = LocalDateTime.now();
			boolean ok = true;
			// APPEND alone does not create a file, so a missing log makes this throw; the fallback
			// below then creates it, e.g. on the first call after the log was deleted.
			try {
				bw = java.nio.file.Files.newBufferedWriter(Paths.get(debugPath), StandardCharsets.UTF_8,
						StandardOpenOption.APPEND);
			} catch (IOException e) {
				System.out.println(e.getLocalizedMessage());
				ok = false;
			}
			if (!ok) {
				try {
					bw = Files.newBufferedWriter(Paths.get(debugPath), StandardCharsets.UTF_8);
					ok = true;
				} catch (IOException e) {
					System.out.println(e.getLocalizedMessage());
					ok = false;
				}
			}
			if (ok) {
				try {
					// Each entry reads "<timestamp>:  <text>", with the timestamp to the
					// millisecond.
					bw.write(fmt.format(ldt) +":  "+ line + BootstrapAdmin.$NL);
				} catch (IOException e) {
					System.out.println(e.getLocalizedMessage());
					ok = false;
				}
			}
			if (ok) {
				try {
					bw.close();
				} catch (IOException e) {
					System.out.println(e.getLocalizedMessage());
				}
			}
		}
	}

}
