/*
 * Checks the team tools reached from the main menu: post-its on the daily scrum board, placed and
 * binned by real mouse drags, the scrum timer's two warnings, a meeting action with a RACI entry
 * that is saved and reloaded, and the rejection of an incomplete action. Team windows come up
 * after a row of the team selection window is double-clicked. Most steps fire buttons with fxLater
 * or druecke and then wait for the next stage or for table content. Saved results are checked
 * twice: in the text of Demo.acdoc and, after starten reloads the project, in the objects
 * OrganisationAdmin returns.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;

import FenteMex.TransferAdmin;

import Objekte.Aufgabe;
import Objekte.Organisation;
import Objekte.PRACI;
import Objekte.ScrumPostit;

import java.nio.file.Path;
import java.awt.event.InputEvent;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Teams: Daily Scrum, Besprechung und ihre Aktionen */
class TeamsTest extends FxTest {

	@AfterEach
	void aufraeumen() throws Exception {
		fensterSchliessen();
	}

	/** Öffnet einen Menüpunkt des Hauptfensters, ohne auf das (modale) Fenster zu warten */
	private static void menue(String text) {
		fxLater(() -> {
			for (Menu m : ((MenuBar) hauptfenster.getScene().getRoot().lookup(".menu-bar")).getMenus())
				for (MenuItem i : m.getItems()) if (text.equals(i.getText())) i.fire();
		});
	}

	/** Zeile wählen (erster Klick) und doppelklicken */
	private static void waehlen(Stage stage, String tabelle, int zeile) throws Exception {
		TableView<?> t = knoten(stage, tabelle);
		fxRun(() -> t.getSelectionModel().select(zeile));
		doppelklick(t, zeile);
	}

	/** Team DEV im Auswahlfenster doppelklicken */
	private static Stage teamWaehlen(String gate, String titel) throws Exception {
		// gate is the title of the selection window, and titel is the title of the window opened
		// for the chosen row.
		waehlen(fenster(gate), "tblOrganisation", 0);
		return fenster(titel);
	}

	private static Button knopf(Stage stage, String text) throws Exception {
		// Returns the first button whose text matches; get() throws NoSuchElementException if
		// there is none.
		return fx(() -> (Button) stage.getScene().getRoot().lookupAll(".button").stream()
				.filter(b -> text.equals(((Button) b).getText())).findFirst().get());
	}

	/** Zieht mit der Maus (echtes Drag and Drop über den X-Server) von einem Knoten auf einen anderen */
	private static void ziehen(Node von, Node nach) throws Exception {
		java.awt.Robot robot = new java.awt.Robot();
		robot.setAutoDelay(100);
		fxRun(((Stage) von.getScene().getWindow())::toFront); // das Team-Auswahlfenster bleibt darunter offen
		Thread.sleep(300);
		// Bounds are read on the FX thread after raising the window; the drag runs from centre to
		// centre.
		Bounds a = fx(() -> von.localToScreen(von.getBoundsInLocal()));
		Bounds b = fx(() -> nach.localToScreen(nach.getBoundsInLocal()));
		robot.mouseMove((int) a.getCenterX(), (int) a.getCenterY());
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten equal steps with the button held, e.g. from x 100 to x 300 through 120, 140 and so
		// on up to 300.
		for (int i = 1; i <= 10; i++) {
			double f = i / 10.0;
			robot.mouseMove((int) (a.getCenterX() + f * (b.getCenterX() - a.getCenterX())),
					(int) (a.getCenterY() + f * (b.getCenterY() - a.getCenterY())));
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	/** Name und Zeitraum einer Aktion eintragen */
	private static void ausfuellen(Stage aktion, String name) throws Exception {
		TextArea txt = knoten(aktion, "txtName");
		DatePicker start = knoten(aktion, "txtStart");
		DatePicker ende = knoten(aktion, "txtEnde");
		fxRun(() -> {
			txt.setText(name);
			// A fixed range of 01.03.–15.03.2024; the reloaded action is later checked for the end
			// date 15.03.2024.
			start.setValue(LocalDate.of(2024, 3, 1));
			ende.setValue(LocalDate.of(2024, 3, 15));
		});
	}

	@Test
	void postitMitZustaendigemWirdGespeichertUndKommtWieder() throws Exception {
		Path dir = demoStarten("scrum");
		menue("Daily Scrum");
		Stage board = teamWaehlen("Daily Scrum", "Daily Scrum starten:");
		TextField txt = knoten(board, "txtPostit");
		TableView<ScrumPostit> heute = knoten(board, "tblHeute");
		druecke(board, "btnStart");

		// abgebrochene Zuständigkeit: nichts landet auf der Tabelle
		fxRun(() -> txt.setText("Verworfen"));
		ziehen(txt, heute);
		druecke(fenster("Wer ist zuständig?"), "btnAbbrechen");
		warteBis(() -> txt.getText().isEmpty()); // das Ende des Zugs leert das Feld
		// der nächste Zug zählt trotzdem (trAbbruch wird zurückgesetzt)
		fxRun(() -> txt.setText("Login bauen"));
		ziehen(txt, heute);
		// Row 1 of the responsible table is the person with id 2, as the reload check of
		// accountable expects.
		waehlen(fenster("Wer ist zuständig?"), "tblSH", 1);
		warteBis(() -> heute.getItems().size() == 1);
		assertEquals("Login bauen", heute.getItems().get(0).getThema());
		// ein Post-it aus dem Backlog in den Papierkorb
		TableView<ScrumPostit> backlog = knoten(board, "tblBacklog");
		// The field empties when the previous drag ends, so waiting for it keeps the two drags
		// apart.
		warteBis(() -> txt.getText().isEmpty());
		fxRun(() -> txt.setText("Weg damit"));
		ziehen(txt, backlog);
		waehlen(fenster("Wer ist zuständig?"), "tblSH", 0);
		warteBis(() -> backlog.getItems().size() == 1);
		// Layout is forced so the new row cell exists and has screen bounds to look up and drag
		// from.
		fxRun(backlog::layout);
		// Dragging the first backlog row onto the bin leaves the backlog empty, so only the today
		// post-it is saved.
		ziehen(fx(() -> backlog.lookup(".table-row-cell")), knoten(board, "imgPapierkorb"));
		warteBis(() -> backlog.getItems().isEmpty());

		druecke(board, "btnEnde");
		druecke(board, "btnSpeichern");
		// The saved post-it line names team DEV, its text and id 2.
		assertTrue(projektText(dir.resolve("Demo.acdoc")).contains("<OrgInit>;DEV;<Text>;Login bauen;<ID>;2;"));

		starten();
		List<ScrumPostit> postits = OrganisationAdmin.getOrg("DEV").getPostits();
		assertEquals(1, postits.size());
		assertEquals("Login bauen", postits.get(0).getThema());
		// After reload there is one post-it, with status $heute and accountable 2.
		assertEquals(ScrumPostit.$heute, postits.get(0).getStatus());
		assertEquals(2, postits.get(0).getAccountable());
	}

	@Test
	void timerWarntNach15Und30Minuten() throws Exception {
		demoStarten("timer");
		// The team goes onto stackOrganisation before dailyscrum.fxml is opened directly, without
		// the selection window.
		TransferAdmin.stackOrganisation.setAll(OrganisationAdmin.getOrg("DEV"));
		DailyScrumController c = oeffne("dailyscrum.fxml");
		meldungen.clear();
		druecke(fenster("dailyscrum.fxml"), "btnStart");
		// die Startzeit in 24 Stunden (Datum.jetzt rechnet in GMT+2)
		assertEquals(LocalTime.now(ZoneId.of("GMT+02:00")).getHour(),
				Integer.parseInt(FxTest.<Button>knoten(fenster("dailyscrum.fxml"), "btnStart").getText().substring(0, 2)));
		// Rate 20000 runs the timeline 20000 times faster: 15 minutes (900 s) pass in about 45 ms,
		// and 30 minutes in about 90 ms.
		fxRun(() -> c.timeline.setRate(20000));
		warteBis(() -> meldungen.size() == 2);
		assertTrue(meldungen.get(0).startsWith("15 Minuten Scrum Time sind abgelaufen: "));
		assertTrue(meldungen.get(1).startsWith("Das ist kein SCRUM mehr: "));
	}

	@Test
	void besprechungsaktionWirdAngelegtGespeichertUndKommtWieder() throws Exception {
		Path dir = demoStarten("besprechung");
		menue("Besprechung");
		Stage besprechung = teamWaehlen("Besprechung", "Besprechung starten:");
		// The date label shows TransferAdmin.trText, and the participants are persons 1 and 2.
		assertEquals(TransferAdmin.trText, FxTest.<Label>knoten(besprechung, "lblDatum").getText());
		assertEquals(List.of(1, 2), BesprechungController.teilnehmerListe.stream().map(p -> p.getId()).toList());

		Button neu = knopf(besprechung, "Neue Aktion");
		// fxLater is used because the new action window is awaited through fenster instead.
		fxLater(neu::fire);
		Stage aktion = fenster("Neue Aktion");
		ausfuellen(aktion, "Testumgebung aufsetzen");
		TextField prio = knoten(aktion, "txtPrio");
		fxRun(() -> prio.setText("2"));
		// RACI aus den Teilnehmern: Carl Dorn als Zuständiger (A)
		Button raciNeu = knoten(aktion, "btnNeu");
		fxLater(raciNeu::fire);
		Stage rci = fenster("Stakeholder hinzufügen");
		TableView<?> teilnehmer = knoten(rci, "tblS");
		CheckBox a = knoten(rci, "chkA");
		fxRun(() -> {
			// Row 1 of the participants, with A checked, is the person with id 2 that getA()
			// returns after reload.
			teilnehmer.getSelectionModel().select(1);
			a.fire();
		});
		druecke(rci, "btnOk");
		TableView<PRACI> raci = knoten(aktion, "tblRCI");
		warteBis(() -> raci.getItems().size() == 1);
		druecke(aktion, "btnOk");
		TableView<Aufgabe> aktionen = knoten(besprechung, "tblAktionen");
		warteBis(() -> aktionen.getItems().size() == 1);
		druecke(besprechung, "btnOk");
		// Actions are saved in a section per team, here tagged SektionAktionen#DEV.
		assertTrue(projektText(dir.resolve("Demo.acdoc")).contains("<Sektion>;<SektionAktionen#DEV>;"));

		starten();
		// The action becomes the first child of DEV's root task, with id DEV-1.
		Aufgabe gespeichert = OrganisationAdmin.getOrg("DEV").getRootAufgabe().getChildren().get(0);
		assertEquals("DEV-1", gespeichert.getId());
		assertEquals("Testumgebung aufsetzen", gespeichert.getName());
		assertEquals(2, (int) gespeichert.getRaci().getA());
		// Doppelklick bearbeitet die gespeicherte Aktion
		menue("Besprechung");
		doppelklick(knoten(teamWaehlen("Besprechung", "Besprechung starten:"), "tblAktionen"), 0);
		Stage edit = fenster("Aktion bearbeiten");
		assertEquals("Testumgebung aufsetzen", FxTest.<TextArea>knoten(edit, "txtName").getText());
		assertEquals("2", FxTest.<TextField>knoten(edit, "txtPrio").getText());
		assertEquals(LocalDate.of(2024, 3, 15), FxTest.<DatePicker>knoten(edit, "txtEnde").getValue());
	}

	@Test
	void aktionOhneNamenOderZustaendigenWirdAbgelehnt() throws Exception {
		demoStarten("aktion");
		Organisation dev = OrganisationAdmin.getOrg("DEV");
		Aufgabe neu = new Aufgabe();
		neu.setId("NEU");
		neu.setBeschreibung("DEV");
		TransferAdmin.stackAktion.setAll(neu);
		fxRun(() -> ProjektAdmin.orgChanged(true)); // ungespeicherte Änderungen im Projekt
		oeffne("aktion.fxml");
		Stage aktion = fenster("aktion.fxml");
		meldungen.clear();
		druecke(aktion, "btnOk"); // noch ohne Zeitraum
		ausfuellen(aktion, "");
		druecke(aktion, "btnOk");
		ausfuellen(aktion, "Ohne A");
		druecke(aktion, "btnOk");
		// Each press lists every missing item in one message. The first press lists name, dates
		// and A; after dates are set with an empty name, it lists name and A; with a name, it
		// lists A alone, since no RACI entry is ever added here.
		assertEquals(List.of(
				"Fehlende oder inkonsistente Daten: Korrigieren Sie bitte folgende Fehler: \n"
						+ "<Aktionsname fehlt> <Start- oder Enddatum fehlt> <Zuständige/r (A) fehlt> ",
				"Fehlende oder inkonsistente Daten: Korrigieren Sie bitte folgende Fehler: \n"
						+ "<Aktionsname fehlt> <Zuständige/r (A) fehlt> ",
				"Fehlende oder inkonsistente Daten: Korrigieren Sie bitte folgende Fehler: \n<Zuständige/r (A) fehlt> "),
				meldungen);
		assertTrue(fx(aktion::isShowing));
		// None of the three rejected presses added an action to DEV.
		assertEquals(0, dev.getRootAufgabe().getChildren().size());
		// Abbrechen lässt die ungespeicherten Änderungen des Projekts stehen
		druecke(aktion, "btnAbbrechen");
		assertTrue(fx(() -> ProjektAdmin.orgChanged()));
	}
}
