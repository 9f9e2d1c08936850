/*
 * Tests the task-update workflow end to end through the JavaFX windows: a demo project gains a
 * third person, the update window for task 1 is opened, a kind is chosen, recipients are moved by
 * double-click and the update is created. The tests then check the stored updates, the quick-click
 * codes per recipient and update number, attachments copied into the project folder, kudos, mails
 * sent to a local GreenMail SMTP server, and the windows that a quick-click code opens. Data
 * reaches the windows through static TransferAdmin stacks, which must be filled before a window is
 * opened. Helpers inherited from FxTest run code on the FX thread, and fenster is given either an
 * FXML name or a window title.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AufgabenAdmin;
import Admin.ProjektAdmin;
import Admin.QuickClickAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;

import Objekte.AttachmentClass;
import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.ClassPfad;
import Objekte.Login;
import Objekte.QCInfoPack;

import Tools.Encrypt;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class UpdateQuickClickTest extends FxTest {

	/** Demo-Projekt mit einer dritten Person (Eva Falk, C in Aufgabe 1) und optionalen Zusatzzeilen */
	private static Path projekt(String ordner, String anhang, String... zeilen) throws Exception {
		// String.replace changes every occurrence: Eva Falk is inserted as person 3 before the
		// Carl record, and each "<I>;2;" gets "<C>;3;" in front, so person 3 becomes a C of task
		// 1.
		String text = demoText().replace("<Person>;<Vorname>;Carl", "<Person>;<Vorname>;Eva;<Nachname>;Falk;<Mail>;eva.falk@example.org;"
				+ "<ID>;3;<Initial>;EF;<Telefon>;;<Rolle>;Standard;<PW>;;<Kudos>;0;<DEL>;ok;<EOL>;\n<Person>;<Vorname>;Carl")
				.replace("<I>;2;", "<C>;3;<I>;2;") + anhang;
		// Each test gets its own project folder under appdata, prefixed with the given name.
		Path dir = Files.createTempDirectory(appdata(), ordner);
		projektDatei(dir, "Demo", text);
		einstellungen(dir, "Demo", zeilen);
		// Starting only after the project file and settings are written lets the loaded data
		// include Eva and the extra settings lines.
		starten();
		// Person 1 is the author of every update the tests create; the info-window test below
		// shows id 1 as "Berg, Anna (AB)".
		fxRun(() -> Login.setPersonLoggedIn(StakeholderAdmin.getStakeholderMap().get(1)));
		return dir;
	}

	private static Aufgabe aufgabe1() {
		return AufgabenAdmin.aufgabenMap.get("1");
	}

	/** Update-Fenster zu Aufgabe 1 wie AufgabenController es öffnet */
	private static AufgabenUpdateController updateFenster() throws Exception {
		// The stack is cleared so task 1 is the only entry; update number 0 goes with opening the
		// window for a new update, while the info test sets 2 to show an existing one.
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(aufgabe1());
		TransferAdmin.trAufgabenUpdateNr = 0;
		return oeffne("aufgabenupdate.fxml");
	}

	/** Art wählen, Empfänger per Doppelklick (Zeilen der Beteiligten), Text, optional Anhang, dann erstellen */
	private static void erstellen(AufgabenUpdateController c, String radio, String text, Path anhang, int... zeilen) throws Exception {
		Stage s = fenster("aufgabenupdate.fxml");
		fxRun(() -> ((RadioButton) s.getScene().lookup("#" + radio)).fire());
		TableView<?> src = knoten(s, "tblRACIsrc");
		TableView<?> empf = knoten(s, "tblRACIempf");
		for (int i = 0; i < zeilen.length; i++) {
			// The loop expects each double-click to move a row out of the source table, so later
			// rows shift up; subtracting i keeps the caller's original row numbers, e.g. rows {1,
			// 2} are clicked as 1 then 1, with the recipient count expected to reach 1 then 2.
			int zeile = zeilen[i] - i, soll = i + 1;
			fxRun(() -> src.getSelectionModel().clearAndSelect(zeile));
			doppelklick(src, zeile);
			// The double-click is handled asynchronously, so the loop waits for the recipients
			// table to grow before the next pick.
			warteBis(() -> empf.getItems().size() == soll);
		}
		fxRun(() -> {
			if (anhang != null) {
				// The attachment goes straight into the controller's list with name, absolute path
				// and parent folder, bypassing any file dialog.
				ClassPfad p = new ClassPfad();
				p.setName(anhang.getFileName().toString());
				p.setAbsolute(anhang.toString());
				p.setPfad(anhang.getParent().toString());
				c.attachments.add(p);
			}
			((TextArea) s.getScene().lookup("#txtText")).setText(text);
			((Button) s.getScene().lookup("#btnErstellen")).fire();
		});
		// A successful create closes the window, so a still-open window means the update was
		// rejected.
		assertFalse(s.isShowing());
	}

	/**
	 * Collects the quick-click packs for one user and update number; callers read get(0) and
	 * expect exactly one match.
	 */
	private static List<QCInfoPack> codes(int userId, int nr) {
		List<QCInfoPack> l = new ArrayList<>();
		for (QCInfoPack p : QuickClickAdmin.stackQC.values())
			if (p.getUserId() == userId && p.getAufgabeUpdateNr() == nr) l.add(p);
		return l;
	}

	/** Code im Quick-Click-Fenster eingeben und ausführen (ohne zu warten: die Aktion öffnet modale Fenster) */
	private static void quickClick(String code) throws Exception {
		oeffne("quickclick.fxml");
		Stage s = fenster("quickclick.fxml");
		fxRun(() -> ((TextField) s.getScene().lookup("#txtCode")).setText(code));
		fxLater(((Button) s.getScene().lookup("#btnCode"))::fire);
	}

	@Test
	void neuesUpdateJederArtMitAnhangUndCodes() throws Exception {
		Path dir = projekt("upd", "");
		Files.createDirectories(dir.resolve("Attachments"));
		Path anhang = Files.writeString(appdata().resolve("bericht.txt"), "Bericht");
		// Each row holds the radio-button id, the stored update type and the expected quick-click
		// type.
		String[][] arten = {{"radioUpdate", "Update", "QCUpdate"}, {"radioInfo", "Info", "QCinfo"}, {"radioFrage", "Frage", "QCfrage"},
				{"radioAction", "Aktion", "QChandeln"}, {"radioDecide", "Beschluss", "QCdecide"}, {"radioKudo", "Kudo", "QCkudo"}};
		for (int i = 0; i < arten.length; i++) {
			AufgabenUpdateController c = updateFenster();
			// Only the first text has a line break, so the save-and-restart check at the end can
			// confirm it survives.
			String text = i == 0 ? "Text 0\nzweite Zeile" : "Text " + i;
			// No row is picked here, yet the list of C for this update is later asserted to be [2,
			// 3].
			if (i == 0) erstellen(c, arten[i][0], text, anhang);
			else erstellen(c, arten[i][0], text, i == 1 ? anhang : null, 1);
			// Updates are appended in creation order, so index i is the one just made, and its
			// update number is i + 1.
			AufgabenUpdate u = aufgabe1().getAufgabenUpdates().get(i);
			assertEquals(arten[i][1], u.getTyp());
			assertEquals(text, u.getText());
			assertTrue(u.getListOfC().contains(2));
			assertEquals(arten[i][2], codes(2, i + 1).get(0).getTyp());
		}
		assertEquals(List.of(2, 3), aufgabe1().getAufgabenUpdates().get(0).getListOfC().sorted());
		// Only the Info update (i == 1) was given the attachment.
		assertEquals(List.of("bericht.txt"), aufgabe1().getAufgabenUpdates().get(1).getListOfAttachements());
		assertTrue(Files.exists(dir.resolve("Attachments").resolve("bericht.txt")));
		// The single Kudo update to person 2 raised that person's kudos to 1.
		assertEquals(1, StakeholderAdmin.getStakeholderMap().get(2).getKudos());

		// ein Anhang, der nicht kopiert werden kann: Meldung, kein Update
		AufgabenUpdateController c = updateFenster();
		Stage s = fenster("aufgabenupdate.fxml");
		meldungen.clear();
		fxRun(() -> {
			((RadioButton) s.getScene().lookup("#radioInfo")).fire();
			ClassPfad p = new ClassPfad();
			p.setName("fehlt.txt");
			p.setAbsolute(appdata().resolve("fehlt.txt").toString());
			// The path points at a file that was never written, so copying must fail.
			c.attachments.add(p);
			((TextArea) s.getScene().lookup("#txtText")).setText("mit fehlendem Anhang");
			((Button) s.getScene().lookup("#btnErstellen")).fire();
		});
		assertTrue(meldungen.get(0).startsWith("Anhang nicht kopiert"), meldungen.toString());
		// The failed create leaves the count at the six updates from the loop.
		assertEquals(6, aufgabe1().getAufgabenUpdates().size());
		// The update window stays open after the failed create and is closed here.
		fensterSchliessen();

		// der Text mit Zeilenumbruch wird nach Speichern und Neustart wieder gelesen
		fxRun(() -> IO.BackupRestore.saveDatabase());
		starten();
		assertEquals("Text 0\nzweite Zeile", aufgabe1().getAufgabenUpdates().get(0).getText());
	}

	@Test
	void mailAnZweiEmpfaengerMitIhremCode() throws Exception {
		int port;
		// Binding port 0 yields a free port; the socket is closed again so GreenMail can bind it.
		try (ServerSocket so = new ServerSocket(0)) {
			port = so.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
		smtp.start();
		try {
			projekt("mail", "", "keySMTP>>>TRUE", "keyPort>>>" + port, "keyAbsender>>>projekt@acdoc.example");
			// No recipient is picked, and two mails are expected, one each for persons 2 and 3.
			erstellen(updateFenster(), "radioUpdate", "Meilenstein erreicht", null);
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(2, mails.length);
			for (MimeMessage m : mails) {
				String an = m.getRecipients(Message.RecipientType.TO)[0].toString();
				// The recipient whose address starts with "carl" is person 2; the other is Eva,
				// person 3.
				int id = an.startsWith("carl") ? 2 : 3;
				assertEquals(StakeholderAdmin.getStakeholderMap().get(id).getMail(), an);
				assertEquals("projekt@acdoc.example", m.getFrom()[0].toString());
				String code = codes(id, 1).get(0).getCode();
				assertTrue(m.getSubject().startsWith("ACDOC-Msg: ") && m.getSubject().contains(code), m.getSubject());
				// Each recipient's own code is entered, the info window it opens is confirmed, and
				// the code must then leave the stack.
				quickClick(code);
				druecke(fenster("Nur zur information1 / 1"), "btnOk");
				warteBis(() -> !QuickClickAdmin.stackQC.containsKey(code));
			}
			// Kudos danken, statt eine Entscheidung zu verlangen
			erstellen(updateFenster(), "radioKudo", "Danke", null, 1);
			// Mail delivery is awaited because it can finish after the window closes.
			warteBis(() -> smtp.getReceivedMessages().length == 3);
			MimeMessage kudo = smtp.getReceivedMessages()[2];
			assertTrue(kudo.getSubject().contains("Kudos") && ((String) kudo.getContent()).contains("Danke"), kudo.getSubject());
			assertFalse((kudo.getSubject() + kudo.getContent()).contains("Entscheidung"));
		} finally {
			// The server is stopped and windows closed even when an assertion fails, so later
			// tests start clean.
			smtp.stop();
			fensterSchliessen();
		}
	}

	@Test
	void quickClickCodesFuehrenIhreAktionAus() throws Exception {
		projekt("qc", "");
		// Both updates go to row 1 only; their codes for user 2 carry update numbers 1 and 2.
		erstellen(updateFenster(), "radioFrage", "Wann ist die Abnahme?", null, 1);
		erstellen(updateFenster(), "radioKudo", "Danke für die Hilfe", null, 1);
		String frage = codes(2, 1).get(0).getCode();
		String kudo = codes(2, 2).get(0).getCode();

		// Frage: Kleinbuchstaben ohne Striche, Anmeldung als Empfänger, Antwort über das Feedback-Fenster
		quickClick(frage.toLowerCase().replace("-", ""));
		Stage upd = fenster("Beantwortung der Frage: ");
		// Entering the code logs in the code's recipient, person 2.
		assertEquals(2, Login.getPersonLoggedIn().getId());
		TableView<?> tbl = knoten(upd, "tblAufgUpdate");
		fxRun(() -> tbl.getSelectionModel().select(0));
		doppelklick(tbl, 0);
		Stage fb = fenster("Update Antwort");
		fxRun(() -> ((TextField) fb.getScene().lookup("#txtFeedback")).setText("Am Freitag"));
		druecke(fb, "btnOk");
		druecke(upd, "btnOk");
		warteBis(() -> !QuickClickAdmin.stackQC.containsKey(frage));
		assertEquals("beantwortet", aufgabe1().getAufgabenUpdates().get(0).getStatus());
		// The answer is stored as a new update at index 2, after the question and the kudo.
		assertEquals("Am Freitag", aufgabe1().getAufgabenUpdates().get(2).getText());

		// Kudo über die Quick-Click-Liste des Hauptfensters
		fxRun(() -> MainController.MC.updateQCList());
		TableView<QCInfoPack> liste = knoten(hauptfenster, "tblQC");
		// After the question's code was used, only the kudo code is left in the main window's
		// list.
		assertEquals(List.of(kudo), liste.getItems().stream().map(QCInfoPack::getCode).toList());
		fxRun(() -> liste.getSelectionModel().select(0));
		doppelklick(liste, 0);
		Stage danke = fenster("Vielen Dank für deinen Support bei!1 -Demo gesamt");
		assertTrue(FxTest.<TextArea>knoten(danke, "txtDanke").getText().contains("Anna Berg möchte sich bei Ihnen/Dir bedanken"));
		druecke(danke, "btnOk");
		warteBis(() -> !QuickClickAdmin.stackQC.containsKey(kudo));

		// Passwort-Reset
		String pw = fx(() -> QuickClickAdmin.pushQC_Passwort(1));
		quickClick(pw);
		Stage pwf = fenster("Passwort eingeben");
		fxRun(() -> {
			((PasswordField) pwf.getScene().lookup("#pwPasswort1")).setText("neu");
			((PasswordField) pwf.getScene().lookup("#pwPasswort2")).setText("neu");
		});
		druecke(pwf, "btnOk");
		assertTrue(fx(() -> Encrypt.checkPassword(1, "neu")));

		// unbekannte und zu kurze Codes werden abgewiesen
		for (String falsch : new String[]{"ABCD-EFGH-IJKL", "AB1"}) {
			meldungen.clear();
			quickClick(falsch);
			warteBis(() -> meldungen.stream().anyMatch(m -> m.contains("Diesem Code konnte keine Aktion zugeordnet werden")));
			fensterSchliessen();
		}
	}

	@Test
	void updateDetailsNachNummerMitAnhang() throws Exception {
		// Update 2 carries the attachment plan.txt, and update 3 answers update 1 through its Ref
		// field.
		String upd = "<Sektion>;<SektionAufgUpd#1>;<EOL>;\n"
				+ "<Aufgabe>;<Nr>;1;<Ref>;0;<AutorId>;1;<Datum>;01.03.2024;<Typ>;Frage;<Text>;Wann?;<Status>;beantwortet;<C>;2;<EOL>\n"
				+ "<Aufgabe>;<Nr>;2;<Ref>;0;<AutorId>;1;<Datum>;02.03.2024;<Typ>;Info;<Text>;Plan anbei;<Status>;offen;<C>;2;<Anhang>;plan.txt;<EOL>\n"
				+ "<Aufgabe>;<Nr>;3;<Ref>;1;<AutorId>;2;<Datum>;03.03.2024;<Typ>;Antwort;<Text>;Morgen;<Status>;Antwort;<EOL>\n"
				+ "</Sektion>;<EOL>;\n";
		Path dir = Files.createTempDirectory(appdata(), "info");
		// The task line's "<Upd?>" flag is switched from FALSE to TRUE alongside the added update
		// section.
		projektDatei(dir, "Demo", demoText().replace("<I>;2;<Upd?>;FALSE", "<I>;2;<Upd?>;TRUE") + upd);
		einstellungen(dir, "Demo");
		starten();
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(aufgabe1());
		// Number 2 selects the update "Plan anbei", not an index into the list.
		TransferAdmin.trAufgabenUpdateNr = 2;
		oeffne("aufgabenupdateinfo.fxml");
		Stage s = fenster("aufgabenupdateinfo.fxml");
		assertEquals("Plan anbei", FxTest.<TextField>knoten(s, "txtAufgabe").getText());
		assertEquals("Berg, Anna (AB)", FxTest.<TextField>knoten(s, "txtAbsender").getText());
		TableView<AttachmentClass> anh = knoten(s, "tblAnhang");
		assertEquals("plan.txt", anh.getItems().get(0).getAttachment());
		fxRun(() -> anh.getSelectionModel().select(0));
		// The double-click tries to open the attachment; the test only requires that OK then
		// closes the window.
		doppelklick(anh, 0);
		druecke(s, "btnOk");
		assertFalse(s.isShowing());
	}

	@Test
	void feedbackUndAnhaengeFenster() throws Exception {
		demoStarten("fb");
		// Feedback wie aus den Add-ons: vorhandener Eintrag wird gezeigt und bearbeitet
		TransferAdmin.stackFeedback.setAll("alter Eintrag");
		oeffne("updatefeedback.fxml");
		Stage fb = fenster("updatefeedback.fxml");
		TextField txt = knoten(fb, "txtFeedback");
		assertEquals("alter Eintrag", txt.getText());
		fxRun(() -> txt.setText("neuer Eintrag"));
		druecke(fb, "btnOk");
		assertEquals(List.of("neuer Eintrag"), TransferAdmin.stackFeedback);
		// OK must leave the abort flag false.
		assertFalse(TransferAdmin.trAbbruch);

		// Anhänge: Liste zeigen, OK versucht die Auswahl zu öffnen; Abbrechen stellt den Änderungsstand der Aufgaben her
		TransferAdmin.stackAttachment.setAll(new AttachmentClass("a.txt"), new AttachmentClass("b.txt"));
		// These flags are the state the attachments window sees when it opens.
		fxRun(() -> {
			ProjektAdmin.aufgabenChanged(true);
			ProjektAdmin.orgChanged(false);
		});
		oeffne("attachments.fxml");
		Stage an = fenster("attachments.fxml");
		TableView<AttachmentClass> tbl = knoten(an, "tblAttachment");
		assertEquals(2, tbl.getItems().size());
		// Changing the flag while the window is open lets the test show that Abbrechen restores
		// the state from opening time.
		fxRun(() -> ProjektAdmin.aufgabenChanged(false));
		druecke(an, "btnAbbrechen");
		assertTrue(ProjektAdmin.aufgabenChanged());
		assertFalse(ProjektAdmin.orgChanged());
		oeffne("attachments.fxml");
		Stage an2 = fenster("attachments.fxml");
		TableView<AttachmentClass> tbl2 = knoten(an2, "tblAttachment");
		// Row 1 is b.txt; OK tries to open it and must close the window even though the file does
		// not exist.
		fxRun(() -> tbl2.getSelectionModel().select(1));
		druecke(an2, "btnOk");
		assertFalse(an2.isShowing());
	}
}
