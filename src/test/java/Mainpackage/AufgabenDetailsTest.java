/*
 * These tests drive the detail windows of one task through the JavaFX thread: risks, lessons
 * learned, add-ons and the stakeholder analysis. Each helper that opens a window first puts the
 * task on TransferAdmin's stack, then opens the FXML with fxLater, because a modal window would
 * block a waiting call, and then waits for the window by its title. Inputs are made by setting
 * fields and firing buttons. Texts of auto-answered dialogs are read from meldungen. After OK each
 * test calls starten(), which rebuilds the main window and loads the project again, and then
 * checks what the project file really kept.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AufgabenAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;

import Objekte.Addons;
import Objekte.Aufgabe;
import Objekte.LessonsLearned;
import Objekte.Login;
import Objekte.ShAnalyse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.concurrent.Worker;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TableRow;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Risiken, Lessons Learned, Add-ons und Stakeholderanalyse einer Aufgabe, wie der Aufgabenschirm sie öffnet */
class AufgabenDetailsTest extends FxTest {

	/** nur im FX-Thread */
	static Aufgabe aufgabe(String id) {
		// Returns null for an unknown id. The map is read and changed by the application on the FX
		// thread, so callers wrap this in fx or fxRun.
		return AufgabenAdmin.aufgabenMap.get(id);
	}

	static void einloggen(int id) throws Exception {
		// Id 0 means nobody is logged in; any other id is looked up as a stakeholder and made the
		// current user.
		fxRun(() -> Login.setPersonLoggedIn(id == 0 ? null : StakeholderAdmin.getStakeholder(id)));
	}

	/** Wie AufgabenController.onbtnRisk/onbtnLL: Aufgabe auf den Stapel, Fenster modal öffnen */
	static Stage oeffneZuAufgabe(String fxml, String titel, String id) throws Exception {
		// fxRun waits, so the stack holds exactly this one task before the window is loaded;
		// clearing it first drops any task left by an earlier window.
		fxRun(() -> {
			TransferAdmin.trReadOnly = false;
			TransferAdmin.stackAufgabe.clear();
			TransferAdmin.stackAufgabe.add(aufgabe(id));
		});
		// fxLater returns at once, because the modal window's own event loop would keep a waiting
		// call from returning; fenster then polls until a window with this title is showing.
		fxLater(() -> new LoadRessource(fxml, titel, Modality.APPLICATION_MODAL));
		return fenster(titel);
	}

	static void text(Stage s, String id, String text) throws Exception {
		TextField t = knoten(s, id);
		fxRun(() -> t.setText(text));
	}

	static void klick(Stage s, String id) throws Exception {
		Button b = knoten(s, id);
		// fire runs the button's handler on the FX thread, and fxRun returns only when the handler
		// has returned.
		fxRun(b::fire);
	}

	static void waehle(Stage s, String id) throws Exception {
		RadioButton r = knoten(s, id);
		fxRun(() -> r.setSelected(true));
	}

	static void zeile(Stage s, String tabelle, int zeile) throws Exception {
		TableView<?> t = knoten(s, tabelle);
		// clearAndSelect drops any earlier selection, so exactly this row is selected afterwards.
		fxRun(() -> t.getSelectionModel().clearAndSelect(zeile));
	}

	static void geschlossen(Stage s) throws Exception {
		// Polls every 50 ms through warteBis and fails with an AssertionError after 20 seconds.
		warteBis(() -> !s.isShowing());
	}

	static void keinFenster(String titel) throws Exception {
		// oeffne uses the FXML name as the window title, so this waits until a window opened that
		// way has closed itself.
		warteBis(() -> Window.getWindows().stream().noneMatch(w -> w instanceof Stage && titel.equals(((Stage) w).getTitle())));
	}

	@Test
	void risikenEingebenStatusWechselnLoeschenUndSpeichern() throws Exception {
		demoStarten("risk");
		// Starts logged out, so the first Add must be refused with a login message (checked below)
		// and must add no row.
		einloggen(0);
		Stage s = oeffneZuAufgabe("risk.fxml", "Risiken", "1.1");
		text(s, "txtRisk", "Lieferant fällt aus");
		waehle(s, "radioHoch");
		klick(s, "btnAdd");
		assertTrue(meldungen.stream().anyMatch(m -> m.startsWith("Bitte einloggen")));
		einloggen(1);
		// With user 1 logged in the same inputs are added again, so row 0 is this risk with high
		// probability, row 1 "Budget knapp" and row 2 "Irrtum".
		klick(s, "btnAdd");
		text(s, "txtRisk", "Budget knapp");
		waehle(s, "radioGering");
		klick(s, "btnAdd");
		text(s, "txtRisk", "Irrtum");
		waehle(s, "radioMittel");
		klick(s, "btnAdd");
		// Row 2 is "Irrtum", so after deleting it and pressing OK only the first two risks remain
		// on the task.
		zeile(s, "tblRisk", 2);
		klick(s, "btnDel");
		klick(s, "btnOk");
		geschlossen(s);
		assertEquals(List.of("Lieferant fällt aus/hoch", "Budget knapp/gering"),
				fx(() -> aufgabe("1.1").getRisks().stream().map(r -> r.getRisiko() + "/" + r.getWahrscheinlichkeit()).collect(Collectors.toList())));

		// The restart reloads from the project file, so two rows here prove that OK wrote the
		// risks to disk.
		starten();
		s = oeffneZuAufgabe("risk.fxml", "Risiken", "1.1");
		TableView<?> tr = knoten(s, "tblRisk");
		assertEquals(2, tr.getItems().size());
		// ein gespeichertes Risiko löschen (leere Auswahl ohne Ausnahme), den Status wechseln, dann verwerfen: nichts bleibt
		fxFehler.clear();
		// Deleting row 0 and then clearing the selection must not throw in a selection listener;
		// fxFehler collects any exception that is not caught on the FX thread.
		zeile(s, "tblRisk", 0);
		klick(s, "btnDel");
		fxRun(() -> tr.getSelectionModel().clearSelection());
		assertEquals(List.of(), fxFehler);
		zeile(s, "tblRisk", 0);
		// After the delete, table row 0 is "Budget knapp", which is still index 1 in the task's
		// own list. One double-click sets its status to "mittel" on that shared object.
		doppelklick(tr, 0);
		warteBis(() -> "mittel".equals(aufgabe("1.1").getRisks().get(1).getStatus()));
		meldungen.clear();
		klick(s, "btnAbbrechen");
		// Cancel shows a confirmation. antwortJa is true, so the window closes, and the status
		// change must be undone as well as the deletion.
		assertTrue(meldungen.get(0).startsWith("Änderungen werden nicht gespeichert!"), meldungen.toString());
		geschlossen(s);
		assertEquals(List.of("Lieferant fällt aus/", "Budget knapp/"),
				fx(() -> aufgabe("1.1").getRisks().stream().map(r -> r.getRisiko() + "/" + r.getStatus()).collect(Collectors.toList())));

		s = oeffneZuAufgabe("risk.fxml", "Risiken", "1.1");
		// Row 1 is "Budget knapp" again, because the cancelled delete left both rows; this time
		// the status change is kept with OK.
		zeile(s, "tblRisk", 1);
		doppelklick(knoten(s, "tblRisk"), 1);
		warteBis(() -> "mittel".equals(aufgabe("1.1").getRisks().get(1).getStatus()));
		klick(s, "btnOk");
		geschlossen(s);

		starten();
		// After reloading, only "Budget knapp" has status "mittel", and both risks carry AB, the
		// initials of user 1 who added them.
		assertEquals(List.of("Lieferant fällt aus//AB", "Budget knapp/mittel/AB"),
				fx(() -> aufgabe("1.1").getRisks().stream().map(r -> r.getRisiko() + "/" + r.getStatus() + "/" + r.getInitialAutor()).collect(Collectors.toList())));
		fensterSchliessen();
	}

	@Test
	void lessonsLearnedEingebenTypWechselnAbbrechenFragtUndSpeichern() throws Exception {
		demoStarten("ll");
		// User 2 is logged in here, so every lesson added below is expected to carry the initials
		// CD.
		einloggen(2);
		Stage s = oeffneZuAufgabe("lessonslearned.fxml", "Lessons Learned", "1.1");
		// Each pair gives the radio button for the type and the lesson text. They are added in
		// this order, so row 1 is the negative lesson that is deleted next.
		String[][] neu = {{"radioIdee", "Früher testen"}, {"radioNeg", "Zu spät begonnen"}, {"radioPos", "Gute Absprachen"}};
		for (String[] n : neu) {
			text(s, "txtLesson", n[1]);
			waehle(s, n[0]);
			klick(s, "btnAdd");
		}
		zeile(s, "tblLL", 1);
		klick(s, "btnDel");
		klick(s, "btnOk");
		geschlossen(s);
		// The types are stored as the texts "Idee" and "positiv", not as the names of the radio
		// buttons.
		assertEquals(List.of("Idee/Früher testen", "positiv/Gute Absprachen"),
				fx(() -> aufgabe("1.1").getLessonsLearned().stream().map(l -> l.getTypLL() + "/" + l.getText()).collect(Collectors.toList())));

		starten();
		s = oeffneZuAufgabe("lessonslearned.fxml", "Lessons Learned", "1.1");
		// eine gespeicherte Lesson löschen (leere Auswahl ohne Ausnahme), den Typ wechseln, dann verwerfen: nichts bleibt
		TableView<?> tl = knoten(s, "tblLL");
		fxFehler.clear();
		// Deletes "Gute Absprachen" and then clears the selection; no listener may throw while the
		// selection is empty.
		zeile(s, "tblLL", 1);
		klick(s, "btnDel");
		fxRun(() -> tl.getSelectionModel().clearSelection());
		assertEquals(List.of(), fxFehler);
		zeile(s, "tblLL", 0);
		// One double-click changes the type of row 0 from "Idee" to "positiv" directly on the
		// task's lesson object.
		doppelklick(tl, 0);
		warteBis(() -> "positiv".equals(aufgabe("1.1").getLessonsLearned().get(0).getTypLL()));
		// With antwortJa still true, cancel closes the window and must undo both the type change
		// and the deletion.
		klick(s, "btnAbbrechen");
		geschlossen(s);
		assertEquals(List.of("Idee/Früher testen", "positiv/Gute Absprachen"),
				fx(() -> aufgabe("1.1").getLessonsLearned().stream().map(l -> l.getTypLL() + "/" + l.getText()).collect(Collectors.toList())));

		s = oeffneZuAufgabe("lessonslearned.fxml", "Lessons Learned", "1.1");
		zeile(s, "tblLL", 0);
		doppelklick(knoten(s, "tblLL"), 0);
		warteBis(() -> "positiv".equals(aufgabe("1.1").getLessonsLearned().get(0).getTypLL()));
		meldungen.clear();
		// Refusing the confirmation must keep the window open so that the edit can still be saved.
		// antwortJa is set back at once, because fxRun has already waited for the click and later
		// dialogs must be accepted again.
		antwortJa = false;
		klick(s, "btnAbbrechen");
		antwortJa = true;
		assertTrue(meldungen.get(0).startsWith("Änderungen werden nicht gespeichert!"));
		assertTrue(s.isShowing());
		klick(s, "btnOk");
		geschlossen(s);

		starten();
		assertEquals(List.of("positiv/Früher testen/CD", "positiv/Gute Absprachen/CD"), fx(() -> aufgabe("1.1").getLessonsLearned().stream()
				.map(l -> l.getTypLL() + "/" + l.getText() + "/" + l.getInitialAutor()).collect(Collectors.toList())));
		fensterSchliessen();
	}

	@Test
	void alleLessonsLearnedInEinerTabelle() throws Exception {
		// Template for one lessons-learned section of the project text. The placeholders are the
		// task id, the author's stakeholder id, the type and the text.
		String ll = "<Sektion>;<SektionAufgLL#%s>;<EOL>;\n<Nr>;1;<AutorId>;%s;<LLtyp>;%s;<Text>;%s;<EOL>\n</Sektion>;<EOL>;\n";
		// The demo text has its LL flag switched to TRUE, and one lesson each is appended for task
		// 1 (author 1) and task 1.1 (author 2).
		String text = demoText().replace("<LL?>;FALSE", "<LL?>;TRUE") + String.format(ll, "1", "1", "Idee", "Mehr automatisieren")
				+ String.format(ll, "1.1", "2", "negativ", "Zu spät begonnen");
		einstellungen(projektDatei(Files.createTempDirectory(appdata(), "allll"), "Demo", text).getParent(), "Demo");
		starten();
		fxLater(() -> new LoadRessource("AllLessonsLearned.fxml", "Lessons Learned", Modality.APPLICATION_MODAL));
		Stage s = fenster("Lessons Learned");
		TableView<LessonsLearned> t = knoten(s, "tblLL");
		// The table order is not fixed, so the rows are sorted. "1.1/…" comes before "1/…" because
		// '.' (0x2E) sorts below '/' (0x2F).
		assertEquals(List.of("1.1/CD/negativ/Zu spät begonnen", "1/AB/Idee/Mehr automatisieren"), fx(() -> t.getItems().stream()
				.map(l -> l.getAufgabenId() + "/" + l.getInitialAutor() + "/" + l.getTypLL() + "/" + l.getText()).sorted().collect(Collectors.toList())));
		klick(s, "btnOk");
		geschlossen(s);
	}

	/** Fenster, die sich in initialize() mit einem Hinweis selbst schließen (erst wenn sie eine Szene haben) */
	@Test
	void ohneAufgabenOderMitZuWenigStakeholdernSchliesstSichDasFenster() throws Exception {
		demoStarten("wenigsh");
		meldungen.clear();
		// With an empty task stack, the stakeholder analysis must close itself again and only
		// leave a message.
		fxRun(() -> TransferAdmin.stackAufgabe.clear());
		oeffne("stakeholderanalyse.fxml");
		keinFenster("stakeholderanalyse.fxml");
		warteBis(() -> meldungen.stream().anyMatch(m -> m.startsWith("Stakeholderanalyse nicht sinnvoll")));

		// In (?m) mode ^ matches at every line start, so every line beginning with <Aufgabe> is
		// removed together with its line break.
		String ohneAufgaben = demoText().replaceAll("(?m)^<Aufgabe>.*\\n", "");
		einstellungen(projektDatei(Files.createTempDirectory(appdata(), "leer"), "Demo", ohneAufgaben).getParent(), "Demo");
		starten();
		assertTrue(fx(() -> AufgabenAdmin.aufgabenMap.isEmpty()));
		meldungen.clear();
		oeffne("alllessonslearned.fxml");
		keinFenster("alllessonslearned.fxml");
		warteBis(() -> meldungen.stream().anyMatch(m -> m.startsWith("Keine Aufgaben oder Projekte")));
	}

	@Test
	void addonsKommentarLinkStichwortDokumentLoeschenBearbeitenSpeichern() throws Exception {
		Path dir = demoStarten("addons");
		// A local HTML file lets the WebView load a page without network access.
		Path seite = Files.writeString(dir.resolve("handbuch.html"), "<html><body>Handbuch</body></html>");
		einloggen(1);
		// Add-ons read their task from a separate stack, stackAufgabeAddon, not from stackAufgabe.
		fxRun(() -> {
			TransferAdmin.stackAufgabeAddon.clear();
			TransferAdmin.stackAufgabeAddon.add(aufgabe("1.1"));
		});
		// The title must match the window title exactly, including the missing closing
		// parenthesis, or fenster times out.
		String titel = "Zusatzinformationen (Kommentare, Links, Schlüsselworte, Dokumente";
		fxLater(() -> new LoadRessource("addons.fxml", titel, Modality.APPLICATION_MODAL));
		Stage s = fenster(titel);
		ComboBox<String> typ = knoten(s, "comboTyp");
		// Saved with the type already chosen on opening; the expected result at the end shows it
		// as "Kommentar".
		text(s, "txtText", "Abnahme im März");
		klick(s, "btnSpeichern");
		fxRun(() -> typ.getSelectionModel().select("Stichwort"));
		text(s, "txtText", "Termin");
		klick(s, "btnSpeichern");
		// For the type "Dokument" the save button is disabled and the text field is filled by the
		// window itself.
		fxRun(() -> typ.getSelectionModel().select("Dokument"));
		assertTrue(FxTest.<Button>knoten(s, "btnSpeichern").isDisabled());
		assertEquals("Diese Funktion ist noch nicht implementiert", FxTest.<TextField>knoten(s, "txtText").getText());
		text(s, "txtUrl", seite.toUri().toString());
		klick(s, "btnUrl");
		WebView web = knoten(s, "webView");
		// Waits for one history entry and a finished load; only then does the page exist that the
		// following link refers to.
		warteBis(() -> web.getEngine().getHistory().getEntries().size() == 1 && web.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED);
		text(s, "txtInternet", "Handbuch");
		// Stores a link with the text "Handbuch". The URL is taken from txtUrl and must point to
		// the local page.
		klick(s, "btnInternet");
		String url = FxTest.<TextField>knoten(s, "txtUrl").getText();
		assertTrue(url.endsWith("/handbuch.html"), url);
		// The rows are now comment, keyword and link, so row 1 is the keyword "Termin"; after
		// deleting it two rows remain.
		zeile(s, "tblAddons", 1);
		klick(s, "btnDel");
		TableView<Addons> t = knoten(s, "tblAddons");
		assertEquals(2, t.getItems().size());
		zeile(s, "tblAddons", 0);
		// A double-click on the comment opens the edit window, already filled with the current
		// text.
		doppelklick(t, 0);
		Stage edit = fenster("Editieren Sie Ihren Eintrag");
		assertEquals("Abnahme im März", FxTest.<TextField>knoten(edit, "txtFeedback").getText());
		text(edit, "txtFeedback", "Abnahme im April");
		klick(edit, "btnOk");
		warteBis(() -> "Abnahme im April".equals(t.getItems().get(0).getText()));
		klick(s, "btnOk");
		geschlossen(s);
		// Each entry becomes type/text/link/initials. The comment has no link, which gives the
		// empty part "//".
		String erwartet = "[Kommentar/Abnahme im April//AB, Link/Handbuch/" + url + "/AB]";
		assertEquals(erwartet, fx(() -> aufgabe("1.1").getAddons().stream()
				.map(a -> a.getTyp() + "/" + a.getText() + "/" + a.getLink() + "/" + a.getInitial()).collect(Collectors.toList()).toString()));

		starten();
		assertEquals(erwartet, fx(() -> aufgabe("1.1").getAddons().stream()
				.map(a -> a.getTyp() + "/" + a.getText() + "/" + a.getLink() + "/" + a.getInitial()).collect(Collectors.toList()).toString()));
	}

	/** Zieht die gewählten Zeilen mit der Maus (echtes Drag and Drop) von einer Tabelle in eine andere */
	static void ziehe(TableView<?> von, int zeile, TableView<?> nach) throws Exception {
		// A Robot has to be created on the FX thread, so it is built through fx.
		Robot robot = fx(Robot::new);
		Point2D a = fx(() -> {
			// layout() makes sure the row cells exist before they are searched. The press point
			// lies 20 px to the right of and 8 px below the row's top-left corner.
			von.layout();
			Node n = von.lookupAll(".table-row-cell").stream().filter(r -> ((TableRow<?>) r).getIndex() == zeile).findFirst().get();
			return n.localToScreen(20, 8);
		});
		Point2D b = fx(() -> nach.localToScreen(nach.getWidth() / 2, nach.getHeight() / 2));
		fxRun(() -> robot.mouseMove(a));
		Thread.sleep(200);
		fxRun(() -> robot.mousePress(MouseButton.PRIMARY));
		// The mouse moves in ten even steps, so drag detection sees real motion. For example, with
		// i = 5 and f = 0.5 the pointer is at the midpoint between a and b.
		for (int i = 1; i <= 10; i++) {
			double f = i / 10.0;
			Thread.sleep(50);
			fxRun(() -> robot.mouseMove(a.add(b.subtract(a).multiply(f))));
		}
		// The pauses give the drag and the drop events time to run on the FX thread before the
		// next step.
		Thread.sleep(300);
		fxRun(() -> robot.mouseRelease(MouseButton.PRIMARY));
		Thread.sleep(300);
	}

	static String liste(TableView<ShAnalyse> t) {
		return liste(t.getItems());
	}

	static String liste(List<ShAnalyse> l) {
		// Each entry becomes "perId/quadrant/relation" and the entries are joined by single
		// spaces, so two lists can be compared as one string.
		return l.stream().map(x -> x.getPerId() + "/" + x.getQuadrant() + "/" + x.getRelation()).collect(Collectors.joining(" "));
	}

	static void waehleAufgabe11(Stage s) throws Exception {
		TreeView<Aufgabe> baum = knoten(s, "treeAufgabe");
		// The path is root → first child (task 1) → its first child. The assertion checks that
		// this is really task 1.1.
		fxRun(() -> baum.getSelectionModel().select(baum.getRoot().getChildren().get(0).getChildren().get(0)));
		assertEquals("1.1", fx(() -> baum.getSelectionModel().getSelectedItem().getValue().getId()));
	}

	@Test
	void stakeholderanalyseZiehenBeziehungSpeichernExportUndNeuLaden() throws Exception {
		// One person line of the project text; the placeholders are first name, last name, numeric
		// id and initials.
		String person = "<Person>;<Vorname>;%s;<Nachname>;%s;<Mail>;x@example.org;<ID>;%d;<Initial>;%s;<Telefon>;;<Rolle>;Standard;<PW>;;<Kudos>;0;<DEL>;ok;<EOL>;\n";
		// Inserts persons 3, 4 and 5 just before the ORG section, so the project has five
		// stakeholders in all.
		String text = demoText().replace("</Sektion>;<EOL>;\n<Sektion>;<SektionORG>", String.format(person, "Eva", "Fuchs", 3, "EF")
				+ String.format(person, "Gerd", "Hahn", 4, "GH") + String.format(person, "Ida", "Jung", 5, "IJ") + "</Sektion>;<EOL>;\n<Sektion>;<SektionORG>");
		// Aufgabe 1 hat schon eine Analyse: alle in Q2, negativ
		text = text.replace("<R>;2;<I>;2;", "<R>;2;<I>;2;" + "<oSH>;1;<qSH>;2;<rSH>;negativ;<oSH>;2;<qSH>;2;<rSH>;negativ;"
				+ "<oSH>;3;<qSH>;2;<rSH>;negativ;<oSH>;4;<qSH>;2;<rSH>;negativ;<oSH>;5;<qSH>;2;<rSH>;negativ;");
		Path dir = projektDatei(Files.createTempDirectory(appdata(), "sha"), "Demo", text).getParent();
		einstellungen(dir, "Demo");
		starten();
		assertEquals(5, (int) fx(() -> StakeholderAdmin.getStakeholderList().size()));
		Stage s = oeffneZuAufgabe("stakeholderanalyse.fxml", "Stakeholderanalyse", "1.1");
		TableView<ShAnalyse> q0 = knoten(s, "tblQ0"), q1 = knoten(s, "tblQ1"), q4 = knoten(s, "tblQ4");
		// Task 1.1 has no analysis yet, so all five people start in the unassigned table Q0.
		assertEquals(5, q0.getItems().size());
		fxRun(() -> {
			// Selects rows 0, 1 and 2 together; dragging row 0 then moves all three to Q1.
			q0.getSelectionModel().clearAndSelect(0);
			q0.getSelectionModel().selectIndices(1, 2);
		});
		ziehe(q0, 0, q1);
		warteBis(() -> q1.getItems().size() == 3);
		zeile(s, "tblQ1", 2);
		// From Q1 one person goes to Q4 and one back to Q0. That leaves Q0 with 3, Q1 with 1 and
		// Q4 with 1.
		ziehe(q1, 2, q4);
		zeile(s, "tblQ1", 1);
		ziehe(q1, 1, q0);
		warteBis(() -> q0.getItems().size() == 3 && q4.getItems().size() == 1);
		// Anyone dragged back to Q0 must also have its quadrant reset to 0.
		assertEquals(0L, (long) fx(() -> q0.getItems().stream().filter(x -> x.getQuadrant() != 0).count()));
		zeile(s, "tblQ4", 0);
		doppelklick(q4, 0);
		// One double-click in Q4 sets the relation to "positiv", which the export below must
		// contain.
		warteBis(() -> "positiv".equals(q4.getItems().get(0).getRelation()));
		klick(s, "btnSpeichern");
		String q14 = fx(() -> liste(q1) + " " + liste(q4));
		assertEquals(q14, fx(() -> liste(aufgabe("1.1").getAnalysedStakholder())));
		// Aufgabe 1 ansehen ändert die gespeicherte Analyse von 1.1 nicht
		TreeView<Aufgabe> baum = knoten(s, "treeAufgabe");
		fxRun(() -> baum.getSelectionModel().select(baum.getRoot().getChildren().get(0)));
		assertEquals(q14, fx(() -> liste(aufgabe("1.1").getAnalysedStakholder())));
		// die analysierten Personen behalten ihr Team (Anna und Carl: DEV)
		TableView<ShAnalyse> q2 = knoten(s, "tblQ2");
		// The tree now shows task 1, whose stored analysis puts all five people in Q2. Persons 3
		// to 5 belong to no team, so they show an empty team.
		assertEquals("1 DEV, 2 DEV, 3 , 4 , 5 ", fx(() -> q2.getItems().stream().map(x -> x.getPerId() + " " + x.getOrgInitial())
				.sorted().collect(Collectors.joining(", "))));
		waehleAufgabe11(s); // Export erst nach Wahl im Baum
		Button export = knoten(s, "btnExport");
		// The button opens a blocking file dialog, so it is fired without waiting.
		fxLater(export::fire);
		// der Dateidialog ist ein GTK-Fenster: Vorschlag (Projektordner, Dateiname) mit Enter übernehmen
		Path datei = dir.resolve("A_1_1Stakeholder Analyse.txt");
		// Sends Return to the native dialog through xdotool and waits until it has closed.
		dialogBestaetigen("Stakeholder Analyse exportieren", "Return");
		warteBis(() -> Files.exists(datei));
		klick(s, "btnOk");
		geschlossen(s);

		starten();
		// After the restart no task is preset, so the window starts empty and task 1.1 is chosen
		// in the tree.
		fxRun(() -> TransferAdmin.stackAufgabe.clear());
		fxLater(() -> new LoadRessource("StakeholderAnalyse.fxml", "Stakeholderanalyse", Modality.APPLICATION_MODAL));
		s = fenster("Stakeholderanalyse");
		waehleAufgabe11(s);
		TableView<ShAnalyse> r1 = knoten(s, "tblQ1"), r4 = knoten(s, "tblQ4");
		assertEquals(q14, fx(() -> liste(r1) + " " + liste(r4)));
		// The exported text records the relation set by the double-click earlier.
		assertTrue(Files.readString(datei).contains("(positiv)"));
		// Löschen und OK: die Analyse von 1.1 ist auch in der Projektdatei weg
		klick(s, "btnDelete");
		klick(s, "btnOk");
		geschlossen(s);
		starten();
		// After the reload task 1.1 has no analysed stakeholders, so the joined list is empty.
		assertEquals("", fx(() -> liste(aufgabe("1.1").getAnalysedStakholder())));
		fensterSchliessen();
	}
}
