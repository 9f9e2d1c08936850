/*
 * Starts the application. Bootstrap loads the settings and reports whether a project is to be
 * opened, then main.fxml is loaded and the working data is initialised. When a project is opened,
 * its database is loaded and load problems are shown without stopping the start. MainController.MC
 * is used only after main.fxml is loaded. Closing the window goes through beenden, which can
 * cancel the close.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;

import IO.BackupRestore;
import IO.Texte;

import FenteMex.JaNeinBox;
import FenteMex.debug;
import FenteMex.hinweisBox;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Start von ACDOC: Einstellungen und Projekt laden, dann das Hauptfenster zeigen
 */
public class Main extends Application {

	@Override
	public void start(Stage stage) throws Exception {
		// Its result decides below whether a project database is loaded or the no-project notice
		// is shown.
		boolean projektGeladen = BootstrapAdmin.Bootstrap();
		new debug();
		debug.debug("Main: start");
		Parent pane = FXMLLoader.load(getClass().getResource("/fxml/main.fxml"));
		MainController.initWorkingData();
		if (projektGeladen) {
			String msg = BackupRestore.loadDatabase();
			if (!msg.isEmpty()) hinweisBox.hinweisBox(false, Texte.$MC$unvollstaendigeDaten, msg);
			// Project menus are disabled both when no project was opened and when the loaded
			// project is not valid.
			if (!ProjektAdmin.prjOk()) MainController.MC.disableProjekteMenues(false);
		} else {
			MainController.MC.disableProjekteMenues(false);
			hinweisBox.hinweisBox(false, Texte.$MC$keinProjekt, Texte.$MC$keinProjektGeoeffnet);
		}
		MainController.MC.aktualisieren();
		stage.setTitle("ACDOC");
		stage.setScene(new Scene(pane));
		stage.setOnCloseRequest(e -> {
			// Consuming the request keeps the window open when the user declines to discard
			// changes.
			if (!beenden()) e.consume();
		});
		stage.show();
	}

	/** Beim Beenden ungesicherte Änderungen abfragen und die Netzwerksperre freigeben */
	static boolean beenden() {
		debug.debug("Main: beenden");
		// The question is asked only when something has changed; answering no returns false and
		// closes nothing.
		if (ProjektAdmin.xChanged() && !JaNeinBox.janeinBox(Texte.$MC$closeProjekt1, Texte.$MC$closeProjekt2)) return false;
		ProjektAdmin.closeProjekt(true);
		return true;
	}

	public static void main(String[] args) {
		launch(args);
	}
}
