/*
 * Tests stakeholder management through the windows reached from the main menu: creating a person
 * including rejected inputs, editing, deleting, CSV import, the read-only overview and the info
 * view. Each test starts its own demo project and makes its changes in dialogs opened from the
 * table window. Where data is saved, it confirms with btnOk there and checks the text projektText
 * returns for Demo.acdoc. The import helper answers a native file chooser with java.awt.Robot
 * keystrokes, which needs an X display and python3. After each test, aufraeumen restores the yes
 * answer and closes any open windows.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;

import IO.Texte;

import Objekte.Person;

import Tools.Encrypt;

import java.awt.event.KeyEvent;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

class StakeholderTest extends FxTest {

	@AfterEach
	void aufraeumen() throws Exception {
		antwortJa = true;
		fensterSchliessen();
	}

	/** Stakeholder › Übersicht (lesen) oder › Verwaltung aus dem Hauptmenü */
	private static Stage tabelle(boolean lesen) throws Exception {
		// fxLater lets the test go on while the menu action opens the window; fenster then waits
		// for the stage titled "Stakeholder Übersicht" or "Stakeholder Verwaltung".
		String text = lesen ? "Übersicht" : "Verwaltung";
		fxLater(() -> {
			for (Menu m : ((MenuBar) hauptfenster.getScene().getRoot().lookup(".menu-bar")).getMenus())
				if (m.getText().equals("Stakeholder")) for (MenuItem i : m.getItems()) if (i.getText().equals(text)) i.fire();
		});
		return fenster("Stakeholder " + text);
	}

	@Test
	void neuerStakeholderWirdGespeichertUndLoggtSichEin() throws Exception {
		Path dir = demoStarten("shneu");
		Stage t = tabelle(false);
		TableView<Person> tab = knoten(t, "tblStakeholder");
		// das Schließen des Fensters legt niemanden an; zwei verschiedene Passwörter werden abgelehnt
		fxFehler.clear();
		fxLater(() -> FxTest.<Button>knotenFx(t, "btnNeu").fire());
		Stage zu = fenster("neuen Stakeholder eingeben:");
		fxRun(() -> zu.fireEvent(new WindowEvent(zu, WindowEvent.WINDOW_CLOSE_REQUEST)));
		warteBis(() -> !zu.isShowing());
		// An empty fxRun lets FX work queued by the close finish before fxFehler and the row count
		// are checked.
		fxRun(() -> {});
		assertEquals(List.of(), fxFehler);
		assertEquals(2, tab.getItems().size());
		fxLater(() -> FxTest.<Button>knotenFx(t, "btnNeu").fire());
		Stage z = fenster("neuen Stakeholder eingeben:");
		meldungen.clear();
		fxRun(() -> {
			FxTest.<TextField>knotenFx(z, "txtVorname").setText("Eva");
			FxTest.<TextField>knotenFx(z, "txtNachname").setText("Fink");
			FxTest.<TextField>knotenFx(z, "txtInitial").setText("EF");
			FxTest.<TextField>knotenFx(z, "txtMail").setText("eva.fink@example.org");
			FxTest.<PasswordField>knotenFx(z, "txtPasswort1").setText("abc123");
			FxTest.<PasswordField>knotenFx(z, "txtPasswort2").setText("xyz789");
			FxTest.<Button>knotenFx(z, "btnOk").fire();
		});
		assertTrue(meldungen.get(0).startsWith("Ungültige Eingabe") && meldungen.get(0).contains("Passwörter"), meldungen.toString());
		// Mismatching passwords keep the dialog open, and after cancelling the table still has two
		// rows.
		assertTrue(z.isShowing());
		druecke(z, "btnAbbrechen");
		assertEquals(2, tab.getItems().size());

		meldungen.clear();
		fxLater(() -> FxTest.<Button>knotenFx(t, "btnNeu").fire());
		Stage s = fenster("neuen Stakeholder eingeben:");
		// The next free id is pre-filled: 3, after the demo's persons 1 and 2.
		assertEquals("3", FxTest.<TextField>knoten(s, "txtPid").getText());
		fxRun(() -> {
			FxTest.<TextField>knotenFx(s, "txtVorname").setText("Eva");
			FxTest.<TextField>knotenFx(s, "txtNachname").setText("Fink");
			FxTest.<TextField>knotenFx(s, "txtInitial").setText("EF");
			FxTest.<TextField>knotenFx(s, "txtMail").setText("eva.fink@example.org");
			FxTest.<TextField>knotenFx(s, "txtTelefon").setText("0409876");
			FxTest.<ComboBox<String>>knotenFx(s, "comboRolle").setValue("Projektleiter");
			// No password this time: the person is added with a password warning, and the file
			// stores an empty <PW> field.
			FxTest.<Button>knotenFx(s, "btnOk").fire();
		});
		warteBis(() -> tab.getItems().size() == 3);
		assertTrue(meldungen.get(0).startsWith("Achtung Passwort"), meldungen.toString());
		// btnOk on the table window writes the project file that is checked next.
		druecke(t, "btnOk");
		assertEquals("Fink, Eva (EF)", StakeholderAdmin.getStakeholder(3).getFullname());
		// Each person is saved as semicolon-separated tag and value pairs; a new person has Kudos
		// 0 and DEL ok.
		assertTrue(projektText(dir.resolve("Demo.acdoc")).contains("<Vorname>;Eva;<Nachname>;Fink;<Mail>;eva.fink@example.org;<ID>;3;<Initial>;EF;"
				+ "<Telefon>;0409876;<Rolle>;Projektleiter;<PW>;;<Kudos>;0;<DEL>;ok;"));

		// nach dem Neustart ist sie da und setzt beim ersten Login ihr Passwort
		starten();
		TableView<?> login = knoten(hauptfenster, "tblLogin");
		// The row is found by the person's index in the login table rather than by a fixed
		// position.
		doppelklick(login, fx(() -> login.getItems().indexOf(StakeholderAdmin.getStakeholder(3))));
		Stage pw = fenster(Texte.$MC$passworteingeben);
		// With no stored password, the first login asks for a new one twice. Afterwards she is
		// shown as logged in, and Encrypt accepts "neu" for id 3.
		fxRun(() -> {
			FxTest.<PasswordField>knotenFx(pw, "pwPasswort1").setText("neu");
			FxTest.<PasswordField>knotenFx(pw, "pwPasswort2").setText("neu");
			FxTest.<Button>knotenFx(pw, "btnOk").fire();
		});
		assertEquals(Texte.$MC$loggedInAs + "Fink, Eva (EF)", FxTest.<Label>knoten(hauptfenster, "lblLoggedIn").getText());
		assertTrue(Encrypt.checkPassword(3, "neu"));
	}

	@Test
	void bearbeitenZeigtDasPasswortUndSpeichertDieAenderung() throws Exception {
		Path dir = demoStarten("shedit");
		// A known password lets the test see that the edit dialog shows it in clear text.
		fxRun(() -> StakeholderAdmin.getStakeholder(2).setPasswort("alt"));
		Stage t = tabelle(false);
		TableView<Person> tab = knoten(t, "tblStakeholder");
		fxRun(() -> tab.getSelectionModel().select(1)); // wie der erste Klick des Doppelklicks
		doppelklick(tab, 1);
		Stage s = fenster("Stakeholder editieren");
		assertEquals("Carl", FxTest.<TextField>knoten(s, "txtVorname").getText());
		assertEquals("alt", FxTest.<PasswordField>knoten(s, "txtPasswort1").getText());
		fxRun(() -> {
			FxTest.<TextField>knotenFx(s, "txtTelefon").setText("0305555");
			FxTest.<ComboBox<String>>knotenFx(s, "comboRolle").setValue("Admin");
			FxTest.<Button>knotenFx(s, "btnOk").fire();
		});
		warteBis(() -> "Admin".equals(StakeholderAdmin.getStakeholder(2).getRolle()));
		druecke(t, "btnOk");
		// The file holds the new phone and role, and the password only in the form
		// Encrypt.doEncryptPW gives, not the clear text the dialog showed.
		assertTrue(projektText(dir.resolve("Demo.acdoc")).contains("<Vorname>;Carl;<Nachname>;Dorn;<Mail>;carl.dorn@example.org;<ID>;2;<Initial>;CD;"
				+ "<Telefon>;0305555;<Rolle>;Admin;<PW>;" + Encrypt.doEncryptPW("alt") + ";"));
	}

	@Test
	void loeschenFragtWarntVorAdlernUndVerschontDieLeitung() throws Exception {
		Path dir = demoStarten("shdel");
		Stage t = tabelle(false);
		TableView<Person> tab = knoten(t, "tblStakeholder");
		// zwei Adler auf einmal: abgelehnt
		fxRun(() -> {
			tab.getSelectionModel().select(0);
			tab.getSelectionModel().select(1);
		});
		meldungen.clear();
		druecke(t, "btnDelete");
		assertEquals(List.of(Texte.$STC$loeschenNichtMoeglich1 + ": " + Texte.$STC$loeschenNichtMoeglich2), meldungen);
		// Carl ist Adler von 1.1: Warnung, dann Frage; "Nein" lässt ihn stehen, "Ja" löscht
		fxRun(() -> tab.getSelectionModel().clearAndSelect(1));
		meldungen.clear();
		antwortJa = false;
		druecke(t, "btnDelete");
		// With no as the answer, the warning naming task 1.1 and the question naming Carl are both
		// recorded, and both rows stay.
		assertEquals(2, meldungen.size(), meldungen.toString());
		assertTrue(meldungen.get(0).contains("1.1 /") && meldungen.get(1).contains("Dorn, Carl (CD)"), meldungen.toString());
		assertEquals(2, tab.getItems().size());
		antwortJa = true;
		druecke(t, "btnDelete");
		assertEquals(1, tab.getItems().size());
		// Deleting only marks the person: getStakeholder(2) still finds him with isDeleted true,
		// and the file later shows <DEL>;geloescht.
		assertTrue(StakeholderAdmin.getStakeholder(2).isDeleted());
		// die Projektleitung wird nicht gelöscht
		fxRun(() -> tab.getSelectionModel().clearAndSelect(0));
		meldungen.clear();
		druecke(t, "btnDelete");
		// Person 1 leads the project structure, so that delete is refused and one row stays.
		assertTrue(meldungen.stream().anyMatch(m -> m.contains("Leitung der Projektstruktur")), meldungen.toString());
		assertEquals(1, tab.getItems().size());
		druecke(t, "btnOk");
		assertTrue(projektText(dir.resolve("Demo.acdoc")).contains("<ID>;2;<Initial>;CD;<Telefon>;;<Rolle>;Standard;<PW>;;<Kudos>;0;<DEL>;geloescht;"));
		// The deleted person is gone from the login table too, leaving one entry.
		assertEquals(1, FxTest.<TableView<?>>knoten(hauptfenster, "tblLogin").getItems().size());
	}

	/** Import-Knopf; der native Dateiauswahldialog hält den FX-Thread an und bekommt den Namen über die Tastatur */
	private static void importiere(Stage t, String datei) throws Exception {
		// The FX thread is captured so its stack can be polled, and the window centre is read
		// before the dialog is opened on that thread.
		Thread fxThread = fx(Thread::currentThread);
		int[] mitte = fx(() -> new int[] {(int) (t.getX() + t.getWidth() / 2), (int) (t.getY() + t.getHeight() / 2)});
		// fxLater is used because the button handler stays inside the file chooser until a file is
		// picked.
		fxLater(() -> FxTest.<Button>knotenFx(t, "btnImport").fire());
		while (Arrays.stream(fxThread.getStackTrace()).noneMatch(e -> e.getMethodName().contains("showFileChooser"))) Thread.sleep(100);
		Thread.sleep(1500);
		// ohne Fenstermanager bleibt der Tastaturfokus beim FX-Fenster: X-Fokus auf PointerRoot, Zeiger auf den Dialog
		new ProcessBuilder("python3", "-c", "import ctypes as c;x=c.CDLL('libX11.so.6');x.XOpenDisplay.restype=c.c_void_p;"
				+ "d=c.c_void_p(x.XOpenDisplay(None));x.XSetInputFocus(d,c.c_ulong(1),1,c.c_ulong(0));x.XCloseDisplay(d)").inheritIO().start().waitFor();
		java.awt.Robot r = new java.awt.Robot();
		r.setAutoDelay(30);
		// Moves the pointer to the window centre, presses Ctrl+L and, after half a second, types
		// the file name and Enter.
		r.mouseMove(mitte[0], mitte[1]);
		r.keyPress(KeyEvent.VK_CONTROL);
		r.keyPress(KeyEvent.VK_L);
		r.keyRelease(KeyEvent.VK_L);
		r.keyRelease(KeyEvent.VK_CONTROL);
		Thread.sleep(500);
		// Uppercasing gives letter key codes that type lowercase when pressed without Shift; the
		// names used need no Shift, and the line break becomes Enter.
		for (char c : (datei + "\n").toUpperCase().toCharArray()) {
			r.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			r.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
	}

	@Test
	void importLiestUtf8CsvUndMeldetFalscheDateien() throws Exception {
		Path dir = demoStarten("shimport");
		Files.write(dir.resolve("falsch.csv"), List.of("Liste", "Name,Vorname", "Hahn,Gerd"), StandardCharsets.UTF_8);
		// A title line, a semicolon header and two people. Jürgen's row has no phone and no
		// initials, and is later saved with initials JK.
		Files.write(dir.resolve("leute.csv"), List.of("Liste", "Vorname;Nachname;Mail;Telefon;Initial;Rolle",
				"Gerd;Hahn;gerd.hahn@example.org;0301111;GH;Standard", "Jürgen;Krämer;jk@example.org;;;Admin"), StandardCharsets.UTF_8);
		Files.write(dir.resolve("ohnemail.csv"), List.of("Liste", "Vorname;Nachname;Telefon", "Hans;Hut;0302"), StandardCharsets.UTF_8);
		// Written in windows-1252, so the file is not valid UTF-8; the import must still read
		// Möller correctly.
		Files.write(dir.resolve("ansi.csv"), List.of("Liste", "Vorname;Nachname;Mail", "Ute;Möller;um@example.org"), Charset.forName("windows-1252"));
		Stage t = tabelle(false);
		TableView<Person> tab = knoten(t, "tblStakeholder");
		meldungen.clear();
		importiere(t, "falsch.csv");
		warteBis(() -> !meldungen.isEmpty());
		assertTrue(meldungen.get(0).startsWith(Texte.$STC$importGescheitert1 + ": " + Texte.$STC$importGescheitert2 + "1")
				&& meldungen.get(0).contains("Kopfzeile"), meldungen.toString());
		assertEquals(2, tab.getItems().size());
		meldungen.clear();
		importiere(t, "leute.csv");
		// Two imported rows take the table from 2 to 4, and the success message reports 2; the
		// person stack stays empty.
		warteBis(() -> tab.getItems().size() == 4);
		assertEquals(List.of(Texte.$STC$importErfolgreich1 + ": 2" + Texte.$STC$importErfolgreich2), meldungen);
		assertTrue(TransferAdmin.stackPerson.isEmpty());
		// die Spalten eines früheren Imports gelten nicht: ohne Mail-Spalte keine Mail
		meldungen.clear();
		importiere(t, "ohnemail.csv");
		warteBis(() -> !meldungen.isEmpty());
		// ohnemail.csv adds no one: the next import of one person brings the table to 5.
		assertTrue(meldungen.get(0).contains("Keine Mail in Zeile 2"), meldungen.toString());
		// eine Windows-Datei (kein UTF-8) behält ihre Umlaute
		importiere(t, "ansi.csv");
		warteBis(() -> tab.getItems().size() == 5);
		assertTrue(tab.getItems().stream().anyMatch(p -> "Ute Möller".equals(p.getVorname() + " " + p.getNachname())));
		druecke(t, "btnOk");
		String datei = projektText(dir.resolve("Demo.acdoc"));
		// Imported people get ids 3 and 4 in file order.
		assertTrue(datei.contains("<Vorname>;Gerd;<Nachname>;Hahn;<Mail>;gerd.hahn@example.org;<ID>;3;<Initial>;GH;<Telefon>;0301111;<Rolle>;Standard;"));
		assertTrue(datei.contains("<Vorname>;Jürgen;<Nachname>;Krämer;<Mail>;jk@example.org;<ID>;4;<Initial>;JK;<Telefon>;;<Rolle>;Admin;"));
	}

	@Test
	void uebersichtIstNurLesbar() throws Exception {
		demoStarten("shlesen");
		Stage t = tabelle(true);
		// All four editing buttons are hidden, and a double-click on row 1 opens no edit window.
		for (String id : List.of("btnNeu", "btnImport", "btnDelete", "btnOk")) assertFalse(FxTest.<Button>knoten(t, id).isVisible(), id);
		doppelklick(knoten(t, "tblStakeholder"), 1);
		assertFalse(fx(() -> Window.getWindows().stream().anyMatch(w -> w instanceof Stage && "Stakeholder editieren".equals(((Stage) w).getTitle()))));
	}

	@Test
	void detailsZeigenDiePersonVomStapel() throws Exception {
		demoStarten("shinfo");
		// The info view takes its person from stackPerson, so person 1 is put there before the
		// FXML opens.
		fxRun(() -> TransferAdmin.stackPerson.setAll(StakeholderAdmin.getStakeholder(1)));
		oeffne("StakeholderInfo.fxml");
		Stage s = fenster("StakeholderInfo.fxml");
		assertEquals("Berg, Anna (AB)", FxTest.<Label>knoten(s, "lblTitel").getText());
		assertEquals(List.of("1", "AB", "anna.berg@example.org", "0301234", "CEO"), fx(() -> List.of("txtPid", "txtInitial", "txtMail", "txtTelefon", "txtRolle")
				.stream().map(id -> FxTest.<TextField>knotenFx(s, id).getText()).toList()));
	}
}
