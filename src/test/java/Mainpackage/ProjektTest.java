/*
 * Tests for creating, editing, opening, closing and locking projects. Each test calls the menu
 * handlers of the current MainController and drives the dialogs they open by fx:id. The small
 * helpers set field values, read labels and the logo URL, and copy bundled images next to the
 * project. oeffnenUndWaehlen and oeffnen run the open dialog by selecting a file name in
 * tblProjekte. The checks look at dialog labels, the ProjektAdmin state, meldungen, and the files
 * in the project directory: acdoc or acdox, the logged-in marker and the Backup folder.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AufgabenAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import IO.LockProjekt;
import IO.Texte;

import FenteMex.TransferAdmin;

import Objekte.ClassPfad;
import Objekte.Login;
import Objekte.Person;
import Objekte.Projekt;
import Objekte.SearchComboBox;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

class ProjektTest extends FxTest {

	/**
	 * Reads the static field on every call, so after a restart it returns the controller of the
	 * latest start.
	 */
	private static final MainController MC() {
		return MainController.MC;
	}

	/**
	 * Field values are set inside fxRun, so the dialog's own input handling runs as it would for
	 * typed input.
	 */
	private static void text(Stage st, String id, String wert) throws Exception {
		TextField f = knoten(st, id);
		fxRun(() -> f.setText(wert));
	}

	private static void datum(Stage st, String id, LocalDate wert) throws Exception {
		DatePicker d = knoten(st, id);
		fxRun(() -> d.setValue(wert));
	}

	/**
	 * Looks the label up by id in the main window's scene.
	 */
	private static String hauptText(String id) throws Exception {
		return fx(() -> ((Label) hauptfenster.getScene().lookup("#" + id)).getText());
	}

	/**
	 * The image URL ends in the file name that was loaded, so the tests can tell which logo file
	 * was used.
	 */
	private static String logoUrl() throws Exception {
		return fx(() -> ((ImageView) hauptfenster.getScene().lookup("#imgLogo")).getImage().getUrl());
	}

	/**
	 * True while any showing Stage has exactly this title; it is used to wait until a window has
	 * closed itself.
	 */
	private static boolean offen(String titel) {
		return Window.getWindows().stream().anyMatch(w -> w instanceof Stage && w.isShowing() && titel.equals(((Stage) w).getTitle()));
	}

	private static void kopiereBild(String bild, Path ziel) throws Exception {
		// The image comes from /bilder on the classpath; Files.copy without options fails if the
		// target already exists.
		try (InputStream in = FxTest.class.getResourceAsStream("/bilder/" + bild)) {
			Files.copy(in, ziel);
		}
	}

	/** Datei - Projekt öffnen: wählt die Datei in der Liste (Vorschau) und gibt das Fenster zurück */
	private static Stage oeffnenUndWaehlen(String datei) throws Exception {
		// Opening the dialog goes through fxLater, and the window is then found by its title.
		fxLater(() -> MC().onmiOeffnen(null));
		Stage st = fenster("Projekt öffnen");
		TableView<ClassPfad> tbl = knoten(st, "tblProjekte");
		// orElseThrow makes the test fail at once if the file is not listed.
		fxRun(() -> tbl.getSelectionModel().select(
				tbl.getItems().stream().filter(p -> p.getName().equals(datei)).findFirst().orElseThrow()));
		return st;
	}

	private static void oeffnen(String datei) throws Exception {
		Stage st = oeffnenUndWaehlen(datei);
		druecke(st, "btnOk");
		// The wait ends only when both are true: the dialog has closed and a project is loaded.
		warteBis(() -> !st.isShowing() && ProjektAdmin.prjOk());
	}

	@Test
	void neuesProjektAnlegen() throws Exception {
		Path dir = Files.createTempDirectory(appdata(), "neu");
		einstellungen(dir, "");
		starten();
		// With an empty project name in the settings, no project is open after the start.
		assertFalse(fx(() -> ProjektAdmin.prjOk()));
		kopiereBild("logo.png", dir.resolve("Neu.png"));  // so legt "Auswählen" das Logo neben das Projekt

		fxLater(() -> MC().onmiNeu(null));
		Stage st = fenster("Neues Projekt");
		text(st, "txtVorname", "Lea");
		text(st, "txtNachname", "Lang");
		text(st, "txtInitial", "LL");
		text(st, "txtMail", "lea.lang@example.org");
		text(st, "txtTelefon", "0301");
		text(st, "txtPasswort1", "geheim");
		text(st, "txtPasswort2", "gehiem");
		text(st, "txtBeschreibung", "Neues Vorhaben");
		text(st, "txtLogo", "Neu.png");
		meldungen.clear();
		druecke(st, "btnOk");  // Projektname und Zeitraum fehlen, Passwörter verschieden
		// All three errors must appear in a single message that starts with "Eingabefehler".
		assertTrue(meldungen.get(0).startsWith("Eingabefehler") && meldungen.get(0).contains("Projektname")
				&& meldungen.get(0).contains("Start- oder Enddatum fehlt") && meldungen.get(0).contains("Passwörter"), meldungen.toString());
		// After the rejected input the dialog stays open, so the same window can be corrected and
		// confirmed.
		assertTrue(st.isShowing());
		text(st, "txtPasswort2", "geheim");
		datum(st, "txtStart", LocalDate.of(2025, 1, 1));
		datum(st, "txtEnde", LocalDate.of(2025, 6, 30));
		// The rejected OK did not write a project file.
		assertFalse(Files.exists(dir.resolve("Neu.acdoc")));

		text(st, "txtProjektName", "Neu");
		druecke(st, "btnOk");
		warteBis(() -> !st.isShowing() && "Neu".equals(((Label) hauptfenster.getScene().lookup("#lblProjekt")).getText()));
		// The project file holds tags in angle brackets, each followed by its value, separated by
		// semicolons.
		assertTrue(projektText(dir.resolve("Neu.acdoc")).contains("<Projektname>;Neu;<Beschreibung>;Neues Vorhaben;"));
		// The logo is loaded from Neu.png next to the project file.
		assertTrue(logoUrl().endsWith("/Neu.png"), logoUrl());
		assertTrue(FxTest.<RadioButton>knoten(hauptfenster, "rbPrjOk").isSelected());
		assertTrue(FxTest.<RadioButton>knoten(hauptfenster, "rbShOk").isSelected());
		assertTrue(FxTest.<TextArea>knoten(hauptfenster, "txtProjektInfo").getText().contains("Lang, Lea (LL)"));

		// die Projektleitung meldet sich mit ihrem Passwort an
		doppelklick(knoten(hauptfenster, "tblLogin"), 0);
		Stage pw = fenster(Texte.$MC$passworteingeben);
		PasswordField pw1 = knoten(pw, "pwPasswort1");
		fxRun(() -> pw1.setText("geheim"));
		druecke(pw, "btnOk");
		warteBis(() -> Login.getPersonLoggedIn() != null);
		assertEquals("Lang", Login.getPersonLoggedIn().getNachname());
		// Logging out leaves no logged-in person behind.
		fxRun(() -> MC().logout());
	}

	@Test
	void projektBearbeiten() throws Exception {
		Path dir = demoStarten("edit");
		// The image is copied under the project name with a jpg extension, so the edited logo
		// differs from the demo's Demo.png.
		kopiereBild("ampelrot.jpg", dir.resolve("Demo.jpg"));

		fxLater(() -> MC().onmiEdit(null));
		Stage st = fenster("Projekt bearbeiten");
		assertEquals("Demoprojekt", FxTest.<TextField>knoten(st, "txtBeschreibung").getText());
		text(st, "txtBeschreibung", "Geänderte Beschreibung");
		datum(st, "txtStart", LocalDate.of(2024, 2, 1));
		datum(st, "txtEnde", LocalDate.of(2025, 3, 31));
		text(st, "txtLogo", "Demo.jpg");
		SearchComboBox<String> combo = knoten(st, "comboLeitung");
		assertTrue(combo.isVisible());
		fxRun(() -> {
			// Typing d and o as KEY_TYPED events filters the leader list down to Carl Dorn alone.
			for (String c : List.of("d", "o")) combo.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, c, "", KeyCode.UNDEFINED, false, false, false, false));
		});
		assertEquals(List.of("Dorn, Carl (CD)"), fx(() -> List.copyOf(combo.getItems())));
		fxRun(() -> combo.getSelectionModel().select(0));
		// Choosing a leader fills the person fields, for example the first name Carl.
		assertEquals("Carl", FxTest.<TextField>knoten(st, "txtVorname").getText());
		druecke(st, "btnOk");
		warteBis(() -> !st.isShowing());
		String info = fx(() -> ((TextArea) hauptfenster.getScene().lookup("#txtProjektInfo")).getText());
		assertTrue(info.contains("Geänderte Beschreibung") && info.contains("Dorn, Carl") && info.contains("01.02.2024 - 31.03.2025"), info);
		assertTrue(logoUrl().endsWith("/Demo.jpg"), logoUrl());
		assertFalse(fx(() -> ProjektAdmin.xChanged()));

		// schließen und wieder öffnen (Doppelklick in der Liste)
		fxRun(() -> MC().onmiSchliessen(null));
		assertFalse(fx(() -> ProjektAdmin.prjOk()));
		Stage auf = oeffnenUndWaehlen("Demo.acdoc");
		TableView<?> tbl = knoten(auf, "tblProjekte");
		// A double-click on the selected row opens the project without pressing OK.
		doppelklick(tbl, fx(() -> tbl.getSelectionModel().getSelectedIndex()));
		warteBis(() -> !auf.isShowing() && ProjektAdmin.prjOk());
		Projekt p = ProjektAdmin.getAktPrj();
		// The values are read after reopening the file, so the new description, dates, logo and
		// leader id 2 (Carl Dorn) must have reached the project file.
		assertEquals(List.of("Geänderte Beschreibung", LocalDate.of(2024, 2, 1), LocalDate.of(2025, 3, 31), "Demo.jpg", 2),
				List.of(p.getBeschreibung(), p.getStartD(), p.getPlanD(), p.getLogo(), p.getProjektLeiterId()));
		assertTrue(logoUrl().endsWith("/Demo.jpg"), logoUrl());
	}

	@Test
	void projektOeffnen() throws Exception {
		Path dir = demoStarten("open");
		// The second project is the demo text with only its name and description replaced, so it
		// has the same people and dates.
		projektDatei(dir, "Zweit", demoText().replace("Demo;<Beschreibung>;Demoprojekt", "Zweit;<Beschreibung>;Zweites Projekt"));
		fxRun(() -> MC().onmiSchliessen(null));

		Stage st = oeffnenUndWaehlen("Zweit.acdoc");
		TableView<ClassPfad> tbl = knoten(st, "tblProjekte");
		// The names are sorted before comparing, so the order of the list does not matter.
		assertEquals(List.of("Demo.acdoc", "Zweit.acdoc"), fx(() -> tbl.getItems().stream().map(ClassPfad::getName).sorted().collect(Collectors.toList())));
		// The preview shows the dates as yyyy-MM-dd joined by " / ", while the main window shows
		// dd.MM.yyyy.
		assertEquals(List.of("Zweit", "Zweites Projekt", "Berg, Anna (AB)", "2024-01-01 / 2024-12-31", "2 beteilgte Stakholder"),
				fx(() -> List.of("lblProjekt", "lblBeschreibung", "lblLeitung", "lblStartende", "lblAnzBeteiligte").stream()
						.map(id -> ((Label) st.getScene().lookup("#" + id)).getText()).collect(Collectors.toList())));
		// die Liste aus dem Dateidialog ersetzt die gewählte Zeile ohne Ausnahme
		fxFehler.clear();
		fxLater(() -> FxTest.<Button>knotenFx(st, "btnProjekte").fire());
		// Sends ctrl+l until dialogTaste reports success, at most 100 tries 200 ms apart (about 20
		// seconds).
		for (int i = 0; i < 100 && !dialogTaste("Projekt auswählen", "ctrl+l"); i++) Thread.sleep(200);
		Thread.sleep(1000);
		// After a one-second pause ctrl+l is sent once more before the path is typed.
		dialogTaste("Projekt auswählen", "ctrl+l");
		// xdotool types the absolute path of Demo.acdoc with 30 ms between keys.
		new ProcessBuilder("xdotool", "type", "--delay", "30", dir.resolve("Demo.acdoc").toString()).inheritIO().start().waitFor();
		dialogBestaetigen("Projekt auswählen", "Return");
		// The chosen file replaces the list, which then holds one entry.
		warteBis(() -> tbl.getItems().size() == 1);
		assertEquals(List.of(), fxFehler);
		druecke(st, "btnBack");  // Zurück: es bleibt kein Projekt offen
		warteBis(() -> !st.isShowing());
		assertFalse(fx(() -> ProjektAdmin.prjOk()));
		assertEquals(Texte.$MC$noOpenProject, hauptText("lblProjekt"));

		meldungen.clear();
		oeffnen("Zweit.acdoc");
		assertEquals("Zweit", hauptText("lblProjekt"));
		// The success message must start with "Projekt geladen".
		assertTrue(meldungen.stream().anyMatch(m -> m.startsWith("Projekt geladen")), meldungen.toString());
		assertEquals(2, StakeholderAdmin.getStakeholderMap().size());
	}

	@Test
	void schliessenUndOeffnenImNetzwerkmodus() throws Exception {
		// The demo is started with network mode switched on in the settings.
		Path dir = demoStarten("rund", "keyNetworkmode>>>TRUE");
		try {
			Path offen = dir.resolve("Demo.acdoc"), gesperrt = dir.resolve("Demo.acdox"), marker = dir.resolve("Demouserloggedin");
			// While the project is open in network mode, only the acdox file exists, next to the
			// Demouserloggedin marker.
			assertTrue(Files.exists(gesperrt) && !Files.exists(offen) && Files.exists(marker));
			fxRun(() -> MC().onmiSpeichern(null));
			// Saving first makes vorher the saved state, the basis for the comparison after
			// reopening.
			String vorher = projektText(gesperrt);

			fxRun(() -> MC().onmiSchliessen(null));
			// Closing brings back the acdoc name and removes the marker.
			assertTrue(Files.exists(offen) && !Files.exists(gesperrt) && !Files.exists(marker));

			oeffnen("Demo.acdoc");
			assertTrue(Files.exists(gesperrt) && !Files.exists(offen) && Files.exists(marker));
			try (var b = Files.list(dir.resolve("Backup"))) {
				// After closing and reopening, the Backup folder holds exactly these two numbered
				// copies.
				assertEquals(List.of("Demo.bak001", "Demo.bak002"), b.map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList()));
			}
			assertEquals(List.of("Berg, Anna (AB)", "Dorn, Carl (CD)"),
					StakeholderAdmin.getStakeholderList().stream().map(Person::getFullname).sorted().collect(Collectors.toList()));
			assertEquals("DEV", OrganisationAdmin.orgList.get(0).getOrgInitial());
			assertTrue(AufgabenAdmin.aufgabenMap.keySet().containsAll(List.of("1", "1.1")), AufgabenAdmin.aufgabenMap.keySet().toString());
			fxRun(() -> MC().onmiSpeichern(null));
			// Saving the reloaded project gives the same text, so people, organisations and tasks
			// survive the round trip unchanged.
			assertEquals(vorher, projektText(gesperrt));

			// ein zweiter Benutzer (eigene Instanz ohne offenes Projekt) öffnet die gesperrte Datei: nur lesend
			fxRun(() -> {
				LockProjekt.resetLockStatus();
				ProjektAdmin.resetOk();
			});
			meldungen.clear();
			// The locked file is opened directly by its acdox name.
			oeffnen("Demo.acdox");
			assertTrue(LockProjekt.wasProjektLocked());
			assertTrue(meldungen.stream().anyMatch(m -> m.startsWith("Projekt gelockt")), meldungen.toString());
			fxRun(() -> MC().onmiSchliessen(null));
			// Closing the read-only copy leaves the lock file in place and does not bring back the
			// acdoc name.
			assertTrue(Files.exists(gesperrt) && !Files.exists(offen));
		} finally {
			LockProjekt.resetLockStatus();  // keine Sperre in die nächsten Tests tragen
		}
	}

	@Test
	void projektOhneLogoUndBeschreibung() throws Exception {
		Path dir = Files.createTempDirectory(appdata(), "leer");
		// The demo text with an empty description and no logo name.
		projektDatei(dir, "Leer", demoText().replace("Demo;<Beschreibung>;Demoprojekt;", "Leer;<Beschreibung>;;").replace("Demo.png", ""));
		einstellungen(dir, "Leer");
		starten();
		// The first pass checks the values after the start; the second checks them after saving,
		// closing and reopening, so the empty fields must survive the file round trip.
		for (int i = 0; i < 2; i++) {
			Projekt p = ProjektAdmin.getAktPrj();
			// Leader id 1 and the 2024 dates come unchanged from the demo text.
			assertEquals(List.of("Leer", "", 1, LocalDate.of(2024, 1, 1), LocalDate.of(2024, 12, 31), ""),
					List.of(p.getName(), p.getBeschreibung(), p.getProjektLeiterId(), p.getStartD(), p.getPlanD(), p.getLogo()));
			fxRun(() -> MC().onmiSpeichern(null));
			fxRun(() -> MC().onmiSchliessen(null));
			oeffnen("Leer.acdoc");
		}
	}

	@Test
	void fensterSchliessenSichImInitialize() throws Exception {
		demoStarten("zu");
		antwortJa = false;  // neues Projekt, das offene aber nicht schließen
		try {
			// trEdit is set to false before prjneuoredit.fxml is opened.
			TransferAdmin.trEdit = false;
			oeffne("prjneuoredit.fxml");
			// The window closes itself during initialisation, so the test only waits until no
			// window with that title is showing.
			warteBis(() -> !offen("prjneuoredit.fxml"));
		} finally {
			// The answer is reset in finally, so later dialogs are answered with yes again.
			antwortJa = true;
		}
		// The settings point to a project directory that does not exist.
		einstellungen(appdata().resolve("gibtsnicht"), "");
		starten();
		meldungen.clear();
		oeffne("projektopen.fxml");
		warteBis(() -> !offen("projektopen.fxml"));
		// The open dialog closes itself, and its first message must start with "Ungültiges
		// Projektverzeichnis".
		assertTrue(meldungen.get(0).startsWith("Ungültiges Projektverzeichnis"), meldungen.toString());
	}
}
