/*
 * Tests for the main window. Each test starts the application through the FxTest helpers, presses
 * buttons found by their fx:id and then checks labels, tables, the messages collected in meldungen
 * and the files written to disk. Tests start it in one of three ways: with the demo project, with
 * a settings file that names no project or a missing one, or by calling Main.start directly. The
 * login tests share passwortEingeben, which double-clicks a row in tblLogin and fills the password
 * dialog.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;
import Admin.QuickClickAdmin;
import Admin.StakeholderAdmin;

import IO.Texte;

import Tools.Encrypt;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import javafx.scene.chart.PieChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

class MainWindowTest extends FxTest {

	/**
	 * Runs after every test, including failed ones, so that no window from one test is still open
	 * in the next.
	 */
	@AfterEach
	void aufraeumen() throws Exception {
		fensterSchliessen();
	}

	@Test
	void startLaedtProjektInsHauptfenster() throws Exception {
		demoStarten("start");
		Stage main = hauptfenster;
		assertTrue(fx(() -> ProjektAdmin.prjOk()));
		assertTrue(FxTest.<RadioButton>knoten(main, "rbShOk").isSelected());
		assertTrue(FxTest.<RadioButton>knoten(main, "rbAufgabenOk").isSelected());
		assertEquals("Demo", FxTest.<Label>knoten(main, "lblProjekt").getText());
		assertTrue(FxTest.<TextArea>knoten(main, "txtProjektInfo").getText().contains("Berg, Anna"));
		// For the demo project, the login table and the stakeholder map both hold two entries.
		assertEquals(2, FxTest.<TableView<?>>knoten(main, "tblLogin").getItems().size());
		assertFalse(FxTest.<PieChart>knoten(main, "pieStatus").getData().isEmpty());
		assertEquals(2, StakeholderAdmin.getStakeholderMap().size());
	}

	@Test
	void ohneProjektMeldetDerStartUndSperrtDieProjektmenues() throws Exception {
		// The temporary directory is created under appdata(), so each pass of the loop starts from
		// a project directory that holds no project file.
		Path dir = Files.createTempDirectory(appdata(), "leer");
		// kein Projekt gesetzt, oder eine Projektdatei, die es nicht gibt (sie hinterlässt keine leere Arbeitsdatei)
		for (String name : List.of("", "Fehlt")) {
			einstellungen(dir, name);
			// Clearing the messages first means the check below only sees messages from this
			// start.
			meldungen.clear();
			starten();
			assertTrue(meldungen.stream().anyMatch(m -> m.contains(Texte.$MC$keinProjekt + ": " + Texte.$MC$keinProjektGeoeffnet)), meldungen.toString());
			// Only the missing name can leave a file behind, so the check looks for Fehlt.acdoc in
			// the bootstrap subdirectory.
			assertFalse(Files.exists(appdata().resolve(BootstrapAdmin.$bootstrapSubDir).resolve("Fehlt.acdoc")));
			assertEquals(Texte.$MC$noOpenProject, FxTest.<Label>knoten(hauptfenster, "lblProjekt").getText());
			// The menu bar is found by its style class, and menu index 1 must be disabled while no
			// project is open.
			assertTrue(fx(() -> hauptfenster.getScene().getWindow() != null
					&& ((javafx.scene.control.MenuBar) hauptfenster.getScene().getRoot().lookup(".menu-bar")).getMenus().get(1).isDisable()));
		}
	}

	@Test
	void zweiterStartZeigtEinstellungenUndSpeichertSie() throws Exception {
		Path dir = Files.createTempDirectory(appdata(), "einst");
		// The settings name a project that does not exist and keyModus auto; later, after the
		// second save, the file must hold keyModus manu.
		einstellungen(dir, "Fehlt", "keyModus>>>auto");
		fxLater(() -> {
			try {
				// hauptfenster is assigned inside the lambda, so later helpers refer to the stage
				// this start uses.
				new Main().start(hauptfenster = new Stage());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Stage s = fenster("Einstellungen");
		meldungen.clear();
		// All mail fields are filled except the subject, which stays empty, so the first save has
		// exactly one error to report.
		fxRun(() -> {
			((CheckBox) s.getScene().getRoot().lookup("#chkSMTP")).setSelected(true);
			((TextField) s.getScene().getRoot().lookup("#txtHost")).setText("mail.local");
			((TextField) s.getScene().getRoot().lookup("#txtPort")).setText("2525");
			((TextField) s.getScene().getRoot().lookup("#txtUser")).setText("benutzer");
			((PasswordField) s.getScene().getRoot().lookup("#txtPasswort")).setText("mailgeheim");
			((TextField) s.getScene().getRoot().lookup("#txtAbsender")).setText("acdoc@mail.local");
			((TextField) s.getScene().getRoot().lookup("#txtBetreff")).setText("");
			((CheckBox) s.getScene().getRoot().lookup("#chkNetwork")).setSelected(true);
			((Button) s.getScene().getRoot().lookup("#btnSpeichern")).fire();
		});
		// ein leerer Betreff wird als fehlender Betreff gemeldet
		warteBis(() -> meldungen.stream().anyMatch(m -> m.contains("<Betreff>")));
		// Port 2525 is accepted, so only the subject may be reported.
		assertFalse(meldungen.stream().anyMatch(m -> m.contains("<Port>")), meldungen.toString());
		fxRun(() -> {
			((TextField) s.getScene().getRoot().lookup("#txtBetreff")).setText("Betreff: ");
			((Button) s.getScene().getRoot().lookup("#btnSpeichern")).fire();
		});
		// The settings file is read back after the second save; the subject is stored with its
		// trailing space, "Betreff: ".
		List<String> datei = Files.readAllLines(Path.of(BootstrapAdmin.getAcdocSETTINGpath()), StandardCharsets.UTF_8);
		assertTrue(datei.containsAll(List.of("keyHost>>>mail.local", "keyPort>>>2525", "keyMailUser>>>benutzer", "keySMTP>>>TRUE",
				"keyAbsender>>>acdoc@mail.local", "keyBetreff>>>Betreff: ", "keyNetworkmode>>>TRUE", "keyModus>>>manu",
				"keyMailPasswort>>>" + Encrypt.doEncryptPW("mailgeheim"))), datei.toString());
		// The password is stored only in the form Encrypt.doEncryptPW gives, never as plain text.
		assertFalse(datei.contains("keyMailPasswort>>>mailgeheim"));
	}

	@Test
	void loginSetztUndPrueftDasPasswort() throws Exception {
		demoStarten("login");
		TableView<?> login = knoten(hauptfenster, "tblLogin");
		// Stakeholder id 1 is Anna Berg; the same id is the key for the stakeholder map and for
		// Encrypt.checkPassword.
		int anna = 1;
		// erster Login: zwei ungleiche Eingaben werden abgelehnt, dann gesetzt
		passwortEingeben(login, anna, "eins", "zwei");
		assertTrue(meldungen.stream().anyMatch(m -> m.contains("nicht gleich")), meldungen.toString());
		// Passing null skips the double-click, so the password dialog must still be open after the
		// rejected pair.
		passwortEingeben(null, anna, "geheim", "geheim");
		assertEquals(Texte.$MC$loggedInAs + "Berg, Anna (AB)", FxTest.<Label>knoten(hauptfenster, "lblLoggedIn").getText());
		assertTrue(Encrypt.checkPassword(1, "geheim"));
		// The task table is filled while someone is logged in and must be empty again after
		// logout.
		assertFalse(FxTest.<TableView<?>>knoten(hauptfenster, "tblAufgaben").getItems().isEmpty());
		fxRun(() -> FxTest.<Button>knotenFx(hauptfenster, "btnLogout").fire());
		assertEquals(Texte.$MC$nichteingelogged, FxTest.<Label>knoten(hauptfenster, "lblLoggedIn").getText());
		assertTrue(FxTest.<TableView<?>>knoten(hauptfenster, "tblAufgaben").getItems().isEmpty());
		// zweiter Login: falsches Passwort abgelehnt, richtiges angenommen
		meldungen.clear();
		// Once a password is set, only the first field is filled, so pw2 is null.
		passwortEingeben(login, anna, "falsch", null);
		assertTrue(meldungen.stream().anyMatch(m -> m.contains("falsch")), meldungen.toString());
		passwortEingeben(null, anna, "geheim", null);
		assertEquals(Texte.$MC$loggedInAs + "Berg, Anna (AB)", FxTest.<Label>knoten(hauptfenster, "lblLoggedIn").getText());
	}

	/** Doppelklick auf die Person (wenn login != null) und Eingabe im Passwortfenster */
	private static void passwortEingeben(TableView<?> login, int personId, String pw1, String pw2) throws Exception {
		// The row is found as the index of the stakeholder object in the table items, so the click
		// does not depend on how the table is sorted.
		if (login != null) doppelklick(login, fx(() -> login.getItems().indexOf(StakeholderAdmin.getStakeholderMap().get(personId))));
		Stage s = fenster(Texte.$MC$passworteingeben);
		fxRun(() -> {
			((PasswordField) s.getScene().getRoot().lookup("#pwPasswort1")).setText(pw1);
			// A null pw2 leaves the second field as it is.
			if (pw2 != null) ((PasswordField) s.getScene().getRoot().lookup("#pwPasswort2")).setText(pw2);
			((Button) s.getScene().getRoot().lookup("#btnOk")).fire();
		});
	}

	@Test
	void passwortVergessenGibtCodeDenDasEntschluesselfeldZurueckgibt() throws Exception {
		demoStarten("vergessen");
		TableView<?> login = knoten(hauptfenster, "tblLogin");
		// Stakeholder 2 gets a password before the dialog opens.
		fxRun(() -> StakeholderAdmin.getStakeholderMap().get(2).setPasswort("alt"));
		meldungen.clear();
		doppelklick(login, fx(() -> login.getItems().indexOf(StakeholderAdmin.getStakeholderMap().get(2))));
		Stage s = fenster(Texte.$MC$passworteingeben);
		fxRun(() -> ((Button) s.getScene().getRoot().lookup("#btnVergessen")).fire());
		warteBis(() -> !meldungen.isEmpty());
		// The code is the second line of the first message; splitting on \R accepts any line-break
		// style, and trim removes the surrounding spaces.
		String verschluesselt = meldungen.get(0).split("\\R")[1].trim();
		// The expected value is the first key of QuickClickAdmin.stackQC, the entry left by the
		// forgotten-password action.
		String qc = QuickClickAdmin.stackQC.keySet().iterator().next();
		fxRun(() -> {
			// Pasting the code into txtIn of the main window and firing btnDo must give back
			// exactly that key.
			FxTest.<TextField>knotenFx(hauptfenster, "txtIn").setText(verschluesselt);
			FxTest.<Button>knotenFx(hauptfenster, "btnDo").fire();
		});
		assertEquals(qc, FxTest.<TextField>knoten(hauptfenster, "txtOut").getText());
		fxRun(() -> {
			// Input that is not a code from the dialog must leave txtOut empty.
			FxTest.<TextField>knotenFx(hauptfenster, "txtIn").setText("~GHIJK");
			FxTest.<Button>knotenFx(hauptfenster, "btnDo").fire();
		});
		assertEquals("", FxTest.<TextField>knoten(hauptfenster, "txtOut").getText());
	}

	@Test
	void adminWerkzeugVerschluesseltDieEingabe() throws Exception {
		// The tool window is opened from dummyKey.fxml and then found by that name as its title.
		dummyKeyController c = oeffne("dummyKey.fxml");
		Stage s = fenster("dummyKey.fxml");
		fxRun(() -> {
			((TextField) s.getScene().getRoot().lookup("#txtIn")).setText("Klartext");
			((Button) s.getScene().getRoot().lookup("#btnDo")).fire();
		});
		// Here txtOut is a TextArea, and it must show the same result as Encrypt.doEncryptPW for
		// the input.
		assertEquals(Encrypt.doEncryptPW("Klartext"), FxTest.<TextArea>knoten(s, "txtOut").getText());
		assertTrue(c != null);
	}
}
