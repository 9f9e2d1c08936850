package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AufgabenAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;

import Objekte.Aufgabe;
import Objekte.Login;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Modality;
import javafx.stage.Stage;

/** Risiken, Lessons Learned, Add-ons und Stakeholderanalyse einer Aufgabe, wie der Aufgabenschirm sie öffnet */
class AufgabenDetailsTest extends FxTest {

	/** nur im FX-Thread */
	static Aufgabe aufgabe(String id) {
		return AufgabenAdmin.aufgabenMap.get(id);
	}

	static void einloggen(int id) throws Exception {
		fxRun(() -> Login.setPersonLoggedIn(id == 0 ? null : StakeholderAdmin.getStakeholder(id)));
	}

	/** Wie AufgabenController.onbtnRisk/onbtnLL: Aufgabe auf den Stapel, Fenster modal öffnen */
	static Stage oeffneZuAufgabe(String fxml, String titel, String id) throws Exception {
		fxRun(() -> {
			TransferAdmin.trReadOnly = false;
			TransferAdmin.stackAufgabe.clear();
			TransferAdmin.stackAufgabe.add(aufgabe(id));
		});
		fxLater(() -> new LoadRessource(fxml, titel, Modality.APPLICATION_MODAL));
		return fenster(titel);
	}

	static void text(Stage s, String id, String text) throws Exception {
		TextField t = knoten(s, id);
		fxRun(() -> t.setText(text));
	}

	static void klick(Stage s, String id) throws Exception {
		Button b = knoten(s, id);
		fxRun(b::fire);
	}

	static void waehle(Stage s, String id) throws Exception {
		RadioButton r = knoten(s, id);
		fxRun(() -> r.setSelected(true));
	}

	static void zeile(Stage s, String tabelle, int zeile) throws Exception {
		TableView<?> t = knoten(s, tabelle);
		fxRun(() -> t.getSelectionModel().clearAndSelect(zeile));
	}

	static void geschlossen(Stage s) throws Exception {
		warteBis(() -> !s.isShowing());
	}

	@Test
	void risikenEingebenStatusWechselnLoeschenUndSpeichern() throws Exception {
		demoStarten("risk");
		einloggen(0);
		Stage s = oeffneZuAufgabe("risk.fxml", "Risiken", "1.1");
		text(s, "txtRisk", "Lieferant fällt aus");
		waehle(s, "radioHoch");
		klick(s, "btnAdd");
		assertTrue(meldungen.stream().anyMatch(m -> m.startsWith("Bitte einloggen")));
		einloggen(1);
		klick(s, "btnAdd");
		text(s, "txtRisk", "Budget knapp");
		waehle(s, "radioGering");
		klick(s, "btnAdd");
		text(s, "txtRisk", "Irrtum");
		waehle(s, "radioMittel");
		klick(s, "btnAdd");
		zeile(s, "tblRisk", 2);
		klick(s, "btnDel");
		klick(s, "btnOk");
		geschlossen(s);
		assertEquals(List.of("Lieferant fällt aus/hoch", "Budget knapp/gering"),
				fx(() -> aufgabe("1.1").getRisks().stream().map(r -> r.getRisiko() + "/" + r.getWahrscheinlichkeit()).collect(Collectors.toList())));

		starten();
		s = oeffneZuAufgabe("risk.fxml", "Risiken", "1.1");
		assertEquals(2, FxTest.<TableView<?>>knoten(s, "tblRisk").getItems().size());
		zeile(s, "tblRisk", 1);
		doppelklick(knoten(s, "tblRisk"), 1);
		warteBis(() -> "mittel".equals(aufgabe("1.1").getRisks().get(1).getStatus()));
		klick(s, "btnOk");
		geschlossen(s);

		starten();
		assertEquals(List.of("Lieferant fällt aus//AB", "Budget knapp/mittel/AB"),
				fx(() -> aufgabe("1.1").getRisks().stream().map(r -> r.getRisiko() + "/" + r.getStatus() + "/" + r.getInitialAutor()).collect(Collectors.toList())));
		fensterSchliessen();
	}
}
