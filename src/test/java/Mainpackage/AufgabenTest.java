/*
 * These tests drive the task administration window and the task gate of the main window. They
 * cover creating a first task, subtasks and siblings, RACI rules, deleting a task, the branch
 * table and the RACI CSV export. Each test writes a project from the demo text with some lines
 * changed, starts the application, and changes tasks by firing buttons and context menu items on
 * the FX thread. Most tests then restart with starten() and check through AufgabenAdmin what the
 * project file kept.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AufgabenAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;

import IO.Texte;

import Objekte.Aufgabe;
import Objekte.Login;
import Objekte.PRACI;
import Objekte.RACITableEntry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;

class AufgabenTest extends FxTest {

	/** Startet ein Projekt aus dem Demo-Text mit geänderten Aufgabenzeilen */
	private static Path projektStarten(String ordner, String text, int anmelden) throws Exception {
		// Each test gets its own temporary project folder below APPDATA, so no test sees files
		// written by another.
		Path dir = Files.createTempDirectory(appdata(), ordner);
		projektDatei(dir, "Demo", text);
		einstellungen(dir, "Demo");
		starten();
		// 0 means nobody is logged in, otherwise the stakeholder with this id is logged in, before
		// any window is opened.
		fxRun(() -> Login.setPersonLoggedIn(anmelden == 0 ? null : StakeholderAdmin.getStakeholder(anmelden)));
		return dir;
	}

	/** Projekte › Verwaltung: der Aufgabenbaum zum Ändern */
	private static Stage verwaltung() throws Exception {
		// Clears the stack so the window opens with no preset task and not read-only; the window
		// gets the FXML name as its title.
		fxRun(() -> {
			TransferAdmin.trReadOnly = false;
			TransferAdmin.stackAufgabe.clear();
		});
		oeffne("aufgaben.fxml");
		return fenster("aufgaben.fxml");
	}

	/**
	 * Follows child indices from the root. For example, (0, 0) gives the first child of the first
	 * top-level task, and no index gives the root. A missing child throws
	 * IndexOutOfBoundsException.
	 */
	private static TreeItem<Aufgabe> baum(Stage s, int... pfad) throws Exception {
		TreeView<Aufgabe> tree = knoten(s, "treeAufgabe");
		return fx(() -> {
			TreeItem<Aufgabe> t = tree.getRoot();
			for (int i : pfad) t = t.getChildren().get(i);
			return t;
		});
	}

	private static void waehle(Stage s, int... pfad) throws Exception {
		TreeItem<Aufgabe> t = baum(s, pfad);
		TreeView<Aufgabe> tree = knoten(s, "treeAufgabe");
		fxRun(() -> {
			// Clearing first makes the selection change even when the same item is already
			// selected, so the window reacts to it again.
			tree.getSelectionModel().clearSelection();
			tree.getSelectionModel().select(t);
		});
	}

	private static void kontext(Stage s, String id) throws Exception {
		TreeView<Aufgabe> tree = knoten(s, "treeAufgabe");
		// Fires the context menu item with this fx:id; if no item has that id, nothing happens.
		fxRun(() -> tree.getContextMenu().getItems().stream().filter(m -> id.equals(m.getId())).findFirst().ifPresent(MenuItem::fire));
	}

	private static void eingeben(Stage s, String name, String beschreibung) throws Exception {
		TextArea n = knoten(s, "txtName");
		TextArea b = knoten(s, "txtBeschreibung");
		fxRun(() -> {
			n.setText(name);
			b.setText(beschreibung);
		});
	}

	/** "Stakeholder hinzufügen": die Zeilen im editrci-neu.fxml wählen, A setzen oder C, OK; gibt das Fenster zurück */
	private static Stage raciHinzufuegen(Stage s, boolean a, int... zeilen) throws Exception {
		Button neu = knoten(s, "btnNeuSH");
		// The button opens a modal window, so it is fired without waiting, and the window is then
		// found by its title.
		fxLater(neu::fire);
		Stage r = fenster("Stakeholder hinzufügen");
		TableView<?> tbl = knoten(r, "tblS");
		CheckBox chk = knoten(r, a ? "chkA" : "chkC");
		fxRun(() -> {
			// Selects every given row and then checks either A or C. druecke waits until OK has
			// been handled.
			for (int z : zeilen) tbl.getSelectionModel().select(z);
			chk.setSelected(true);
		});
		druecke(r, "btnOk");
		return r;
	}

	@Test
	void ersteAufgabeImLeerenProjekt() throws Exception {
		// Drops every task line, so the project starts without tasks.
		String leer = demoText().lines().filter(z -> !z.startsWith("<Aufgabe>")).collect(Collectors.joining("\n"));
		projektStarten("leer", leer, 0);
		Stage s = verwaltung();
		meldungen.clear();
		// Logged out, the button only shows a login message; the second press, after logging in as
		// user 1, creates the task.
		druecke(s, "btnFirstProject");
		assertTrue(meldungen.get(0).startsWith("Bitte einloggen"), meldungen.toString());

		fxRun(() -> Login.setPersonLoggedIn(StakeholderAdmin.getStakeholder(1)));
		druecke(s, "btnFirstProject");
		eingeben(s, "Erste", "Start");
		raciHinzufuegen(s, true, 0);
		druecke(s, "btnEditAndSave");
		assertEquals("(Browsermodus)", FxTest.<Label>knoten(s, "lblEditView").getText());
		assertEquals("1", baum(s, 0).getValue().getId());
		druecke(s, "btnOk");

		starten();
		Aufgabe a = AufgabenAdmin.getAufgabe("1");
		assertEquals("Erste", a.getName());
		// getA holds the stakeholder id of the accountable person, here 1, from row 0 of the
		// selection table.
		assertEquals(1, a.getRaci().getA());
		assertEquals(List.of(a), AufgabenAdmin.aufgabenBaum);
	}

	@Test
	void teilaufgabeUndGeschwisterGespeichert() throws Exception {
		projektStarten("neu", demoText(), 1);
		Stage s = verwaltung();
		waehle(s, 0, 0); // 1.1: gelb, zugeordnet
		// conNewH adds a subtask below the selected task. Row 1 in the selection table becomes A,
		// which gives stakeholder 2 below.
		kontext(s, "conNewH");
		eingeben(s, "Teil", "Teilaufgabe");
		raciHinzufuegen(s, true, 1);
		druecke(s, "btnEditAndSave");
		// 1.1 bleibt gewählt und hat nun ein Kind: das Kontextmenü bietet 1.1.1 nicht noch einmal an
		TreeView<Aufgabe> tree = knoten(s, "treeAufgabe");
		// Once 1.1 has a child, this menu item has an empty text.
		assertEquals("", fx(() -> tree.getContextMenu().getItems().stream().filter(m -> "conNewH".equals(m.getId())).findFirst().get().getText()));
		// conNewV adds a task on the same level as 1.1, with row 0, that is stakeholder 1, as A.
		kontext(s, "conNewV");
		eingeben(s, "Schwester", "gleiche Ebene");
		raciHinzufuegen(s, true, 0);
		druecke(s, "btnEditAndSave");
		assertEquals("1.1.1", baum(s, 0, 0, 0).getValue().getId());
		assertEquals("1.2", baum(s, 0, 1).getValue().getId());
		druecke(s, "btnOk");

		starten();
		Aufgabe eins = AufgabenAdmin.getAufgabe("1");
		assertEquals(List.of("1.1", "1.2"), eins.getChildren().stream().map(Aufgabe::getId).collect(Collectors.toList()));
		assertEquals("Teil", AufgabenAdmin.getAufgabe("1.1").getChildren().get(0).getName());
		assertEquals(2, AufgabenAdmin.getAufgabe("1.1.1").getRaci().getA());
		// eine neue Aufgabe beginnt grün und gestartet, nicht mit Ampel und Status der zuvor gezeigten
		assertEquals("green launched", AufgabenAdmin.getAufgabe("1.1.1").getAmpel() + " " + AufgabenAdmin.getAufgabe("1.1.1").getStatus());
		assertEquals(1, AufgabenAdmin.getAufgabe("1.2").getRaci().getA());
	}

	@Test
	void zweitesAWirdAbgelehnt() throws Exception {
		projektStarten("raci", demoText(), 1);
		Stage s = verwaltung();
		waehle(s, 0, 0); // 1.1: A Carl, C Anna
		kontext(s, "conEdit");
		meldungen.clear();
		// beide zugleich als A
		Stage r = raciHinzufuegen(s, true, 0, 1);
		assertTrue(meldungen.get(0).contains("mehrere Zuständige"), meldungen.toString());
		druecke(r, "btnAbbrechen");
		// Anna (schon C) zusätzlich als A, dazu neuer Name und andere Ampel: Speichern wird abgelehnt, die Aufgabe bleibt
		raciHinzufuegen(s, true, 0);
		assertEquals(2, FxTest.<TableView<?>>knoten(s, "tblRCI").getItems().size());
		eingeben(s, "Neuer Name", "Anforderungen sammeln");
		druecke(s, "btnUpw");
		druecke(s, "btnEditAndSave");
		// After the save is refused, the window stays in edit mode and the task keeps its A, its
		// name and its traffic light.
		assertTrue(meldungen.get(1).contains("Mehr als 1 Zuständige/r"), meldungen.toString());
		assertEquals("(Editiermodus)", FxTest.<Label>knoten(s, "lblEditView").getText());
		assertEquals(2, AufgabenAdmin.getAufgabe("1.1").getRaci().getA());
		assertEquals("Anforderungen", AufgabenAdmin.getAufgabe("1.1").getName());
		assertEquals("yellow", AufgabenAdmin.getAufgabe("1.1").getAmpel()); // Ampel der Aufgabe, nicht die Vorgabe
		fensterSchliessen();
	}

	/** Doppelklick auf die Zeile der Person im RACI der Aufgabe, dieses Kästchen abwählen, OK */
	private static void raciAbwaehlen(Stage s, int perId, String kaestchen) throws Exception {
		TableView<PRACI> t = knoten(s, "tblRCI");
		// Finds the table row of this person; if the person is not in the table, get() throws
		// NoSuchElementException.
		int zeile = fx(() -> t.getItems().indexOf(t.getItems().stream().filter(p -> p.getPerId() == perId).findFirst().get()));
		fxRun(() -> t.getSelectionModel().clearAndSelect(zeile));
		// The double-click opens the selection window for this person. OK applies the unchecked
		// box only to the task being edited.
		doppelklick(t, zeile);
		Stage r = fenster("Stakeholder hinzufügen");
		CheckBox c = knoten(r, kaestchen);
		fxRun(() -> c.setSelected(false));
		druecke(r, "btnOk");
	}

	@Test
	void rollenEntfernenGiltNurFuerDieseAufgabe() throws Exception {
		projektStarten("rollen", demoText(), 1);
		Stage s = verwaltung();
		waehle(s, 0); // 1: A Anna, R und I Carl
		kontext(s, "conEdit");
		raciAbwaehlen(s, 2, "chkR");
		druecke(s, "btnEditAndSave");
		Aufgabe eins = AufgabenAdmin.getAufgabe("1");
		assertEquals("[] [2]", fx(() -> eins.getRaci().getListOfR() + " " + eins.getRaci().getListOfI()));
		kontext(s, "conEdit");
		raciAbwaehlen(s, 2, "chkI"); // Carl ganz aus Aufgabe 1
		druecke(s, "btnEditAndSave");
		assertEquals("[] []", fx(() -> eins.getRaci().getListOfR() + " " + eins.getRaci().getListOfI()));
		// 1.1 (A Carl) bearbeiten und speichern: Carl bleibt zuständig
		waehle(s, 0, 0);
		// Opens 1.1 for editing and saves it unchanged; removing Carl from task 1 must not remove
		// him as A of 1.1.
		kontext(s, "conEdit");
		druecke(s, "btnEditAndSave");
		assertEquals(2, AufgabenAdmin.getAufgabe("1.1").getRaci().getA());
		fensterSchliessen();
	}

	@Test
	void loeschenBehaeltDieSchwester() throws Exception {
		// Renaming id 1.1 to 2 turns that task into a second top-level task, so deleting task 1
		// must keep it.
		projektStarten("loeschen", demoText().replace("<ID>;1.1;", "<ID>;2;"), 1);
		Stage s = verwaltung();
		waehle(s, 0);
		druecke(s, "btnDelAufgabe");
		assertEquals("2", baum(s, 0).getValue().getId());
		druecke(s, "btnOk");

		starten();
		assertNull(AufgabenAdmin.getAufgabe("1"));
		assertEquals(List.of(AufgabenAdmin.getAufgabe("2")), AufgabenAdmin.aufgabenBaum);
	}

	@Test
	void gateOeffnetAstTabelle() throws Exception {
		demoStarten("gate");
		// anmelden wie ein Benutzer: Doppelklick, erstes Passwort zweimal
		doppelklick(knoten(hauptfenster, "tblLogin"), 0);
		// The password window asks for the first password twice; both fields must hold the same
		// text.
		Stage pw = fenster(Texte.$MC$passworteingeben);
		PasswordField p1 = knoten(pw, "pwPasswort1");
		PasswordField p2 = knoten(pw, "pwPasswort2");
		fxRun(() -> {
			p1.setText("geheim");
			p2.setText("geheim");
		});
		druecke(pw, "btnOk");
		TableView<AufgabenAdmin.Involvement> meine = knoten(hauptfenster, "tblAufgaben");
		// The row order of the user's tasks is not fixed, so the row of task 1 is looked up by its
		// trimmed id.
		int zeile = fx(() -> meine.getItems().indexOf(meine.getItems().stream()
				.filter(i -> i.getAufgabenIdTrimmed().equals("1")).findFirst().get()));
		doppelklick(meine, zeile);
		Stage gate = fenster(Texte.$MC$aufgabeEditieren);
		RadioButton ast = knoten(gate, "btnAstNeu");
		Button ok = knoten(gate, "btnOk");
		// Chooses the branch option. OK then opens a modal table window, so it is fired without
		// waiting.
		fxRun(() -> ast.setSelected(true));
		fxLater(ok::fire);
		Stage tab = fenster("Aufgabenast Editieren");
		TableView<RACITableEntry> t = knoten(tab, "tblRACI");
		// The branch table lists task 1 and its child 1.1; opening it must not change the tree of
		// tasks.
		assertEquals(List.of("1", "1.1"), fx(() -> t.getItems().stream().map(RACITableEntry::getId).collect(Collectors.toList())));
		assertEquals("RI", t.getItems().get(0).getC2()); // Carl bei Aufgabe 1
		assertEquals(List.of("1.1"), AufgabenAdmin.getAufgabe("1").getChildren().stream().map(Aufgabe::getId).collect(Collectors.toList()));

		// A double-click on row 1.1 opens that single task in its own window, where the task tree
		// is hidden.
		doppelklick(t, 1);
		Stage einzeln = fenster("Aufgabe 1.1");
		assertEquals("1.1): Anforderungen", FxTest.<Label>knoten(einzeln, "lblAufgabe").getText());
		assertTrue(fx(() -> !einzeln.getScene().getRoot().lookup("#treeAufgabe").getParent().isVisible()));
		fensterSchliessen();
	}

	@Test
	void exportSchreibtCsv() throws Exception {
		Path dir = demoStarten("export");
		// The RACI table window reads its start task from AufgabenAdmin.RACIroot, so the root task
		// is set before it opens.
		fxRun(() -> AufgabenAdmin.RACIroot = AufgabenAdmin.getRootAufgabe());
		oeffne("racitable.fxml");
		Stage tab = fenster("racitable.fxml");
		// The export button is found by its text, not by an fx:id. fxRun waits until its handler
		// has returned, and then the file is read.
		fxRun(() -> tab.getScene().getRoot().lookupAll(".button").stream().map(n -> (Button) n)
				.filter(b -> b.getText().startsWith("Export")).findFirst().get().fire());
		List<String> csv = Files.readAllLines(dir.resolve("RACI_A-0.csv"), StandardCharsets.UTF_8);
		// One header line with the initials of each stakeholder, then one line for each task below
		// the root. Each role cell holds the person's letters for that task.
		assertEquals(List.of("ID;Aufgabe;Start;Ende;Prio;Status;Ampel;AB;CD;",
				"A-1;Demo gesamt;2024-01-01;2024-12-31;1;launched;green;A;RI;",
				"A-1.1;Anforderungen;2024-02-01;2024-03-31;2;assigned;yellow;C;A;"), csv);
		fensterSchliessen();
	}
}
