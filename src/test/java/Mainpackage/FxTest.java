package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;

/**
 * Testhilfe: startet JavaFX einmal, beantwortet Hinweis- und Ja/Nein-Fenster automatisch
 * (ihre Texte landen in {@link #meldungen}), legt Einstellungen und Projektdateien im
 * APPDATA-Ordner des Tests an (siehe pom.xml, surefire) und startet ACDOC wie {@link Main}.
 */
public abstract class FxTest {

	/** Texte aller automatisch bestätigten Hinweis- und Ja/Nein-Fenster */
	protected static final List<String> meldungen = Collections.synchronizedList(new ArrayList<>());
	/** Ausnahmen, die im FX-Thread nicht gefangen wurden (z.B. in Listenern) */
	protected static final List<Throwable> fxFehler = Collections.synchronizedList(new ArrayList<>());
	/** Antwort auf Ja/Nein-Fenster */
	protected static volatile boolean antwortJa = true;

	/**
	 * Platform.startup throws if the toolkit is already running, so this flag keeps every test
	 * class in one JVM on the same FX start.
	 */
	private static boolean gestartet = false;
	/** das Hauptfenster des letzten Starts */
	protected static Stage hauptfenster;

	@BeforeAll
	static synchronized void fxStarten() throws Exception {
		if (gestartet) return;
		gestartet = true;
		// The test run must set APPDATA. Without it, getenv returns null and this line fails.
		Files.createDirectories(Paths.get(System.getenv("APPDATA")));
		CompletableFuture<Void> bereit = new CompletableFuture<>();
		Platform.startup(() -> bereit.complete(null));
		// If the toolkit is not ready within 10 s, a TimeoutException fails the class setup.
		bereit.get(10, TimeUnit.SECONDS);
		// Posted with runLater so the handler is installed on the FX application thread itself and
		// not on the calling thread.
		Platform.runLater(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
			fxFehler.add(e);
			e.printStackTrace();
		}));
		// Without this, hiding the last window in fensterSchliessen or starten would shut the
		// platform down, and every later runLater would never run.
		Platform.setImplicitExit(false);
		// Every 50 ms the poller queues dialogeBeantworten. A modal dialog's nested event loop
		// also runs runLater tasks, so dialogs are answered even while a caller blocks in
		// showAndWait.
		Thread t = new Thread(() -> {
			while (true) {
				Platform.runLater(FxTest::dialogeBeantworten);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "Dialoge");
		// Daemon, so the endless loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	private static void dialogeBeantworten() {
		// Iterates over a copy because firing a button can close a window and change the live
		// list.
		for (Window w : new ArrayList<>(Window.getWindows())) {
			if (!(w instanceof Stage) || !w.isShowing() || w.getScene() == null) continue;
			Parent root = w.getScene().getRoot();
			Node text = root.lookup("#txtText");
			Node knopf = root.lookup("#okBtn");
			// An OK button wins over Ja/Nein. A window only counts as a dialog if it has both a
			// txtText TextArea and one of these buttons.
			if (knopf == null) knopf = root.lookup(antwortJa ? "#jaBtn" : "#noBtn");
			if (text instanceof TextArea && knopf instanceof Button) {
				// Recorded as "Titel: Text" before firing, which is the form the tests match
				// against.
				meldungen.add(((Stage) w).getTitle() + ": " + ((TextArea) text).getText());
				((Button) knopf).fire();
			}
		}
	}

	/** Führt den Aufruf im FX-Thread aus und wartet auf das Ergebnis */
	protected static <T> T fx(Callable<T> aufruf) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				f.complete(aufruf.call());
			} catch (Throwable e) {
				// Catches Throwable so that a failing assertion or error inside the call reaches
				// the caller as an ExecutionException instead of an empty wait.
				f.completeExceptionally(e);
			}
		});
		// Must not be called on the FX thread, because it would wait on itself. A call blocked for
		// more than 60 s ends in a TimeoutException.
		return f.get(60, TimeUnit.SECONDS);
	}

	protected static void fxRun(Runnable aufruf) throws Exception {
		fx(() -> {
			aufruf.run();
			return null;
		});
	}

	/** Startet den Aufruf im FX-Thread ohne zu warten (z.B. ein Knopf, der ein modales Fenster öffnet) */
	protected static void fxLater(Runnable aufruf) {
		Platform.runLater(aufruf);
	}

	protected static void warteBis(BooleanSupplier bedingung) throws Exception {
		// 20 s deadline. The condition is evaluated on the FX thread, re-checked every 50 ms.
		long ende = System.currentTimeMillis() + 20000;
		while (!fx(bedingung::getAsBoolean)) {
			if (System.currentTimeMillis() > ende) throw new AssertionError("Zeitüberschreitung");
			Thread.sleep(50);
		}
	}

	/** Wartet auf ein offenes Fenster mit diesem Titel */
	protected static Stage fenster(String titel) throws Exception {
		Stage[] gefunden = new Stage[1];
		warteBis(() -> {
			for (Window w : Window.getWindows()) {
				// If several showing windows share the title, the last one in the window list is
				// returned.
				if (w instanceof Stage && w.isShowing() && titel.equals(((Stage) w).getTitle())) gefunden[0] = (Stage) w;
			}
			return gefunden[0] != null;
		});
		return gefunden[0];
	}

	@SuppressWarnings("unchecked")
	protected static <N extends Node> N knoten(Stage stage, String fxId) throws Exception {
		// lookup gives null when no node has this fx:id. The unchecked cast fails only where the
		// caller assigns the result.
		return fx(() -> (N) stage.getScene().getRoot().lookup("#" + fxId));
	}

	/** wie {@link #knoten}, aber schon im FX-Thread */
	@SuppressWarnings("unchecked")
	protected static <N extends Node> N knotenFx(Stage stage, String fxId) {
		return (N) stage.getScene().getRoot().lookup("#" + fxId);
	}

	/** Drückt den Knopf mit dieser fx:id und wartet */
	protected static void druecke(Stage stage, String fxId) throws Exception {
		// Blocks until the button's handler returns. For handlers that open modal windows, use
		// fxLater.
		fxRun(() -> ((Button) stage.getScene().getRoot().lookup("#" + fxId)).fire());
	}

	/** xdotool: Taste im nativen Dateidialog mit diesem Titel; false, wenn er nicht offen ist */
	protected static boolean dialogTaste(String titel, String taste) throws Exception {
		// Needs an X display and xdotool on the PATH. Exit status 0 only when a visible window
		// matching the title was found and the key was sent.
		return new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", titel, "windowfocus", "--sync", "key", taste)
				.inheritIO().start().waitFor() == 0;
	}

	/** Drückt die Taste, sobald der native Dialog offen ist, und wartet, bis er zu ist; nochmals erst nach 5 s, damit
	 *  keine Taste das Fenster darunter trifft */
	protected static void dialogBestaetigen(String titel, String taste) throws Exception {
		// Up to 100 tries 200 ms apart, which is 20 s for the dialog to appear.
		for (int i = 0; i < 100 && !dialogTaste(titel, taste); i++) Thread.sleep(200);
		// Then up to 100 × 200 ms = 20 s for it to close. Every 25th poll (5 s) the key is sent
		// again.
		for (int i = 1; i <= 100 && new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", titel)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0; i++) {
			Thread.sleep(200);
			if (i % 25 == 0) dialogTaste(titel, taste);
		}
	}

	/** Text der Arbeitsdatei in einer Projektdatei (Zip mit einem Eintrag) */
	protected static String projektText(Path datei) throws IOException {
		try (ZipFile zip = new ZipFile(datei.toFile())) {
			// Reads only the first entry. An empty archive throws NoSuchElementException.
			return new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Doppelklick auf eine Tabellenzeile, ohne zu warten (öffnet meist ein modales Fenster) */
	protected static void doppelklick(TableView<?> tabelle, int zeile) throws Exception {
		// Layout first so that row cells exist for the current items. Only rows that have a cell
		// can be clicked, so the row must be on screen or nothing happens.
		fxRun(tabelle::layout);
		fxLater(() -> {
			for (Node n : tabelle.lookupAll(".table-row-cell")) {
				TableRow<?> row = (TableRow<?>) n;
				if (row.getIndex() == zeile && !row.isEmpty()) {
					// clickCount 2 with the primary button down, so it is recognised as a
					// double-click.
					row.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 2, false, false, false,
							false, true, false, false, true, false, false, null));
					return;
				}
			}
		});
	}

	/** Lädt eine FXML-Datei wie LoadRessource, zeigt sie (ohne zu warten) und gibt den Controller zurück */
	protected static <C> C oeffne(String fxml) throws Exception {
		return fx(() -> {
			// The path is lower-cased, so "dummyKey.fxml" loads /fxml/dummykey.fxml. Resource
			// files must have lower-case names.
			FXMLLoader loader = new FXMLLoader(FxTest.class.getResource(("/fxml/" + fxml).toLowerCase()));
			Parent pane = loader.load();
			Stage stage = new Stage();
			// The title is the file name, which is how tests find the window with fenster(fxml).
			stage.setTitle(fxml);
			stage.setScene(new Scene(pane));
			stage.show();
			return loader.getController();
		});
	}

	/** Schließt alle Fenster außer dem Hauptfenster */
	protected static void fensterSchliessen() throws Exception {
		fxRun(() -> {
			for (Window w : new ArrayList<>(Window.getWindows())) {
				// The main window is recognised by its tblLogin table. Windows without a scene are
				// left open.
				if (w.getScene() != null && w.getScene().getRoot().lookup("#tblLogin") == null) w.hide();
			}
		});
	}

	protected static Path appdata() {
		return Paths.get(System.getenv("APPDATA"));
	}

	protected static String demoText() throws IOException {
		try (InputStream in = FxTest.class.getResourceAsStream("/Demo.txt")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Schreibt eine Projektdatei (Zip mit einem Eintrag) wie ACDOC sie speichert */
	protected static Path projektDatei(Path dir, String name, String text) throws IOException {
		Files.createDirectories(dir);
		// The file and its single entry carry the same name.
		Path datei = dir.resolve(name + BootstrapAdmin.$defaultExtension);
		try (OutputStream os = Files.newOutputStream(datei); ZipOutputStream zos = new ZipOutputStream(os)) {
			zos.putNextEntry(new ZipEntry(name + BootstrapAdmin.$defaultExtension));
			zos.write(text.getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		return datei;
	}

	/** Schreibt ACDOC.SETTING (Modus manu, SMTP aus); weitere Zeilen "keyXxx>>>wert" überschreiben Vorgaben */
	protected static void einstellungen(Path projektDir, String projektName, String... zeilen) throws IOException {
		Path dir = appdata().resolve(BootstrapAdmin.$bootstrapSubDir);
		Files.createDirectories(dir);
		// Extra lines are appended after these defaults.
		List<String> alle = new ArrayList<>(List.of("keyDirectoryInUse>>>" + projektDir, "keyProjectNameInUse>>>" + projektName,
				"keyExcel>>>;", "keyHost>>>localhost", "keyPort>>>3025", "keyMailUser>>>", "keyMailPasswort>>>",
				"keyAbsender>>>acdoc@localhost", "keyBetreff>>>ACDOC-Msg: ", "keyTestdaten>>>FALSE", "keyDebug>>>FALSE",
				"keyModus>>>manu", "keySMTP>>>FALSE", "keyNetworkmode>>>FALSE"));
		alle.addAll(List.of(zeilen));
		Files.write(dir.resolve(BootstrapAdmin.$bootstrapFile), alle, StandardCharsets.UTF_8);
	}

	/** Legt einen frischen Projektordner mit dem Demo-Projekt an und startet ACDOC damit */
	protected static Path demoStarten(String ordner, String... zeilen) throws Exception {
		// A fresh uniquely named folder with this prefix, so tests never share project files.
		Path dir = Files.createTempDirectory(appdata(), ordner);
		projektDatei(dir, "Demo", demoText());
		einstellungen(dir, "Demo", zeilen);
		starten();
		return dir;
	}

	/** Die Startfolge von {@link Main#start} ohne eigenes Fenster-Warten: Hauptfenster und Projekt */
	protected static Stage starten() throws Exception {
		fensterSchliessen();
		return FxTest.<Stage>fx(() -> {
			// resetOk runs only when an earlier start has already created a MainController.
			if (MainController.MC != null) ProjektAdmin.resetOk();
			for (Window w : new ArrayList<>(Window.getWindows())) w.hide();
			hauptfenster = new Stage();
			// hauptfenster is assigned before start runs, so it refers to the new window even if
			// start fails.
			new Main().start(hauptfenster);
			return hauptfenster;
		});
	}
}
