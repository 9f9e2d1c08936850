package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AufgabenAdmin;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.stage.Stage;

/**
 * Der Report: onbtnOk baut das HTML in der statischen Liste HTML (Kapitel über die öffentlichen report...-Methoden
 * über die sortierten aufgabenIds) und schreibt sie nach der Dateiauswahl (nativer FileChooser, mit xdotool bestätigt)
 * Zeile für Zeile in die Datei. Geprüft wird der Inhalt jedes Kapitels und die Datei nach einem abgebrochenen Dialog.
 */
class PrintReportTest extends FxTest {

	@SuppressWarnings("unchecked")
	private static List<String> liste(String name) throws Exception {
		// Reads private static fields by name, so renaming them in PrintReportController breaks
		// this helper.
		Field f = PrintReportController.class.getDeclaredField(name);
		f.setAccessible(true);
		return (List<String>) f.get(null);
	}

	private static String kapitel(Runnable kapitel) throws Exception {
		// The list is fetched once. Each chapter clears it on the FX thread first, so the result
		// holds only that chapter's HTML.
		List<String> html = liste("HTML");
		return fx(() -> {
			html.clear();
			kapitel.run();
			return String.join("", html);
		});
	}

	/** OK, Dateidialog abbrechen (das Fenster bleibt offen), noch einmal OK und den Vorschlag (Projektordner, Demo.html) übernehmen */
	private static String report(Path dir) throws Exception {
		Path datei = dir.resolve("Demo.html");
		oeffne("printreport.fxml");
		Stage s = fenster("printreport.fxml");
		Button ok = knoten(s, "btnOk");
		fxFehler.clear();
		fxLater(ok::fire);
		dialogBestaetigen("Report auswählen", "Escape");
		// An empty FX call drains the queue, so exceptions from the cancelled dialog are recorded
		// before the check.
		fxRun(() -> {});
		assertEquals(List.of(), fxFehler); // abgebrochen: nichts geschrieben, keine Ausnahme
		fxLater(ok::fire);
		dialogBestaetigen("Report auswählen", "Return");
		warteBis(() -> !s.isShowing());
		return Files.readString(datei);
	}

	@Test
	void reportKapitelInhalt() throws Exception {
		Path dir = demoStarten("report");
		// Adds the lessons, risks and analyses that the chapter checks below look for.
		SearchTest.daten();
		oeffne("printreport.fxml");
		Stage s = fenster("printreport.fxml");
		meldungen.clear();
		for (String c : List.of("chkSh", "chkOrg", "chkAufgaben", "chkLL", "chkRisk", "chkSha")) {
			CheckBox chk = knoten(s, c);
			fxRun(() -> chk.setSelected(false));
		}
		// May block while the message window is open, and the dialog poller answers it.
		fxRun(FxTest.<Button>knoten(s, "btnOk")::fire);
		assertTrue(meldungen.get(0).startsWith("Kein Kapitel ausgewählt"), meldungen.toString());

		List<String> ids = liste("aufgabenIds");
		fxRun(() -> {
			// Filled sorted by hand because the chapter methods iterate over aufgabenIds and are
			// called here without onbtnOk.
			ids.clear();
			ids.addAll(new TreeSet<>(AufgabenAdmin.aufgabenMap.keySet()));
		});
		String k = kapitel(PrintReportController::reportStakeholder);
		assertTrue(k.contains("<h1>Kapitel 1: Stakeholder</h1>") && k.contains("<td class=\"tg-031e\">Berg</td>")
				&& k.contains("anna.berg@example.org") && k.contains("<td class=\"tg-031e\">Dorn</td>"), k);
		k = kapitel(PrintReportController::reportOrgs);
		assertTrue(k.contains("<h1>Kapitel 2: Organisationen</h1>") && k.contains(">Entwicklung</td>") && k.contains(">DEV</td>")
				&& k.contains(">Berg, Anna (AB)</td>") && k.contains(">Dorn, Carl (CD)</td>"), k);
		k = kapitel(PrintReportController::reportProjects);
		assertTrue(k.contains("<h1>Kapitel 3: Projekte und Aufgaben</h1>") && k.contains("<li>1: Demo gesamt</li>")
				&& k.contains("<li>1.1: Anforderungen</li>"), k);
		k = kapitel(PrintReportController::reportLessonsLearned);
		assertTrue(k.matches("(?s).*Kapitel 4: Lessons Learned.*Positive Lektionen.*<li>1\\.1 - Anforderungen: Berg früh einbinden"
				+ " \\(Autor: Berg, Anna \\(AB\\)\\)</li>.*Negative Lektionen.*"), k);
		k = kapitel(PrintReportController::reportRiskManagement);
		assertTrue(k.contains("<h1>Kapitel 5: Risiken</h1>") && k.contains("<li>1.1 - Anforderungen: Berg fällt aus\" - "
				+ "Eintrittswahrscheinlichkeit: \"hoch (zuständig: Dorn, Carl (CD))</li>"), k);
		k = kapitel(PrintReportController::reportSHanalysen);
		assertTrue(k.matches("(?s).*Kapitel 6: Stakeholderanalysen.*<h2>1\\.1: Anforderungen\\(Zuständig: Dorn, Carl \\(CD\\)\\)</h2>"
				+ "<h3>Q1.*Berg, Anna \\(AB\\).*<h3>Q2.*Dorn, Carl \\(CD\\).*<h3>Q4.*Keine Stakeholder.*"), k);

		// der zweite Versuch im selben Fenster listet jede Aufgabe, Lesson und jedes Risiko einmal
		String report = report(dir);
		// split with limit -1 yields occurrences + 1 parts, so 2 means the text appears exactly
		// once.
		assertEquals(2, report.split("<li>1.1: Anforderungen</li>", -1).length, report);
		assertEquals(2, report.split("Berg fällt aus", -1).length, report);
		fensterSchliessen();
	}
}
