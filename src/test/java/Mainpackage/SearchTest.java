/*
 * Runs the search window on a demo project: a text search whose hits fill eight result tables and
 * whose rows open detail windows or messages when double-clicked, and a date search over task
 * start and end dates in three modes. daten adds one searchable item of each kind to task 1.1.
 * suche and zeit fill the form, fire the button and read back the tables, and klick double-clicks
 * a table's first row. The detail checks go through the shared TransferAdmin stacks and the
 * trReadOnly flag, which klick resets before every click.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AddonsAdmin;
import Admin.AufgabenAdmin;

import FenteMex.TransferAdmin;

import Objekte.Addons;
import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.LessonsLearned;
import Objekte.Risk;
import Objekte.ShAnalyse;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

class SearchTest extends FxTest {

	/** Demo-Projekt plus je ein Update, Addon, Risiko, Lesson und zwei Analysen an Aufgabe 1.1, alle mit "Berg" */
	static void daten() throws Exception {
		fxRun(() -> {
			Aufgabe a = AufgabenAdmin.aufgabenMap.get("1.1");
			a.setBeschreibung("Anforderungen mit Berg sammeln");
			AufgabenUpdate u = new AufgabenUpdate(); // wie ein neues Update ohne Anhang aus dem Update-Schirm
			u.setText("Termin mit Berg");
			u.setAufgabenId("1.1");
			a.getAufgabenUpdates().add(u);
			Addons ad = new Addons();
			ad.setTyp(Addons.$addonKommentar);
			ad.setText("Notiz Berg");
			ad.setAufgId("1.1");
			AddonsAdmin.newAufgabenAddon(a, ad);
			Risk r = new Risk();
			r.setRisiko("Berg fällt aus");
			r.setWahrscheinlichkeit("hoch");
			r.setPerIdAutor(2);
			r.setAufgabenId("1.1");
			a.getRisks().add(r);
			LessonsLearned l = new LessonsLearned();
			l.setText("Berg früh einbinden");
			l.setTypLL("positiv");
			l.setPerIdAutor(1);
			l.setAufgabenId("1.1");
			a.getLessonsLearned().add(l);
			// Two analyses, for persons 1 and 2. Only the one for person 1, shown as "Berg, Anna
			// (AB)", appears in the results, while the second gives the task the two analysed
			// stakeholders that the last check of the test needs.
			for (int id = 1; id <= 2; id++) {
				ShAnalyse s = new ShAnalyse();
				s.setPerId(id);
				s.setQuadrant(id);
				s.setRelation("positiv");
				a.getAnalysedStakholder().add(s);
			}
		});
	}

	/**
	 * Sets case sensitivity and the search text, fires the search and returns the row counts of
	 * the eight result tables in the order of t. The counts are read without waiting, so they rely
	 * on the search filling the tables inside the button handler.
	 */
	private static int[] suche(Stage s, String text, boolean genau) throws Exception {
		CheckBox chk = knoten(s, "chkGrossKlein");
		TextField txt = knoten(s, "txtSuch");
		fxRun(() -> {
			chk.setSelected(genau);
			txt.setText(text);
		});
		fxRun(FxTest.<Button>knoten(s, "btnSuch")::fire);
		int[] n = new int[8];
		String[] t = {"tblStakeholder", "tblOrganisation", "tblAufgabe", "tblUpdate", "tblAddons", "tblRisk", "tblLL", "tblSha"};
		for (int i = 0; i < t.length; i++) n[i] = FxTest.<TableView<?>>knoten(s, t[i]).getItems().size();
		return n;
	}

	/**
	 * Empties stackAufgabe and stackPerson and clears trReadOnly before the double-click, so the
	 * checks that follow see only what this row's action puts there.
	 */
	private static void klick(Stage s, String tabelle) throws Exception {
		TableView<?> t = knoten(s, tabelle);
		fxRun(() -> {
			t.getSelectionModel().select(0);
			TransferAdmin.stackAufgabe.clear();
			TransferAdmin.stackPerson.clear();
			TransferAdmin.trReadOnly = false;
		});
		doppelklick(t, 0);
	}

	@Test
	void textSucheFindetJedeArtUndZeigtDetails() throws Exception {
		demoStarten("suche");
		daten();
		fxLater(() -> MainController.MC.onmiSuche(null));
		Stage s = fenster("Suche");
		// "BERG" ignoring case and "Berg" with exact case each find one row per table, while
		// "BERG" with exact case finds nothing, because every seeded text writes "Berg".
		assertEquals("[1, 1, 1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(suche(s, "BERG", false)));
		assertEquals("[0, 0, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(suche(s, "BERG", true)));
		assertEquals("[1, 1, 1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(suche(s, "Berg", true)));
		TableView<Addons> add = knoten(s, "tblAddons");
		// All columns of the first row joined by spaces: task id, addon type and text.
		assertEquals("1.1 Kommentar Notiz Berg", fx(() -> add.getColumns().stream()
				.map(c -> String.valueOf(c.getCellData(0))).collect(Collectors.joining(" "))));
		TableView<ShAnalyse> sha = knoten(s, "tblSha");
		// The analysis row shows person, task id and relation; no column shows the quadrant.
		assertEquals("Berg, Anna (AB) 1.1 positiv", fx(() -> sha.getColumns().stream()
				.map(c -> String.valueOf(c.getCellData(0))).collect(Collectors.joining(" "))));

		klick(s, "tblOrganisation");
		Stage o = fenster("Organisations Details");
		assertEquals("Entwicklung", FxTest.<TextField>knoten(o, "txtName").getText());
		assertEquals("DEV", FxTest.<TextField>knoten(o, "txtInitial").getText());
		assertEquals("Berg, Anna (AB)", FxTest.<TextField>knoten(o, "txtLeitung").getText());
		assertEquals(List.of("Berg, Anna (AB)", "Dorn, Carl (CD)"), FxTest.<ListView<String>>knoten(o, "lstMitglieder").getItems());
		fxRun(FxTest.<Button>knoten(o, "btnAbbrechen")::fire);

		meldungen.clear();
		// Risk, lesson and addon details come as messages, so the three clicks are checked by
		// waiting for three messages and matching them in click order.
		for (String t : List.of("tblRisk", "tblLL", "tblAddons")) klick(s, t);
		warteBis(() -> meldungen.size() == 3);
		assertTrue(meldungen.get(0).startsWith("Risiko Details: 1.1 Anforderungen") && meldungen.get(0).contains("Berg fällt aus"));
		assertTrue(meldungen.get(1).startsWith("Learned Lesson Details:") && meldungen.get(1).contains("Berg früh einbinden"));
		assertTrue(meldungen.get(2).startsWith("Zusatzinfos:") && meldungen.get(2).contains("Notiz Berg"));

		// The stakeholder row is checked through stackPerson, which must end up holding exactly
		// person 1.
		klick(s, "tblStakeholder");
		warteBis(() -> TransferAdmin.stackPerson.size() == 1 && TransferAdmin.stackPerson.get(0).getId() == 1);
		for (String[] t : new String[][] {{"tblAufgabe", "Details zur Aufgabe"}, {"tblUpdate", "Details zum Aufgabenupdate"}}) {
			klick(s, t[0]);
			Stage a = fenster(t[1]);
			assertEquals("1.1): Anforderungen", FxTest.<Label>knoten(a, "lblAufgabe").getText());
			fxRun(a::close);
		}
		// trReadOnly is set while the analysis is open and must be false again once
		// fensterSchliessen has closed the windows.
		klick(s, "tblSha");
		// stakeholderanalyse.fxml übernimmt die Aufgabe vom Stapel; mit 2 Stakeholdern zeigt sie ihren Hinweis
		warteBis(() -> TransferAdmin.trReadOnly && meldungen.stream().anyMatch(m -> m.startsWith("Stakeholderanalyse nicht sinnvoll")));
		fensterSchliessen();
		warteBis(() -> !TransferAdmin.trReadOnly);
	}

	/**
	 * Sets both pickers (null clears one), selects the mode radio Davor, Dazwischen or Danach and
	 * the kind Start, Ende or Beides, and fires the date search. It returns the task ids in
	 * tblAufgabe joined by commas, followed by the first message if there is one, so an error case
	 * returns just the message, e.g. "Bitte wählen Sie Suchdaten aus".
	 */
	private static String zeit(Stage s, String d1, String d2, String modus, String art) throws Exception {
		DatePicker p1 = knoten(s, "dateStart"), p2 = knoten(s, "dateEnde");
		RadioButton r1 = knoten(s, "radio" + modus), r2 = knoten(s, "radio" + art);
		fxRun(() -> {
			p1.setValue(d1 == null ? null : LocalDate.parse(d1));
			p2.setValue(d2 == null ? null : LocalDate.parse(d2));
			r1.setSelected(true);
			r2.setSelected(true);
		});
		meldungen.clear();
		Button zeit = knoten(s, "btnZeit");
		TableView<Aufgabe> t = knoten(s, "tblAufgabe");
		fxRun(zeit::fire);
		return fx(() -> t.getItems().stream().map(Aufgabe::getId)
				.collect(Collectors.joining(","))) + (meldungen.isEmpty() ? "" : meldungen.get(0));
	}

	@Test
	void datumsSucheJeModus() throws Exception {
		// Aufgabe 1: 01.01.-31.12.2024, Aufgabe 1.1: 01.02.-31.03.2024
		demoStarten("zeit");
		oeffne("search.fxml");
		Stage s = fenster("search.fxml");
		// Before 15.01., only task 1 has started (01.01.), and neither task has ended yet.
		assertEquals("1", zeit(s, "2024-01-15", null, "Davor", "Start"));
		assertEquals("", zeit(s, "2024-01-15", null, "Davor", "Ende"));
		// With Beides, task 1 is found before 01.04. through its start 01.01. alone, since its end
		// 31.12. is later.
		assertEquals("1,1.1", zeit(s, "2024-04-01", null, "Davor", "Beides"));
		// Within 15.01.–30.06. only 1.1 starts (01.02.); with Beides, task 1 still fails because
		// neither 01.01. nor 31.12. lies inside.
		assertEquals("1.1", zeit(s, "2024-01-15", "2024-06-30", "Dazwischen", "Start"));
		assertEquals("1.1", zeit(s, "2024-01-15", "2024-06-30", "Dazwischen", "Beides"));
		// Danach gilt das zweite Datum
		assertEquals("1.1", zeit(s, "2024-12-01", "2024-01-15", "Danach", "Start"));
		assertEquals("1,1.1", zeit(s, "2024-12-01", "2024-01-15", "Danach", "Ende"));
		assertTrue(zeit(s, null, null, "Davor", "Start").endsWith("Bitte wählen Sie Suchdaten aus"));
		assertTrue(zeit(s, "2024-01-15", null, "Danach", "Start").endsWith("Bitte geben Sie das zweite Datum ein"));
		assertTrue(zeit(s, "2024-06-30", "2024-01-15", "Dazwischen", "Start").endsWith("Beginn und Ende des Zeitraums liegen verkehrt"));
		assertFalse(FxTest.<TableView<?>>knoten(s, "tblAufgabe").isDisabled());
		fensterSchliessen();
	}
}
