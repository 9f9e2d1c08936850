/*
 * UI tests of the SQL export against a database server on localhost. Each test writes a project
 * file, opens Settings → SQL, fills the connection fields and fires the export. The export message
 * is read from meldungen, and a separate JDBC connection checks the resulting tables. The data
 * deliberately contains apostrophes, backslashes and double quotes, so quoting is exercised in
 * names, paths, mail addresses and roles.
 */
package Database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Mainpackage.FxTest;

import Tools.Encrypt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/** SQL-Export über Einstellungen → SQL gegen den MariaDB-Server auf diesem Rechner (acdoc/acdoc, Port 3306) */
class SQLSettingTest extends FxTest {

	/**
	 * Has the "/?" options form that SQLSettingController parses. It names no database, so every
	 * query qualifies tables with their database.
	 */
	private static final String URL = "jdbc:mysql://localhost:3306/?useLegacyDatetimeCode=false&serverTimezone=UTC";

	/**
	 * Demo-Projekt, Aufgabe 1.1 mit einem Update, einem Add-on, einer Lesson und einem Risiko, Texte mit Hochkomma (auch im
	 * Projektordner, Logo, Carls Mail und Rolle, im Add-on-Kürzel), Backslash und doppelten Anführungszeichen, Anna mit einem
	 * Passwort (verschlüsselt einst mit Hochkomma); Einstellungen → SQL, auf localhost gestellt
	 */
	private static Button exportKnopf(String passwort) throws Exception {
		// Switches the update, add-on, lesson and risk flags of task 1.1 to TRUE and appends one
		// row of each kind. It puts quote and backslash characters into texts, and it gives the
		// CEO an encrypted password, which is checked later in its encrypted form.
		String text = demoText().replace("<C>;1;<Upd?>;FALSE;<Addon?>;FALSE;<LL?>;FALSE;<Risk?>;FALSE",
				"<C>;1;<Upd?>;TRUE;<Addon?>;TRUE;<LL?>;TRUE;<Risk?>;TRUE").replace("Demoprojekt", "O'Briens Demo")
				.replace("<Name>;Anforderungen;", "<Name>;Test mit Herrn O'Brien;").replace("Entwicklung", "O'Briens Team")
				.replace("Anforderungen sammeln", "Ablage C:\\temp\\' und \"Zitat\"").replace("Demo.png", "O'Brien.png")
				.replace("carl.dorn@example.org;", "carl.o'dorn@example.org;").replace("<Rolle>;Standard;", "<Rolle>;Dev'Ops;")
				.replace("<Rolle>;CEO;<PW>;;", "<Rolle>;CEO;<PW>;" + Encrypt.doEncryptPW("Greta123") + ";")
				+ "<Sektion>;<SektionAufgUpd#1.1>;<EOL>;\n"
				+ "<Aufgabe>;<Nr>;1;<Ref>;0;<AutorId>;2;<Datum>;15.02.2024;<Typ>;Info;<Text>;Erste Anforderungen;<Status>;offen;<EOL>\n"
				+ "</Sektion>;<EOL>;\n<Sektion>;<SektionAufgAddon#1.1>;<EOL>;\n"
				+ "<Aufgabe>;<Nr>;1;<Typ>;Stichwort;<Text>;Liste;<Link>;http://x.example/o'brien;<Initial>;O'B;<ID>;1.1;<EOL>\n"
				+ "</Sektion>;<EOL>;\n<Sektion>;<SektionAufgLL#1.1>;<EOL>;\n"
				+ "<Nr>;1;<AutorId>;1;<LLtyp>;positiv;<Text>;Früh mit O'Brien abstimmen;<EOL>\n"
				+ "</Sektion>;<EOL>;\n<Sektion>;<SektionRisk#1.1>;<EOL>;\n"
				+ "<Nr>;1;<AutorId>;2;<keyP>;hoch;<Text>;O'Brien knapp;<Status>;mittel;<EOL>\n</Sektion>;<EOL>;\n";
		// The apostrophe in the folder prefix makes the stored data path need quoting too; its
		// survival is checked after the export.
		Path dir = Files.createTempDirectory(appdata(), "sql'o");
		projektDatei(dir, "Demo", text);
		return exportKnopf(dir, "Demo", passwort);
	}

	/** Startet das Projekt und öffnet Einstellungen → SQL, auf localhost gestellt */
	private static Button exportKnopf(Path dir, String projekt, String passwort) throws Exception {
		einstellungen(dir, projekt);
		starten();
		oeffne("einstellungen.fxml");
		Button sqlKnopf = knoten(fenster("einstellungen.fxml"), "btnSQL");
		fxLater(sqlKnopf::fire);
		Stage sql = fenster("Datenbankserver SQLKonfiguration");
		List<TextField> felder = List.of(knoten(sql, "txtHost"), knoten(sql, "txtPort"), knoten(sql, "txtUser"), knoten(sql, "txtPasswort"));
		List<String> werte = List.of("localhost", "3306", "acdoc", passwort);
		// The four fields are set on the FX thread in the order host, port, user, password.
		fxRun(() -> {
			for (int i = 0; i < 4; i++) felder.get(i).setText(werte.get(i));
		});
		// Clearing here lets meldungNachExport count only messages produced after the dialog is
		// set up.
		meldungen.clear();
		return knoten(sql, "btnExport");
	}

	private static String meldungNachExport(Button export) throws Exception {
		// Remembers the message count so the first message after the click is returned, even if
		// more follow.
		int vorher = meldungen.size();
		fxLater(export::fire);
		warteBis(() -> meldungen.size() > vorher);
		return meldungen.get(vorher);
	}

	private static List<String> abfrage(Statement st, String sql) throws Exception {
		List<String> zeilen = new ArrayList<>();
		try (ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder z = new StringBuilder();
				// Columns are joined with "|", and an SQL NULL appends as "null"; for example,
				// values 1, a and NULL give "1|a|null".
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) z.append(i > 1 ? "|" : "").append(rs.getString(i));
				zeilen.add(z.toString());
			}
		}
		return zeilen;
	}

	@Test
	void exportSchreibtProjektInDieDatenbank() throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "acdoc", "acdoc"); Statement st = c.createStatement()) {
			// Dropping the project and ACDOC databases makes each run start from an empty server.
			for (String db : List.of("Demo", "Zweit", "ACDOC")) st.execute("DROP DATABASE IF EXISTS " + db);
			Button export = exportKnopf("acdoc");
			assertEquals("SQL Export: Das Projekt wurde in die Datenbank exportiert.", meldungNachExport(export));

			Path ordner = Path.of(abfrage(st, "SELECT Datenpfad FROM ACDOC.Projekte").get(0));
			assertTrue(ordner.getFileName().toString().startsWith("sql'o"), ordner.toString());
			assertEquals(List.of("Demo|Demo|O'Briens Demo|1|2024-01-01|O'Brien.png"),
					abfrage(st, "SELECT Id, Name, Beschreibung, ProjektleiterId, Start, Logo FROM ACDOC.Projekte"));
			// The second stakeholder has no password, and the column reads back as an empty
			// string, not null.
			assertEquals(List.of("1|Anna|Berg|anna.berg@example.org|CEO|" + Encrypt.doEncryptPW("Greta123"), "2|Carl|Dorn|carl.o'dorn@example.org|Dev'Ops|"),
					abfrage(st, "SELECT perId, vorname, nachname, mail, rolle, passwort FROM Demo.stakeholder ORDER BY perId"));
			// Flags read back as "true"/"false", and backslash and quotes come back unchanged.
			assertEquals(List.of("1|Demo gesamt|Gesamtprojekt|1|false", "1.1|Test mit Herrn O'Brien|Ablage C:\\temp\\' und \"Zitat\"|2|true"),
					abfrage(st, "SELECT Id, name, beschreibung, idA, updatesAvailable FROM Demo.aufgaben ORDER BY Id"));
			// Per-task tables carry the task id with dots turned into underscores, so task 1.1
			// uses the _1_1 suffix.
			assertEquals(List.of("1|Liste|http://x.example/o'brien|O'B"), abfrage(st, "SELECT addonId, text, link, stichworte FROM Demo.aufgabenAddons_1_1"));
			assertEquals(List.of("1|O'Briens Team|DEV"), abfrage(st, "SELECT orgId, name, initialen FROM Demo.organisationen"));
			assertEquals(List.of("1|1.1|Erste Anforderungen"), abfrage(st, "SELECT updId, aufgabenId, text FROM Demo.aufgabenUpdates_1_1"));
			assertEquals(List.of("1|positiv|Früh mit O'Brien abstimmen|1"), abfrage(st, "SELECT llId, typ, text, autor FROM Demo.lessons_1_1"));
			assertEquals(List.of("1|hoch|O'Brien knapp|mittel|2"),
					abfrage(st, "SELECT riskId, wahrscheinlichkeit, text, status, autor FROM Demo.risiken_1_1"));

			// jeder Export schließt seine Verbindungen: offen ist nur die des Tests
			assertEquals(List.of("1"), abfrage(st, "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'acdoc'"));
			// die Tabelle der Projektköpfe lässt sich anlegen
			st.execute("USE ACDOC");
			st.execute(SQL.sqlCreateTableProjektHeader());

			// ein zweiter Export findet Tabellen und Zeilen schon vor
			assertEquals("SQL Export: Das Projekt wurde in die Datenbank exportiert.", meldungNachExport(export));
			// Repeating the export leaves exactly one lesson row, so existing rows are not
			// duplicated.
			assertEquals(1, abfrage(st, "SELECT * FROM Demo.lessons_1_1").size());

			// ein anderes Projekt im selben Programmlauf, nur mit Aufgabe 1
			Path zweit = Files.createTempDirectory(appdata(), "sql2");
			// The multiline regex removes the task 1.1 line, leaving the second project with task
			// 1 only.
			projektDatei(zweit, "Zweit", demoText().replace("<Projektname>;Demo;", "<Projektname>;Zweit;").replaceAll("(?m)^<Aufgabe>;<ID>;1\\.1;.*\\n", ""));
			// Windows from the first project are closed before settings are opened for the second.
			fensterSchliessen();
			assertEquals("SQL Export: Das Projekt wurde in die Datenbank exportiert.", meldungNachExport(exportKnopf(zweit, "Zweit", "acdoc")));
			// Only task 1 appears, so nothing from the first project leaks into the second one's
			// tables.
			assertEquals(List.of("1"), abfrage(st, "SELECT Id FROM Zweit.aufgaben"));
		} finally {
			// Runs even when an assertion fails, so the next test starts without open windows.
			fensterSchliessen();
		}
	}

	@Test
	void falschesPasswortWirdGemeldet() throws Exception {
		try {
			Button export = exportKnopf("falsch");
			// A wrong password is reported as a connection failure instead of an exception.
			assertEquals("SQL Export: Keine SQL Verbindung möglich", meldungNachExport(export));
			// After the failed export the SQL dialog stays open for another attempt.
			assertTrue(fx(() -> export.getScene().getWindow().isShowing()));
		} finally {
			fensterSchliessen();
		}
	}
}
