/*
 * Saves a demo project after adding a person and checks the written zip, the state after a
 * restart, that saving the reloaded project gives the same entry text, and that a failed write
 * keeps the project marked as changed. The second test closes a project with unsaved task changes,
 * declining once and then confirming, and checks that the main window is left without a project.
 * Menu commands are fired by their text through menue.
 */
package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.AufgabenAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import IO.Texte;

import Objekte.Person;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;

class SpeichernLadenTest extends FxTest {

	@AfterEach
	void aufraeumen() throws Exception {
		fensterSchliessen();
	}

	/**
	 * Requires the zip to contain exactly one entry and returns the entry named Demo.acdoc decoded
	 * as UTF-8.
	 */
	private static String eintrag(Path datei) throws Exception {
		try (ZipFile zip = new ZipFile(datei.toFile())) {
			assertEquals(1, zip.size());
			return new String(zip.getInputStream(zip.getEntry("Demo.acdoc")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void menue(String text) throws Exception {
		fxRun(() -> {
			// Fires every matching item across all menus; items inside submenus are not searched.
			for (javafx.scene.control.Menu m : ((MenuBar) hauptfenster.getScene().getRoot().lookup(".menu-bar")).getMenus())
				for (MenuItem i : m.getItems()) if (text.equals(i.getText())) i.fire();
		});
	}

	@Test
	void gespeichertesProjektKommtBeimNaechstenStartGleichZurueck() throws Exception {
		Path dir = demoStarten("rundlauf");
		fxRun(() -> {
			Person p = new Person("Eva", "Frank");
			p.setId(StakeholderAdmin.getFreePerId());
			p.setInitial("EF");
			p.setMail("eva@example.org");
			p.setTelefon("");
			p.setRolle("Standard");
			p.setPasswort("pw");
			p.anwesend();
			StakeholderAdmin.addStakeholder(p);
		});
		// Adding a person selects rbShChanged in the main window, and saving clears it.
		assertTrue(FxTest.<RadioButton>knoten(hauptfenster, "rbShChanged").isSelected());
		menue("Speichern");
		assertFalse(FxTest.<RadioButton>knoten(hauptfenster, "rbShChanged").isSelected());
		String gespeichert = eintrag(dir.resolve("Demo.acdoc"));
		assertTrue(gespeichert.contains("Eva"));

		// starten reloads the project from disk, so the counts, ids and RACI value below come from
		// the saved file.
		starten();
		assertEquals(3, StakeholderAdmin.getStakeholderMap().size());
		assertEquals("DEV", OrganisationAdmin.orgList.get(0).getOrgInitial());
		List<String> ids = new ArrayList<>(AufgabenAdmin.aufgabenMap.keySet());
		Collections.sort(ids);
		assertEquals(List.of("1", "1.1"), ids);
		assertEquals(2, (int) AufgabenAdmin.getAufgabe("1.1").getRaci().getA());
		fxRun(() -> IO.BackupRestore.saveDatabase());
		// Saving the reloaded data unchanged must reproduce the entry text exactly.
		assertEquals(gespeichert, eintrag(dir.resolve("Demo.acdoc")));

		// die Projektdatei lässt sich nicht schreiben: eine Meldung, und das Projekt bleibt als geändert markiert
		Files.delete(dir.resolve("Demo.acdoc"));
		// A directory under the file's name makes the write fail.
		Files.createDirectory(dir.resolve("Demo.acdoc"));
		fxRun(() -> ProjektAdmin.shChanged(true));
		meldungen.clear();
		menue("Speichern");
		assertTrue(meldungen.stream().anyMatch(m -> m.contains("<Projektdatei>")), meldungen.toString());
		assertTrue(fx(ProjektAdmin::xChanged));
	}

	@Test
	void schliessenFragtBeiAenderungenUndLaesstKeinProjektOffen() throws Exception {
		demoStarten("schliessen");
		fxRun(() -> ProjektAdmin.aufgabenChanged(true));
		meldungen.clear();
		// antwortJa false declines the close question, so the first close keeps the project open;
		// it is set back before the second close.
		antwortJa = false;
		menue("Projekt schließen");
		antwortJa = true;
		assertEquals(List.of(Texte.$MC$closeProjekt1 + ": " + Texte.$MC$closeProjekt2), meldungen);
		assertTrue(fx(() -> ProjektAdmin.prjOk()));
		menue("Projekt schließen");
		assertFalse(fx(() -> ProjektAdmin.prjOk()));
		assertEquals(Texte.$MC$noOpenProject, FxTest.<Label>knoten(hauptfenster, "lblProjekt").getText());
		// Menu index 1 is disabled while no project is open.
		assertTrue(fx(() -> ((MenuBar) hauptfenster.getScene().getRoot().lookup(".menu-bar")).getMenus().get(1).isDisable()));
	}
}
