/*
 * JavaFX controller for the task window, with a task tree on the left and a form for one task on
 * the right. The form holds name, description, dates, priority, traffic light, status icon, a RACI
 * table and a table of updates. Modus() switches between browse, edit and new layouts by enabling
 * controls, and a read-only flag on TransferAdmin forces the browse layout. Other dialogs are
 * opened with LoadRessource and exchange data through static stacks on TransferAdmin, and their
 * result is checked through TransferAdmin.trAbbruch afterwards. Saving runs through AufgabeReady,
 * which validates the form, copies it into currentAufgabe and mounts new tasks via AufgabenAdmin.
 * OK reports changes to ProjektAdmin and writes the database.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import Hierarchie.TreeViewHierarchy;

import IO.BackupRestore;
import IO.OnlineHelp;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.Login;
import Objekte.PRACI;
import Objekte.Person;

import Threads.ThreadAufgabenBaum;

import Tools.Datum;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;
import java.util.Timer;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class AufgabenController implements Initializable {

	// Progressbar Aufgabenbaum
	private static double aufgabenBaumPercentage = 0;//

	/**
	 * Scales the stored fraction by 120 and holds the result at 99 until ThreadAufgabenBaum
	 * reports the tree ready, then returns 100. For example 0.5 gives 60, 0.9 gives 108 which is
	 * cut to 99, and any value gives 100 once the tree is ready.
	 */
	public static double getAufgabenBaumPercentage() {
		double wert = aufgabenBaumPercentage * 120;
		if (ThreadAufgabenBaum.isAufgabenBaumRdy()) {
			wert = 100;
		} else if (wert >= 100)
			wert = 99;
		return wert;
	}

	/**
	 * Stores the raw fraction; the scaling to a percentage happens only when it is read.
	 */
	public static void setAufgabenBaumPercentage(double aufgabenBaumPercentage) {
		AufgabenController.aufgabenBaumPercentage = aufgabenBaumPercentage;
	}

	// Labels und Textfelder für den Modus
	private static final String neueAufgabeErstellen = " >>> neue Aufgabe erstellen.";
	/**
	 * These labels are both the text shown in lblEditView and the mode value itself, because Modus
	 * is compared to them with equals.
	 */
	private static final String editiermodusLabel = "(Editiermodus)";
	private static final String browsermodusLabel = "(Browsermodus)";
	private static final String neumodusLabel = "(Neumodus)";

	// merker für eine besondere neue Aufgabe
	private static boolean firstAufgabe = false; // falls als Aufgabe-Browser
													// gestartet wird und es
													// keine Aufgaben gibt,
													// dann kann diese benutzt
													// werden, um die erste
													// Aufgabe anzulegenen, ohne
													// Daten vorher im
													// Eingabefeld angezeigt zu
													// bekommen.

	final TreeViewHierarchy<Aufgabe> treeView = new TreeViewHierarchy<>(new TreeItem<Aufgabe>());

	// Button
	@FXML
	private Button btnStatusL;

	/**
	 * The two status buttons step aktuellerStatusBalken forward (R) or backward (L) through the
	 * five statuses; setupEingabe enables them only while the form is editable.
	 */
	@FXML
	private Button btnStatusR;

	/**
	 * Up and down step the traffic-light colour in opposite directions; only the field and the
	 * image change until a save copies the colour into the task.
	 */
	@FXML
	private Button btnUpw;

	@FXML
	private Button btnDown;

	/**
	 * Every use of this button checks it for null first, so a layout without it still loads.
	 */
	@FXML
	private Button btnFirstProject;

	// ProgressBar Baum aktualisieren
	@FXML
	private Label lblInfo1;
	@FXML
	private Label lblProgress;
	@FXML
	private Label lblAufgabenUndTasks;
	/**
	 * Opens the RACI editor with an empty row and merges what comes back into PRACIS.
	 */
	@FXML
	private Button btnNeuSH;

	/**
	 * Enabled only in the browse layout; edit and new layouts disable it.
	 */
	@FXML
	private Button btnDelAufgabe;

	/**
	 * Disabled in read-only mode, in the edit and new layouts, and when no task exists yet.
	 */
	@FXML
	private Button btnNeuUpdate;

	@FXML
	private Button btnRisk;

	@FXML
	private Button btnLL;

	@FXML
	private Button btnSHA;

	/**
	 * Text switches between editLabel in browse mode and saveLabel while editing; in read-only
	 * mode pressing it closes the window.
	 */
	@FXML
	private Button btnEditAndSave;

	/**
	 * In edit or new mode this only returns to browse mode; in browse mode it closes the window,
	 * asking first when something changed.
	 */
	@FXML
	private Button btnAbbrechen;

	/**
	 * Closes the window after reporting changes, and saves the database when this window changed a
	 * task.
	 */
	@FXML
	private Button btnOk;

	@FXML
	private Button btnAddOn;
	// Edit Labels
	private static final String editLabel = "Edit";
	/**
	 * Shown on btnEditAndSave while a task is being edited or created.
	 */
	private static final String saveLabel = "Speichern";

	// für Farbe des vbox in Abhängikeit vom Status
	@FXML
	private VBox vbox;

	/**
	 * Background of these panels is coloured by markButtons to show whether the task already has
	 * entries of that kind.
	 */
	@FXML
	private VBox vboxUpdate;

	@FXML
	private VBox vboxRisk;

	@FXML
	private VBox vboxLL;

	@FXML
	private VBox vboxSHA;

	@FXML
	private VBox vboxAddon;

	// Bilder

	@FXML
	private ImageView imgAmpel;

	/**
	 * Shows one image per status; the image follows aktuellerStatusBalken but is set separately by
	 * the helper methods.
	 */
	@FXML
	private ImageView imgStatus;
	// Bereich für Eingabe/Edit einer Aufgabe
	@FXML
	private TextArea txtName;

	@FXML
	private TextArea txtBeschreibung;

	@FXML
	private DatePicker txtStart;

	@FXML
	private DatePicker txtEnde;

	@FXML
	private TextField txtPrio;

	// Eingabe Aufgabe
	@FXML
	private Label lblAufgabe; // "Projekt editieren xx" (links über der
								// Tabelle)

	@FXML
	private Label lblEditView;

	// links Überschrift Aufgabenbaum
	@FXML
	private Label lblA;

	/**
	 * Checked for null in initialize before drag handling and root settings are applied.
	 */
	@FXML
	private TreeView<Aufgabe> treeAufgabe;

	// RACI
	@FXML
	private TableView<PRACI> tblRCI;

	@FXML
	private TableColumn<PRACI, String> colVorname; // Vorname wird der der
													// PRACIListe gespeichert

	@FXML
	private TableColumn<PRACI, String> colName; // Name wird der der PRACIListe
												// gespeichert

	@FXML
	private TableColumn<PRACI, String> colInitial; // Initial wird der der
													// PRACIListe gespeichert

	@FXML
	private TableColumn<PRACI, String> colR; // "R" wird der der PRACIListe
												// gespeichert

	@FXML
	private TableColumn<PRACI, String> colA; // "A" wird der der PRACIListe
												// gespeichert

	@FXML
	private TableColumn<PRACI, String> colC; // "C" wird der der PRACIListe
												// gespeichert

	@FXML
	private TableColumn<PRACI, String> colI; // "I" wird der der PRACIListe
												// gespeichert

	// AufgabenUpdates
	@FXML
	private TableView<AufgabenUpdate> tblAufgUpdate;

	/**
	 * The cell factory set in initialize formats these dates as day, month and four-digit year
	 * separated by dots.
	 */
	@FXML
	private TableColumn<AufgabenUpdate, LocalDate> colDatum;

	@FXML
	private TableColumn<AufgabenUpdate, String> colTyp;

	@FXML
	private TableColumn<AufgabenUpdate, String> colText;

	@FXML
	private TableColumn<AufgabenUpdate, Integer> colNr;

	@FXML
	private TableColumn<AufgabenUpdate, String> colAttach;

	@FXML
	private TableColumn<AufgabenUpdate, Integer> colRef;

	@FXML
	private TableColumn<AufgabenUpdate, String> colAutor;

	@FXML
	private TableColumn<AufgabenUpdate, String> colCs;

	@FXML
	private TableColumn<AufgabenUpdate, String> colStatus;

	// contextmenü
	@FXML
	private MenuItem conNewH; // Neue Aufgabe Formular horizontal erstellen

	@FXML
	private MenuItem conNewV; // Neue Aufgabe Formular vertikal erstellen

	@FXML
	private MenuItem conEdit; // Formular existierende Aufgabe erstellen oder
								// editieren

	@FXML
	private MenuItem conSHA; // Stakeholderanalyse zur Aufgabe erstellen

	@FXML
	private MenuItem conLL; // Lessons Learned zur Aufgabe erstellen

	@FXML
	private MenuItem conRisk; // Risiken zur Aufgabe erstellen

	@FXML
	private ProgressBar progressAufgabe;
	private int percentage = 0;
	private double progress = 0;

	// Control Objekte

	String Modus = editiermodusLabel;

	private AufgabenUpdate selectedAufgabenUpdate;

	private ObservableList<AufgabenUpdate> selectedAufgabenUpdates;

	/**
	 * Set by a double click on an update row and read by onDoubleClickedAufgUpdate to pick the
	 * update number.
	 */
	private AufgabenUpdate doubleClickedAufgabenUpdate;

	/**
	 * The task shown in the form and the target of every save; in new mode it is a fresh Aufgabe
	 * that is not in the tree until AufgabeReady mounts it.
	 */
	private Aufgabe currentAufgabe = null;
	/**
	 * Follows the tree selection and drives the context menu; edit actions copy it into
	 * currentAufgabe.
	 */
	private Aufgabe selectedAufgabe = null;

	/**
	 * Parent used when AufgabeReady mounts a new task; it is copied from potentialFatherH or
	 * potentialFatherV when a context-menu entry is chosen.
	 */
	private Aufgabe potentialFather = null;
	/**
	 * Set by checkAufgabeH to the selected task itself, because a new subtask hangs below it.
	 */
	private Aufgabe potentialFatherH = null;
	/**
	 * Set by checkAufgabeV to the selected task's father, because a new task on the same level
	 * shares that father.
	 */
	private Aufgabe potentialFatherV = null;

	private final boolean TreeVersion = true;

	// Objekte

	// Images
	Image ampelGelb = new Image(this.getClass().getResource("/bilder/ampelgelb.jpg").toExternalForm());
	/**
	 * Images are loaded from the classpath when the controller is built; getResource returns null
	 * for a missing file, so construction would then stop with a NullPointerException.
	 */
	Image ampelRot = new Image(this.getClass().getResource("/bilder/ampelrot.jpg").toExternalForm());
	Image ampelGreen = new Image(this.getClass().getResource("/bilder/ampelgreen.jpg").toExternalForm());
	Image ampelAus = new Image(this.getClass().getResource("/bilder/ampelaus.jpg").toExternalForm());

	/**
	 * Status images; pausiert() shows the image from the abgezeichnet file.
	 */
	Image imgGestartet = new Image(this.getClass().getResource("/bilder/aufgabe-gestartet.png").toExternalForm());
	Image imgZugeordnet = new Image(this.getClass().getResource("/bilder/aufgabe-zugeordnet.png").toExternalForm());
	Image imgFragen = new Image(this.getClass().getResource("/bilder/aufgabe-offen.png").toExternalForm());
	Image imgAbgezeichnet = new Image(this.getClass().getResource("/bilder/aufgabe-abgezeichnet.png").toExternalForm());
	Image imgBeendet = new Image(this.getClass().getResource("/bilder/aufgabe-beendet.png").toExternalForm());
	Image imgUndefined = new Image(this.getClass().getResource("/bilder/aufgabe-undefiniert.png").toExternalForm());

	// RACI objete

	ObservableList<PRACI> PRACIS = FXCollections.observableArrayList();
	/**
	 * Rows whose roles were all cleared in the RACI editor; AufgabeReady strips their roles from
	 * the task unless the person is back in PRACIS, then empties this list.
	 */
	ObservableList<PRACI> PRACISdeleted = FXCollections.observableArrayList();

	/**
	 * The row object last double-clicked; onDoubleClickedRACI overwrites its role fields in place,
	 * so the change is visible in PRACIS without adding a new row.
	 */
	PRACI doubleClickedPRACI;
	ObservableList<PRACI> doubleClickedPRACIS = FXCollections.observableArrayList();
	PRACI ov;

	boolean initialisiert = false;

	/**
	 * Holds "red", "yellow" or "green"; written by the up and down buttons, clearEingabe and
	 * showEingabe, and copied into the task by AufgabeReady.
	 */
	String aktuelleAmpelFarbe = "green";
	/**
	 * Holds one of "launched", "assigned", "discussed", "paused" or "terminated"; it is copied
	 * into the task only on a successful save.
	 */
	String aktuellerStatusBalken = "launched";

	public static final String updateStatOpen = "Open";
	public static final String updateStatClosed = "Closed";
	public static final String updateStatNoAction = "NoAction";

	/**
	 * Id proposed for a new task on the same level, or empty when that entry is unavailable;
	 * onconNewV does nothing while it is empty.
	 */
	String possibleV = "";
	/**
	 * Id proposed for a new subtask, or empty when the selected task already has children.
	 */
	String possibleH = "";

	PRACI selectedPRACI;
	ObservableList<PRACI> selectedPRACIS;

	/**
	 * Mirrors the editable state set by setupEingabe; the RACI row double-click and selection
	 * handlers act only while it is true.
	 */
	private boolean tblRCIactive = false;

	/**
	 * Set whenever this window changed a task; it makes OK save the database and makes cancel ask
	 * before discarding.
	 */
	private boolean localChanged;
	/**
	 * Value of ProjektAdmin.aufgabenChanged() when the window opened; it is passed back on discard
	 * and OR-ed into the value passed on OK.
	 */
	private boolean saveChanged;

	// timer
	public static Timer timer;

	// Controller
	public static AufgabenController AC;

	// Modus

	boolean browsermodus() {
		debug.debug("AufgabenAdmin: browsermodus");
		// Modus holds the requested mode even in read-only, where Modus() only draws the browse
		// layout, so these tests can report edit or new mode while the screen shows browse mode.
		return Modus.equals(browsermodusLabel);
	}

	boolean editmodus() {
		debug.debug("AufgabenAdmin: editmodus");
		return Modus.equals(editiermodusLabel);
	}

	boolean eingabemodus() {
		debug.debug("AufgabenAdmin: eingabemodus");
		return Modus.equals(neumodusLabel);
	}

	/**
	 * Every load of this controller overwrites AC, so AC refers to the most recently created
	 * instance.
	 */
	public AufgabenController() {
		AC = this;
	}

	@FXML
	void onbtnHelp(ActionEvent event) {
		// The help page is chosen by read-only first, then by the current mode, with browse mode
		// as the fallback.
		if (TransferAdmin.trReadOnly) {
			OnlineHelp.showOnlineHelp("http://hilfe.example/projektuebersicht");
		} else if (eingabemodus()) {
			OnlineHelp.showOnlineHelp("http://hilfe.example/projektverwaltung2/");

		} else if (editmodus()) {
			OnlineHelp.showOnlineHelp("http://hilfe.example/projektverwaltung-aufgabe-editieren/");
		} else {
			OnlineHelp.showOnlineHelp("http://hilfe.example/projektverwaltung");
		}
	}

	// -------------------------------------------------------------------------
	// imgAmpel Methoden
	// -------------------------------------------------------------------------

	private void red() {
		// These helpers change only the image; callers that change the colour must also set
		// aktuelleAmpelFarbe to keep the two in step.
		imgAmpel.setImage(ampelRot);
		debug.debug("AufgabenController:red");
	}

	private void yello() {
		imgAmpel.setImage(ampelGelb);
		debug.debug("AufgabenController:yello");
	}

	private void green() {
		imgAmpel.setImage(ampelGreen);
		debug.debug("AufgabenController:green");
	}

	private void aus() {
		imgAmpel.setImage(ampelAus);
		debug.debug("AufgabenController:aus");
	}

	// -------------------------------------------------------------------------
	// imgAufgabe Methoden
	// -------------------------------------------------------------------------

	private void gestartet() {
		// Like the traffic-light helpers, these set only imgStatus and leave aktuellerStatusBalken
		// to the caller.
		imgStatus.setImage(imgGestartet);
		debug.debug("AufgabenController:gestartet");
	}

	private void zugeordnet() {
		imgStatus.setImage(imgZugeordnet);
		debug.debug("AufgabenController:zugeordnet");
	}

	private void fragen() {
		imgStatus.setImage(imgFragen);
		debug.debug("AufgabenController:fragen");
	}

	private void pausiert() {
		imgStatus.setImage(imgAbgezeichnet);
		debug.debug("AufgabenController:pausiert");
	}

	private void beendet() {
		imgStatus.setImage(imgBeendet);
		debug.debug("AufgabenController:beendet");
	}

	private void undefined() {
		imgStatus.setImage(imgUndefined);
		debug.debug("AufgabenController:undefined");
	}

	@FXML
	void onbtnDelAufgabe(ActionEvent event) {
		delAufgabe();
	}

	private void delAufgabe() {
		// Nothing happens without a current task.
		if (currentAufgabe == null)
			return;
		// A task with children is refused with a notice, so branches can only be removed from the
		// leaves upward.
		if (currentAufgabe.getChildren().size() == 0) {

			if (JaNeinBox.janeinBox("Aufgabe löschen!", "Wollen Sie die Aufgabe wirklich endgültig löschen?")) {
				// Detaching and deleting are left to AufgabenAdmin; localChanged makes OK write
				// the database afterwards.
				AufgabenAdmin.disMountAndDeleteAufgabe(currentAufgabe);
				localChanged = true;
			}
		} else
			hinweisBox.hinweisBox(false, "Zweig kann nicht gelöscht werden",
					"Diese Aufgabe ist der Ursprung weiterer Teilprojekte und kann daher nicht gelöscht werden. Löschen Sie zuvor bitte die Teilprojekte.");
	}

	// -------------------------------------------------------------------------
	// Buttons

	@FXML
	void onbtnStatusR(ActionEvent event) {
		debug.debug("AufgabenController: onbtnStatusR");
		// Forward cycle: launched, assigned, discussed, paused, terminated and back to launched.
		// For example, two presses starting at "assigned" give "paused". Any unknown value resets
		// to launched.
		switch (aktuellerStatusBalken) {
		case "launched":
			aktuellerStatusBalken = "assigned";
			zugeordnet();
			break;
		case "assigned":
			aktuellerStatusBalken = "discussed";
			fragen();
			break;
		case "discussed":
			aktuellerStatusBalken = "paused";
			pausiert();
			break;
		case "paused":
			aktuellerStatusBalken = "terminated";
			beendet();
			break;
		case "terminated":
			aktuellerStatusBalken = "launched";
			gestartet();
			break;
		// Dieser Fall sollte NIE Eintreten
		default:
			aktuellerStatusBalken = "launched";
			gestartet();
			break;
		}
	}

	@FXML
	void onbtnStatusL(ActionEvent event) {
		debug.debug("AufgabenController: onbtnStatusL");
		// Backward cycle, the reverse of onbtnStatusR: launched steps back to terminated and
		// assigned steps back to launched.
		switch (aktuellerStatusBalken) {
		case "launched":
			aktuellerStatusBalken = "terminated";
			beendet();
			break;
		case "assigned":
			aktuellerStatusBalken = "launched";
			gestartet();
			break;
		case "discussed":
			aktuellerStatusBalken = "assigned";
			zugeordnet();
			break;
		case "paused":
			aktuellerStatusBalken = "discussed";
			fragen();
			break;
		case "terminated":
			aktuellerStatusBalken = "paused";
			pausiert();
			break;
		// Dieser Fall sollte NIE Eintreten
		default:
			aktuellerStatusBalken = "launched";
			gestartet();
			break;
		}
	}

	private String getStatus() {
		debug.debug("AufgabenController: getStatus");
		return aktuellerStatusBalken;
	}

	private String getAmpel() {
		debug.debug("AufgabenController: getAmpel");
		return aktuelleAmpelFarbe;

	}

	@FXML
	void onbtnUpw(ActionEvent event) {
		debug.debug("AufgabenController: onbtnUpw");
		// Up cycles green to yellow, yellow to red and red to green; an unknown colour resets to
		// green.
		switch (aktuelleAmpelFarbe) {
		case "red":
			aktuelleAmpelFarbe = "green";
			green();
			break;
		case "yellow":
			aktuelleAmpelFarbe = "red";
			red();
			break;
		case "green":
			aktuelleAmpelFarbe = "yellow";
			yello();
			break;
		// Dieser Fall sollte NIE Eintreten
		default:
			aktuelleAmpelFarbe = "green";
			green();
			break;
		}
	}

	@FXML
	void onbtnDown(ActionEvent event) {
		debug.debug("AufgabenController: onbtnDown");
		// Down is the reverse of up: green to red, red to yellow, yellow to green; an unknown
		// colour resets to red.
		switch (aktuelleAmpelFarbe) {
		case "green":
			aktuelleAmpelFarbe = "red";
			red();
			break;
		case "red":
			aktuelleAmpelFarbe = "yellow";
			yello();
			break;
		case "yellow":
			aktuelleAmpelFarbe = "green";
			green();
			break;
		// Dieser Fall sollte NIE Eintreten
		default:
			aktuelleAmpelFarbe = "red";
			red();
			break;
		}
	}

	@FXML
	void onbtnEditAndSave(ActionEvent event) {
		debug.debug("AufgabenController: onbtnEditAndSave");
		// In read-only mode the button only closes the window, without validating or saving.
		if (TransferAdmin.trReadOnly) {
			Stage stage = (Stage) btnEditAndSave.getScene().getWindow();
			stage.close();
			return;
		}
		// While editing or creating, the button acts as Save. If AufgabeReady reports missing
		// data, the mode stays and the form keeps the input.
		if (editmodus() || eingabemodus()) {
			if (!AufgabeReady())
				return;
			// Eskalationstext erzeugen und an Eskalationsstapel senden
			String eskalation = "Aufg " + currentAufgabe.getId() + " " + currentAufgabe.getName() + "A: "
					+ StakeholderAdmin.getStakeholderMap().get(currentAufgabe.getRaci().getA()).getFullname();
			// The escalation line joins the task id and name with the full name of the accountable
			// person. AufgabeReady has just ensured exactly one A role before this line runs.
			TransferAdmin.stackEskalation.add(eskalation);
			localChanged = true;
			// After a successful save the form returns to the read-only browse layout.
			Modus(browsermodusLabel);
			// After the very first task is saved, the task tree is created once through
			// AufgabenAdmin and the flag is cleared so this happens only once.
			if (firstAufgabe) {
				AufgabenAdmin.newAufgabenBaum();
				firstAufgabe = false;
			}
			return;
		} else if (browsermodus()) {
			System.out.println("jetzt gehts in Editmodus");
			Modus(editiermodusLabel);
		}
	}

	@FXML
	void onbtnLL(ActionEvent event) {
		debug.debug("AufgabenController: onbtnLL");
		// Without a current task, no dialog is opened.
		if (currentAufgabe == null)
			return;
		// Aufgabe an Stack senden für Editor
		TransferAdmin.stackAufgabe.clear();
		// The stack is cleared first, so it holds only this task when the lessons-learned dialog
		// opens.
		TransferAdmin.stackAufgabe.add(currentAufgabe);
		new LoadRessource("lessonslearned.fxml",
				"Lessons Learned erstellen zur Aufgabe: " + currentAufgabe.getId() + ": " + currentAufgabe.getName(),
				Modality.APPLICATION_MODAL);
		System.out.println("lessonslearned.fxml  verlassen");
	}

	@FXML
	void onbtnNeu(ActionEvent event) {
		// Only logs; the handler has no further effect.
		debug.debug("AufgabenController: onbtnNeu");
	}

	@FXML
	void onbtnRisk(ActionEvent event) {
		debug.debug("AufgabenController: onbtnRisk");
		if (currentAufgabe == null)
			return;
		// Aufgabe an Stack senden für Editor
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(currentAufgabe);
		new LoadRessource("risk.fxml",
				"Risiken eingeben zur Aufgabe: " + currentAufgabe.getId() + ": " + currentAufgabe.getName(),
				Modality.APPLICATION_MODAL);
		System.out.println("risk.fxml  verlassen");
	}

	@FXML
	void onbtnSHA(ActionEvent event) {
		debug.debug("AufgabenController: onbtnSHA");
		if (currentAufgabe == null)
			return;
		// Aufgabe an Stack senden für Editor
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(currentAufgabe);
		new LoadRessource("stakeholderanalyse.fxml", "ein Stakeholderanalyse erstellen zu Aufgabe "
				+ currentAufgabe.getId() + ": " + currentAufgabe.getName(), Modality.APPLICATION_MODAL);
	}

	// ----------------------------------------------------------------
	// Helfer
	private boolean AufgabeReady() {
		// Collects every problem into one message. Only when there is none are the form values
		// copied into currentAufgabe, so a failed check leaves the task unchanged. A null task
		// returns false without a message.
		debug.debug("AufgabenController: AufgabeReady");

		// gibt es überhaupt diese Aufgabe
		if (currentAufgabe == null) {
			return false;
		}
		// wurde ein Feld nicht ausgefüllt
		String msg = "";

		// Namen melden
		if (txtName.getText().isEmpty()) {
			msg = msg + "<Aktionsname fehlt> ";
		}
		// Beschreibung
		if (txtBeschreibung.getText().isEmpty()) {
			msg = msg + "<Beschreibung fehlt> ";
		}

		// Ist das StartDatum vor dem EndDatum
		if (txtStart.getValue().isAfter(txtEnde.getValue())) {
			msg = msg + "<Enddatum liegt vor Startdatum> ";
		}

		// Counts rows with a non-empty A column; exactly one is required. For example, two such
		// rows add "<Mehr als 1 Zuständige/r, insgesamt 2 As>" to the message.
		int cntA = 0;
		for (int i = 0; i < PRACIS.size(); i++) {
			PRACIS.get(i).getPerId();
			if (!PRACIS.get(i).getA().isEmpty()) {
				cntA++;
			}
		}
		if (cntA <= 0) {
			msg = msg + "<Zuständige/r (A) fehlt>";
		} else if (cntA > 1) {
			msg = msg + "<Mehr als 1 Zuständige/r, insgesamt " + cntA + " As>";
		}

		Boolean OK = true;
		if (msg.isEmpty()) {
			// erst nach der Prüfung in die Aufgabe übernehmen: Status, Ampel, Name, Beschreibung, Prio, Daten
			currentAufgabe.setStatus(getStatus());
			currentAufgabe.setAmpel(getAmpel());
			currentAufgabe.setName(txtName.getText());
			currentAufgabe.setBeschreibung(txtBeschreibung.getText());
			// An empty priority field is stored as "0".
			currentAufgabe.setPrio(txtPrio.getText().isEmpty() ? "0" : txtPrio.getText());
			currentAufgabe.setStartDatum(txtStart.getValue());
			currentAufgabe.setEndDatum(txtEnde.getValue());

			// For each person listed in the table, a non-empty role column adds that role and an
			// empty one removes it, so the table decides the roles of everyone shown there.
			for (int i = 0; i < PRACIS.size(); i++) {

				int id = PRACIS.get(i).getPerId();

				if (!PRACIS.get(i).getR().isEmpty()) {
					currentAufgabe.addR(id);
				} else {
					currentAufgabe.removeR(id);
				}
				if (!PRACIS.get(i).getC().isEmpty()) {
					currentAufgabe.addC(id);
				} else {
					currentAufgabe.removeC(id);
				}
				if (!PRACIS.get(i).getI().isEmpty()) {
					currentAufgabe.addI(id);
				} else {
					currentAufgabe.removeI(id);
				}
				if (!PRACIS.get(i).getA().isEmpty()) {
					// The A role is a single id, so the one row that passed the count above
					// becomes the accountable person.
					currentAufgabe.getRaci().setA(id);
					cntA++;
				}
			}
			// For removed rows that are not back in the table, all roles of that person are taken
			// off the task, and an A held by them is reset to 0.
			for (int i = 0; i < PRACISdeleted.size(); i++) {
				int id = PRACISdeleted.get(i).getPerId();
				if (PRACIS.stream().anyMatch(p -> p.getPerId() == id))
					continue; // steht (wieder) in der Tabelle: dann gelten seine Rollen dort
				if (currentAufgabe.getRaci().getA() == id) {
					currentAufgabe.getRaci().setA(0);
				}
				if (currentAufgabe.getRaci().getListOfR().contains(id)) {
					currentAufgabe.removeR(id);
				}
				if (currentAufgabe.getRaci().getListOfC().contains(id)) {
					currentAufgabe.removeC(id);
				}
				if (currentAufgabe.getRaci().getListOfI().contains(id)) {
					currentAufgabe.removeI(id);
				}
			}
			PRACISdeleted.clear(); // gilt nur für diese Eingabe
			// persistieren, OK kann sich nur auf die Eingabe beziehen

			// Es ist ein Editmodus
			if (AufgabenAdmin.aufgabenMap.containsKey(currentAufgabe.getId()))

			{
				// Änderungen sind schon "im" Projekt
				System.out.println("editierte Aufgabe");
			} else {
				// neue Aufgabe in den Baum einhängen
				AufgabenAdmin.mountAufgabe(potentialFather, currentAufgabe);
				// A task id missing from aufgabenMap marks a new task, which is mounted under
				// potentialFather; the context menu is then rebuilt because the sibling and child
				// lists have changed.
				setupContextMenu();
			}
			localChanged = true;

		} else {
			// On failure the user sees all collected errors at once and the method returns false,
			// so callers stay in the current mode.
			OK = false;
			hinweisBox.hinweisBox(false, "Fehlende oder inkonsistente Daten",
					"Korrigieren Sie bitte folgende Fehler: " + BootstrapAdmin.$NL + msg);
		}
		return OK;
	}

	@FXML
	void onbtnAddOn(ActionEvent event) {
		debug.debug("AufgabenController: onbtnAddOn");
		// Add-ons use their own stack, stackAufgabeAddon, which is cleared and refilled with the
		// current task before the dialog opens.
		if (currentAufgabe != null) {
			// Übergabe Aufgabe an Stack
			TransferAdmin.stackAufgabeAddon.clear();
			TransferAdmin.stackAufgabeAddon.add(currentAufgabe);
			// Starten # Addon mit Addontext und AddList
			new LoadRessource("addons.fxml", "Zusatzinformationen (Kommentare, Links, Schlüsselworte, Dokumente",
					Modality.APPLICATION_MODAL);
		}
	}

	@FXML
	void onbtnAbbrechen(ActionEvent event) {
		debug.debug("AufgabenController: onbtnAbbrechen");
		// Benutzer verlässt das EingabeformularOk und zurück ins Hauptfenster.
		if (editmodus()) {
			Modus(browsermodusLabel);
			return;
		} else if (eingabemodus()) {
			Modus(browsermodusLabel);
			return;
		}
		// In browse mode the window closes, after a confirmation when this window changed
		// something. On discard the opening value of the change flag is reported, and the database
		// is not saved.
		if (localChanged) {
			if (JaNeinBox.janeinBox("Verwerfen?", "Wollen Sie die Änderungen verwerfen?")) {
				ProjektAdmin.aufgabenChanged(saveChanged);
				Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
				stage.close();
			}
		} else {
			Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
			stage.close();
		}

	}

	@FXML
	void onbtnOk(ActionEvent event) {
		debug.debug("AufgabenController: onbtnOk");
		// OK reports a change if either this window or an earlier state marked one, but saves the
		// database only for changes made here.
		ProjektAdmin.aufgabenChanged(localChanged || saveChanged);
		if (localChanged)
			BackupRestore.saveDatabase();
		Stage stage = (Stage) btnOk.getScene().getWindow();
		stage.close();

	}

	@FXML
	void onbtnNeuSH(ActionEvent event) {
		debug.debug("AufgabenController: onbtnNeu");

		// An empty PRACI is pushed as a template; the editor's result is read back from the same
		// stack unless trAbbruch signals a cancel.
		TransferAdmin.stackPRACI.clear();
		TransferAdmin.stackPRACI.add(new PRACI());
		new LoadRessource("EditRCI-neu.fxml", "Stakeholder hinzufügen", Modality.APPLICATION_MODAL);
		System.out.println("EditRCI-neu.fxml  verlassen");
		if (TransferAdmin.trAbbruch) {
			return;
		}
		// dem Projekt Änderungen mitteilen
		ProjektAdmin.aufgabenChanged(true);

		// Merge rule: a returned row first removes any existing row of the same person, so each
		// person appears at most once. The row is then added only if some role is set, which means
		// a returned row with all roles empty simply removes the person.
		for (int i = 0; i < TransferAdmin.stackPRACI.size(); i++) {
			// ersetzen, wenn die Person schon in der Liste ist
			for (int j = 0; j < PRACIS.size(); j++) {
				if (TransferAdmin.stackPRACI.get(i).getPerId() == PRACIS.get(j).getPerId()) {
					PRACI alterEintrag = PRACIS.remove(j); // alten Eintrag löschen
					// If the replaced row held the A role, lblA is set to the returned person's
					// name, which has the same id.
					if (alterEintrag.getA().equals("A")) {
						lblA.setText(StakeholderAdmin.getStakeholderMap()
								.get(TransferAdmin.stackPRACI.get(i).getPerId()).getFullname());
					}
					j = PRACIS.size(); // innere Schleife beenden, da die
										// ObservableList verringert wurde
				}
			}
			// Eintrag nur übernehmen, wenn nicht alle Felder leer sind
			if ((!TransferAdmin.stackPRACI.get(i).getR().isEmpty()) || (!TransferAdmin.stackPRACI.get(i).getA().isEmpty())
					|| (!TransferAdmin.stackPRACI.get(i).getC().isEmpty())
					|| (!TransferAdmin.stackPRACI.get(i).getI().isEmpty())) {
				PRACIS.add(TransferAdmin.stackPRACI.get(i));

				// lblA shows the accountable person as soon as a row with A is added.
				if (TransferAdmin.stackPRACI.get(i).getA().equals("A")) {
					lblA.setText(StakeholderAdmin.getStakeholderMap().get(TransferAdmin.stackPRACI.get(i).getPerId())
							.getFullname());
				}
			}
		}
	}

	void onDoubleClickedRACI() {
		// Reached only from a double click on a RACI row while the table is active and the form is
		// in edit mode.
		debug.debug("AufgabenController: onDoubleClickedRACI");
		TransferAdmin.stackPRACI.clear();
		TransferAdmin.stackPRACI.add(doubleClickedPRACI);
		new LoadRessource("EditRCI-neu.fxml", "Stakeholder hinzufügen", Modality.APPLICATION_MODAL);
		System.out.println("EditRCIfxml  verlassen");
		if (TransferAdmin.trAbbruch) {
			return;
		}
		// dem Projekt Änderungen mitteilen
		ProjektAdmin.aufgabenChanged(true);

		// Löschen wenn alle Felder leer sind
		if (TransferAdmin.stackPRACI.get(0).getR().isEmpty() && TransferAdmin.stackPRACI.get(0).getA().isEmpty()
				&& TransferAdmin.stackPRACI.get(0).getC().isEmpty() && TransferAdmin.stackPRACI.get(0).getI().isEmpty()) {
			// A row with all roles empty is removed from the table and kept in PRACISdeleted so
			// the next save strips that person's roles from the task.
			PRACIS.remove(TransferAdmin.stackPRACI.get(0));
			PRACISdeleted.add(TransferAdmin.stackPRACI.get(0)); // speicher für
																// AkrionsMap
		} else {
			if (!(TransferAdmin.stackPRACI.get(0).getA().isEmpty())) {
				lblA.setText(StakeholderAdmin.getStakeholderMap().get(TransferAdmin.stackPRACI.get(0).getPerId())
						.getFullname());
			}
			// The roles are copied into the row object already in PRACIS; refreshPRACISBinding
			// then re-adds all rows so the table draws the new values.
			doubleClickedPRACI.setR(TransferAdmin.stackPRACI.get(0).getR());
			doubleClickedPRACI.setA(TransferAdmin.stackPRACI.get(0).getA());
			doubleClickedPRACI.setC(TransferAdmin.stackPRACI.get(0).getC());
			doubleClickedPRACI.setI(TransferAdmin.stackPRACI.get(0).getI());
			refreshPRACISBinding();
		}

	}

	/**
	 * Copies the rows aside, empties PRACIS and adds them back in the same order; the list object
	 * stays the same, so tblRCI remains bound to it.
	 */
	private void refreshPRACISBinding() {
		debug.debug("AufgabenController: refreshPRACISBinding");
		ObservableList<PRACI> temp = FXCollections.observableArrayList();
		temp.addAll(PRACIS);
		PRACIS.removeAll(PRACIS);
		for (int i = 0; i < temp.size(); i++) {
			PRACIS.add(temp.get(i));
		}
		temp.clear();
	}

	// -------------------------------------------------------------------------
	// ContextMenu Helfer Methode
	public String checkAufgabeH(Aufgabe aufgabe) {
		// Returns "" when nothing is selected in the tree. A subtask is offered only for a task
		// without children, with the task id plus ".1" (for example "2.3" gives "2.3.1"); as a
		// side effect the task becomes potentialFatherH.
		debug.debug("AufgabenAdmin: checkAufgabeH: " + aufgabe);
		if (selectedAufgabe == null) {
			return "";
		}
		// Teilaufgabe nur möglich, wenn die Aufgabe noch keine Kinder hat
		if (aufgabe.getChildren().isEmpty()) {
			potentialFatherH = aufgabe;
			return aufgabe.getId() + ".1";
		}
		return "";
	}

	public String checkAufgabeV(Aufgabe aufgabe) {
		// Returns "" when nothing is selected. A same-level task is offered only after the last
		// sibling: index > size - 2 holds only for index size - 1, so with three siblings only
		// index 2 passes. The new id comes from Aufgabe.incIdV.
		debug.debug("AufgabenAdmin: checkAufgabe");
		if (selectedAufgabe == null) {
			return "";
		}
		// neue Aufgabe auf gleicher Ebene nur nach der letzten Geschwisteraufgabe
		int sizeSisiterList = aufgabe.getFather().getChildren().size();
		int index = aufgabe.getFather().getChildren().indexOf(aufgabe);
		if (index > (sizeSisiterList - 2)) {
			potentialFatherV = aufgabe.getFather();
			return Aufgabe.incIdV(aufgabe.getId());
		}
		return "";
	}

	private void setupContextMenu() {
		// Rebuilds the context-menu texts from selectedAufgabe; an entry with empty text stands
		// for an unavailable option, and its handler checks possibleV or possibleH before acting.
		debug.debug("AufgabenAdmin: setupContextMenu");
		// Falls kein Projekt geladen ist oder verändert wird
		if (selectedAufgabe == null) {
			return;
		}
		// Falls kein Projekt geladen ist oder verändert wird, dann alle
		// Funktionen abschalten
		boolean disable = false;
		if (selectedAufgabe == null) {
			disable = true;
		}
		conNewV.setDisable(disable);
		conNewH.setDisable(disable);
		conEdit.setDisable(disable);
		conLL.setDisable(disable); // Lessons Learned
		conSHA.setDisable(disable); // stakeholderanalyse
		conRisk.setDisable(disable); // Risiko

		conSHA.setDisable(disable); // Stakeholderanalyse
		// contextmenü einstellen
		possibleV = checkAufgabeV(selectedAufgabe);
		if (possibleV.isEmpty()) {
			conNewV.setText("");
		} else {
			conNewV.setText("Neue Aufgabe: " + possibleV + " auf gleicher Ebene erstellen.");
		}
		possibleH = checkAufgabeH(selectedAufgabe);
		if (possibleH.isEmpty()) {
			conNewH.setText("");
		} else {
			conNewH.setText("Neue Teilaufgabe: " + possibleH + " erstellen");
		}
		conEdit.setText("Exisiterende Aufgabe: " + selectedAufgabe.getId() + " editieren");

	}

	// ------------------------------------------------------------------------
	// ContextMenu

	@FXML
	void onconNewV(ActionEvent event) {
		debug.debug("AufgabenAdmin: onconNewV");
		// Requires a proposed id and a logged-in person. The new Aufgabe gets the proposed id and
		// stays outside the tree until AufgabeReady mounts it under potentialFatherV.
		if (possibleV.isEmpty()) {
			return;
		}
		if (Login.getPersonLoggedIn() == null) {
			hinweisBox.hinweisBox(false, "Bitte einloggen",
					BootstrapAdmin.$NL3 + "Sie müssen eingeloggt sein, um Aufgaben zu erstellen oder zu ändern.");
			return;
		}
		Modus(neumodusLabel);
		clearEingabe();
		lblAufgabe.setText(possibleV + neueAufgabeErstellen);
		potentialFather = potentialFatherV;
		currentAufgabe = new Aufgabe();
		// ID setzen
		currentAufgabe.setId(possibleV);
	}

	@FXML
	void onconNewH(ActionEvent event) {
		// Same flow as onconNewV, but for a subtask: the selected task itself becomes the parent
		// through potentialFatherH.
		debug.debug("AufgabenAdmin: onconNewH");
		if (possibleH.isEmpty()) {
			return;
		}
		if (Login.getPersonLoggedIn() == null) {
			hinweisBox.hinweisBox(false, "Bitte einloggen",
					BootstrapAdmin.$NL3 + "Sie müssen eingeloggt sein, um Aufgaben zu erstellen oder zu ändern.");
			return;
		}
		// hier wird das Eingabeformular initialisiert
		Modus(neumodusLabel);
		clearEingabe();
		lblAufgabe.setText(possibleH + neueAufgabeErstellen);
		potentialFather = potentialFatherH;
		currentAufgabe = new Aufgabe();
		// ID setzen
		currentAufgabe.setId(possibleH);
	}

	@FXML
	void onconEdit(ActionEvent event) {
		// Edits the tree's own Aufgabe object, so a successful save changes the task in place and
		// needs no mounting.
		debug.debug("AufgabenAdmin: onconEdit");
		if (selectedAufgabe == null) {
			return;
		}
		if (Login.getPersonLoggedIn() == null) {
			hinweisBox.hinweisBox(false, "Bitte einloggen",
					BootstrapAdmin.$NL3 + "Sie müssen eingeloggt sein, um Aufgaben zu erstellen oder zu ändern.");
			return;
		}
		Modus(editiermodusLabel);
		currentAufgabe = selectedAufgabe;
	}

	@FXML
	void onconSHA(ActionEvent event) {
		// Uses currentAufgabe, like the stakeholder-analysis button.
		debug.debug("AufgabenAdmin: onconSHA");
		if (currentAufgabe == null)
			return;
		// Aufgabe an Stack senden für Editor
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(currentAufgabe);
		new LoadRessource("stakeholderanalyse.fxml", "ein Stakeholderanalyse erstellen zu Aufgabe "
				+ currentAufgabe.getId() + ": " + currentAufgabe.getName(), Modality.APPLICATION_MODAL);
	}

	@FXML
	void onconLL(ActionEvent event) {
		// Takes the task from the tree selection rather than from currentAufgabe.
		if (selectedAufgabe == null)
			return;
		debug.debug("AufgabenAdmin: onconLL");
		// Aufgabe an Stack senden für Editor
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(selectedAufgabe);
		new LoadRessource("lessonslearned.fxml",
				"Lessons Learned erstellen zur Aufgabe: " + selectedAufgabe.getId() + ": " + currentAufgabe.getName(),
				Modality.APPLICATION_MODAL);
		System.out.println("lessonslearned.fxml  verlassen");
	}

	@FXML
	void onconRisk(ActionEvent event) {
		if (selectedAufgabe == null)
			return;
		debug.debug("AufgabenAdmin: onconRisk");
		// Aufgabe an Stack senden für Editor
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(selectedAufgabe);
		new LoadRessource("risk.fxml",
				"Risiken eingeben zur Aufgabe: " + selectedAufgabe.getId() + ": " + currentAufgabe.getName(),
				Modality.APPLICATION_MODAL);
		System.out.println("risk.fxml  verlassen");
	}

	@FXML
	void onbtnEdit(ActionEvent event) {
		// Unlike onconEdit there is no selection check: with nothing selected, currentAufgabe
		// becomes null and the edit branch of Modus changes only the delete button.
		debug.debug("AufgabenAdmin: onbtnEdit");
		if (Login.getPersonLoggedIn() == null) {
			hinweisBox.hinweisBox(false, "Bitte einloggen",
					BootstrapAdmin.$NL3 + "Sie müssen eingeloggt sein, um Aufgaben zu erstellen oder zu ändern.");
			return;
		}
		Modus(editiermodusLabel);
		currentAufgabe = selectedAufgabe;
	}

	@FXML
	void onbtnFirstProject(ActionEvent event) {
		// Creates the very first task with id "1". The task is created before Modus is called,
		// because the new-mode layout applies only when currentAufgabe is non-null.
		debug.debug("AufgabenAdmin: btnFirstProject");
		// muss das Projekt neu angelegt werden
		if (Login.getPersonLoggedIn() == null) {
			hinweisBox.hinweisBox(false, "Bitte einloggen",
					BootstrapAdmin.$NL3 + "Sie müssen eingeloggt sein, um Aufgaben zu erstellen oder zu ändern.");
			return;
		}
		// hier wird das Eingabeformular initialisiert
		if (btnFirstProject != null) {
			btnFirstProject.setDisable(true);
		}
		clearEingabe();
		lblAufgabe.setText("1) " + neueAufgabeErstellen);
		currentAufgabe = new Aufgabe();
		// ID setzen
		currentAufgabe.setId("1");
		// Tells onbtnEditAndSave to create the task tree after this first save.
		firstAufgabe = true;
		Modus(neumodusLabel);
	}

	// -------------------------------------------------------------------------
	// Helfer Sub
	private void Modus(String modus) {
		// The requested mode is stored first; read-only then redirects only the layout that is
		// drawn, not the stored mode.
		debug.debug("AufgabenAdmin: Modus");
		Modus = modus;
		if (TransferAdmin.trReadOnly)
			modus = browsermodusLabel;
		// The edit and new branches change the layout only when a current task exists; otherwise
		// only the delete button is disabled.
		switch (modus) {
		case browsermodusLabel:
			// Im Browsermodus
			// sind alle Funktionen aktiviert
			btnDelAufgabe.setDisable(false);
			vbox.setStyle("-fx-background-color: #ffffff");
			btnRisk.setDisable(false);
			btnLL.setDisable(false);
			btnSHA.setDisable(false);
			// ProjektMitReadOnly Admins erhält nur zugrif auf
			// Übersichtsansichten und hat keine Rechte Dinge zu verändern.
			if (TransferAdmin.trReadOnly) {
				btnEditAndSave.setDisable(true);
				btnNeuUpdate.setDisable(true);
				btnDelAufgabe.setDisable(true);
				btnOk.setDisable(true);
				btnAbbrechen.setText("zurück");
			} else {
				btnEditAndSave.setDisable(false);
				btnNeuUpdate.setDisable(false);
				btnDelAufgabe.setDisable(false);
				btnOk.setDisable(false);
				btnAbbrechen.setText("abbrechen");
			}
			// Button "Edit schalten"
			btnEditAndSave.setText(editLabel);

			lblEditView.setText(browsermodusLabel);
			setupEingabe(false);
			break;
		case editiermodusLabel:
			// While editing, dialogs that attach data to the task stay disabled until the task has
			// been saved.
			btnDelAufgabe.setDisable(true);
			if (currentAufgabe != null) {
				vbox.setStyle("-fx-background-color: #F5A9BC");
				// pink
				// Aufgabenupdate erst nach dem Daten gespeichert wurden
				btnNeuUpdate.setDisable(true);
				// Risiko erst nach dem Daten gespeichert wurden
				btnRisk.setDisable(true);
				// Lessenslearned erst nach dem Daten gespeichert wurden
				btnLL.setDisable(true);
				// Stakeholderanalyse erst nach dem Daten gespeichert wurden
				btnSHA.setDisable(true);
				btnEditAndSave.setDisable(false);
				btnEditAndSave.setText(saveLabel);

				lblEditView.setText(editiermodusLabel);
				setupEingabe(true);
			}
			break;
		case neumodusLabel:
			btnDelAufgabe.setDisable(true);
			if (currentAufgabe != null) {
				// hellblau
				vbox.setStyle("-fx-background-color: #A9E2F3");
				// Aufgabenupdate erst nach dem Daten gespeichert wurden
				btnNeuUpdate.setDisable(true);
				// Risiko erst nach dem Daten gespeichert wurden
				btnRisk.setDisable(true);
				// Lessenslearned erst nach dem Daten gespeichert wurden
				btnLL.setDisable(true);
				// Stakeholderanalyse erst nach dem Daten gespeichert wurden
				btnSHA.setDisable(true);
				btnEditAndSave.setDisable(false);
				btnEditAndSave.setText(saveLabel);
				// farblich markieren wenn es Eintritte in der Aufgabe gibt
				markButtons(currentAufgabe);
				lblEditView.setText(neumodusLabel);
				setupEingabe(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Switches every input of the form together; tblRCIactive follows the same flag, so RACI rows
	 * can be edited exactly when the text fields can.
	 */
	private void setupEingabe(boolean on) {
		debug.debug("AufgabenAdmin: setupEingabe");
		txtName.setEditable(on);
		txtBeschreibung.setEditable(on);
		btnUpw.setDisable(!on);
		btnDown.setDisable(!on);
		btnStatusR.setDisable(!on);
		btnStatusL.setDisable(!on);
		// Date pickers get both an editable text field and an enabled state, so typing and the
		// calendar popup are switched together.
		txtStart.getEditor().setEditable(on);
		txtEnde.getEditor().setEditable(on);

		txtStart.setDisable(!on);
		txtEnde.setDisable(!on);

		txtStart.setDisable(!on);
		txtEnde.setDisable(!on);

		txtName.setEditable(on);
		txtPrio.setEditable(on);

		tblRCIactive = on;
		btnNeuSH.setDisable(!on);
	}

	/**
	 * Resets the form for a new task. The light is shown off and the status undefined, yet the
	 * state fields start at green and launched, so the first up press shows yellow and the first
	 * right press shows assigned.
	 */
	private void clearEingabe() {
		debug.debug("AufgabenAdmin: clearEingabe");

		lblAufgabe.setText("");
		txtBeschreibung.setText("");
		txtName.setText("");
		// Today's date comes from Datum as a string and is converted back into a LocalDate for the
		// pickers.
		txtStart.setValue(Datum.str2LocalDate(Datum.heute()));
		txtEnde.setValue(Datum.str2LocalDate(Datum.heute()));
		txtPrio.setText("0");

		aus();
		undefined();
		aktuelleAmpelFarbe = "green";
		aktuellerStatusBalken = "launched";
		lblA.setText("");
		// PRACIS is emptied in place, so any table bound to it sees the change; the update table
		// is unbound by setting its items to null.
		PRACIS.removeAll(PRACIS);

		tblRCI.setItems(PRACIS);
		tblAufgUpdate.setItems(null);

	}

	private void showEingabe() {
		debug.debug("AufgabenAdmin: showEingabe");

		// Without a current task only the two labels are cleared.
		if (currentAufgabe == null) {
			lblAufgabe.setText("");
			lblEditView.setText("");
			return;
		}

		lblAufgabe.setText(currentAufgabe.getId() + "): " + currentAufgabe.getName());

		txtBeschreibung.setText(currentAufgabe.getBeschreibung());
		txtName.setText(currentAufgabe.getName());
		txtStart.setValue(currentAufgabe.getStartDatum());
		txtEnde.setValue(currentAufgabe.getEndDatum());
		txtPrio.setText(currentAufgabe.getPrio());
		// The stored values become the current state, so the arrow and status buttons continue
		// from the task's saved colour and status.
		aktuelleAmpelFarbe = currentAufgabe.getAmpel();
		aktuellerStatusBalken = currentAufgabe.getStatus();
		// Ampel
		switch (currentAufgabe.getAmpel()) {
		case "red":
			red();
			break;
		case "yellow":
			yello();
			break;
		case "green":
			green();
			break;
		// Dieser Fall sollte NIE Eintreten
		default:
			aus();
			break;
		}
		// Statusbalken
		switch (currentAufgabe.getStatus()) {
		case "launched":
			gestartet();
			break;
		case "assigned":
			zugeordnet();
			break;
		case "discussed":
			fragen();
			break;
		case "paused":
			pausiert();
			break;
		case "terminated":
			beendet();
			break;
		default:
			undefined();
			break;
		}

		// zuständige auf dem Panel Aufgabenbaum anzeigen
		int iD = currentAufgabe.getRaci().getA();
		Person p = StakeholderAdmin.getStakeholder(iD);
		lblA.setText(p.getFullname());

		// RCI
		PRACIS = PRACI.makeRACI(currentAufgabe.getRaci().getA(), currentAufgabe.getRaci().getListOfR(),
				currentAufgabe.getRaci().getListOfC(), currentAufgabe.getRaci().getListOfI());

		tblRCI.setItems(PRACIS);

		// When the task has no update list, the update table keeps whatever items it showed
		// before.
		if (currentAufgabe.getAufgabenUpdates() != null) {
			tblAufgUpdate.setItems(currentAufgabe.getAufgabenUpdates());

		}
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	// INIT

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// persistenz initialisieren, falls keine Log-Datai oder neues Projekt
		saveChanged = ProjektAdmin.aufgabenChanged();
		// saveChanged is read only here; the no-arg initialize, which onbtnNeuUpdate also calls
		// again after a cancel, leaves it alone.
		initialize();

	}

	/**
	 * Sets up drag sources and the starting layout, then either builds the tree or shows a task
	 * passed in TransferAdmin.stackAufgabe, and finally binds the table columns and row handlers.
	 */
	public void initialize() {
		debug.debug("AufgabenAdmin: initialize");

		PRACISdeleted.clear();
		// Dragging out of the name field copies its text as a plain string.
		txtName.setOnDragDetected(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				System.out.println("Pichup; onDragDetected");
				Dragboard db = txtName.startDragAndDrop(TransferMode.COPY);
				ClipboardContent content = new ClipboardContent();

				content.putString(txtName.getText());
				db.setContent(content);
				event.consume();
			}
		});

		txtBeschreibung.setOnDragDetected(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				System.out.println("Pichup; onDragDetected");
				Dragboard db = txtBeschreibung.startDragAndDrop(TransferMode.COPY);
				ClipboardContent content = new ClipboardContent();

				content.putString(txtBeschreibung.getText());
				db.setContent(content);
				event.consume();
			}
		});
		// Dragging from the tree starts only when a task is selected and carries that task's
		// description.
		if (treeAufgabe != null) {
			treeAufgabe.setOnDragDetected(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					System.out.println("Pichup; onDragDetected");
					if (selectedAufgabe != null) {
						Dragboard db = treeAufgabe.startDragAndDrop(TransferMode.COPY);
						ClipboardContent content = new ClipboardContent();
						content.putString(selectedAufgabe.getBeschreibung());
						db.setContent(content);
						event.consume();
					}
				}
			});
		}

		// initialer Statusbalken
		undefined();
		aus();
		// keine Updates im Nur-Lese-Modus
		if (TransferAdmin.trReadOnly)
			btnNeuUpdate.setDisable(true);
		if (treeAufgabe != null) {
			treeAufgabe.setShowRoot(false);
		}
		if (TransferAdmin.trReadOnly)
			setupEingabe(false);
		// With no tasks at all, the dialogs that need a saved task and the edit button are
		// disabled and the edit text is blanked, which leaves btnFirstProject as the way to start.
		if (btnFirstProject != null) {
			if (AufgabenAdmin.aufgabenMap.size() > 0) {
				btnFirstProject.setDisable(true);
			} else {
				btnNeuUpdate.setDisable(true);
				// Risiko erst nach dem Daten gespeichert wurden
				btnRisk.setDisable(true);
				// Lessenslearned erst nach dem Daten gespeichert wurden
				btnLL.setDisable(true);
				// Stakeholderanalyse erst nach dem Daten gespeichert wurden
				btnSHA.setDisable(true);
				btnEditAndSave.setDisable(true);
				btnEditAndSave.setText("");
			}
		}

		//Aufgabe übegeben -> was tun
		if (TransferAdmin.stackAufgabe.isEmpty()) {
			// kein neues Projekt wurde übegeben
			// hier wird der Aufgabenbaum aufgebaut.
			setupAufgabenTreeView();

			Modus(browsermodusLabel);
		} else {
			// Aufgabe übergeben.
			// Aufgaben Baum muss nicht aufgebaut werden, 
			currentAufgabe = TransferAdmin.stackAufgabe.get(0);
			// TransferAdmin löschen!
			TransferAdmin.stackAufgabe.clear();
			// Browser-Modus setzen.
			Modus(browsermodusLabel);

			// showEingabe replaces PRACIS, so the table is bound to the new list afterwards.
			// markButtons runs after Modus because the enabled state of each button decides which
			// panels are coloured.
			showEingabe();
			tblRCI.setItems(PRACIS);
			markButtons(currentAufgabe);
		}
		// global leeren, wird im UpdateAufgabe benutzt
		TransferAdmin.stackEskalation.clear();
		// teilnehmerListe für die Eskalation bzw. für das hinzufügen
		// des Autors der Eskalation in die Aktion
		BesprechungController.teilnehmerListe.clear();
		// The participant list is refilled with every stakeholder each time initialize runs, so a
		// repeated call does not add duplicates.
		BesprechungController.teilnehmerListe.addAll(StakeholderAdmin.getStakeholderMap().values());
		// RACI
		colVorname.setCellValueFactory(new PropertyValueFactory<>("Vorname"));
		colName.setCellValueFactory(new PropertyValueFactory<>("Nachname"));
		colInitial.setCellValueFactory(new PropertyValueFactory<>("Initial"));
		colR.setCellValueFactory(new PropertyValueFactory<>("R"));
		colA.setCellValueFactory(new PropertyValueFactory<>("A"));
		colC.setCellValueFactory(new PropertyValueFactory<>("C"));
		colI.setCellValueFactory(new PropertyValueFactory<>("I"));
		tblRCI.setRowFactory(list -> new TableRow<PRACI>() {
			@Override
			protected void updateItem(PRACI item, boolean empty) {
				super.updateItem(item, empty);
				if (item == null || empty) {
					setText(null);
					return;
				}
			}
		});
		// A double click on a filled row records it, but opens the editor only in edit mode; in
		// new mode the click is recorded without effect.
		tblRCI.setRowFactory(tv -> {
			TableRow<PRACI> row = new TableRow<PRACI>();
			row.setOnMouseClicked(mouseEvent -> {
				if (tblRCIactive)
					if (mouseEvent.getClickCount() == 2 && (!row.isEmpty())) {
						System.out.println("Double" + tblRCI.getSelectionModel().getSelectedItem());
						doubleClickedPRACI = tblRCI.getSelectionModel().getSelectedItem();

						if (editmodus())
							onDoubleClickedRACI();
					}
			});
			return row;
		});
		colInitial.setCellValueFactory(cellData -> cellData.getValue().InitialProperty());
		TableView.TableViewSelectionModel selectionModel = tblRCI.getSelectionModel();
		ObservableList<Person> selectedItems = selectionModel.getSelectedItems();
		// While the table is active, the first selection change switches to multiple selection and
		// stores the selected rows, with selectedPRACI as the first of them or null.
		selectedItems.addListener(new ListChangeListener<Person>() {

			@Override
			public void onChanged(Change<? extends Person> change) {
				System.out.println("Selection changed: " + change.getList());
				if (tblRCIactive) {
					tblRCI.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
					selectedPRACIS = selectionModel.getSelectedItems();
					selectedPRACI = selectedPRACIS.isEmpty() ? null : selectedPRACIS.get(0);
					if (selectedPRACI != null) {
					}
				}
			}
		});
		// AufgabenUpdate
		colNr.setCellValueFactory(new PropertyValueFactory<>("Nr"));
		colRef.setCellValueFactory(new PropertyValueFactory<>("Ref"));
		colAutor.setCellValueFactory(new PropertyValueFactory<>("InitialAutor"));
		colTyp.setCellValueFactory(new PropertyValueFactory<>("Typ"));
		colText.setCellValueFactory(new PropertyValueFactory<>("Text"));
		colDatum.setCellValueFactory(new PropertyValueFactory<>("Datum"));
		colStatus.setCellValueFactory(new PropertyValueFactory<>("Status"));
		colCs.setCellValueFactory(new PropertyValueFactory<>("Consulted"));
		colAttach.setCellValueFactory(new PropertyValueFactory<>("Attach"));
		if (selectedAufgabenUpdate != null) {
			tblAufgUpdate.setItems(currentAufgabe.getAufgabenUpdates());
		} else {
			// Colours the selection bar of the update table for focused and unfocused states.
			tblAufgUpdate.setStyle("-fx-selection-bar: #c5d20d; -fx-selection-bar-non-focused: #d9bebd;");
		}
		colDatum.setCellFactory(column -> new TableCell<AufgabenUpdate, LocalDate>() {
			@Override
			protected void updateItem(LocalDate item, boolean empty) {
				super.updateItem(item, empty);
				if (item != null && !empty) {
					// The pattern prints two-digit day, two-digit month and four-digit year
					// separated by dots.
					setText(item.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
				} else {
					setText(null);
				}
			}
		});

		tblAufgUpdate.setRowFactory(list -> new TableRow<AufgabenUpdate>() {
			@Override
			protected void updateItem(AufgabenUpdate item, boolean empty) {
				super.updateItem(item, empty);
				if (item == null || empty) {
					setText(null);
				}
			}
		});
		//
		// Doppelklick
		tblAufgUpdate.setRowFactory(tv -> {
			TableRow<AufgabenUpdate> row = new TableRow<AufgabenUpdate>();
			row.setOnMouseClicked(mouseEvent -> {
				if (mouseEvent.getClickCount() == 2 && (!row.isEmpty())
						&& tblAufgUpdate.getSelectionModel().getSelectedItem() != null) {
					System.out.println("Double" + tblAufgUpdate.getSelectionModel().getSelectedItem());
					doubleClickedAufgabenUpdate = tblAufgUpdate.getSelectionModel().getSelectedItem();
					onDoubleClickedAufgUpdate();
					System.out.println(doubleClickedAufgabenUpdate);
				}
			});
			return row;
		});

		initialisiert = true;
	}

	// ------------ Aufgabenupd

	private void onDoubleClickedAufgUpdate() {
		System.out.println(doubleClickedAufgabenUpdate);
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(currentAufgabe);
		// The update number is handed over in a static field and set back to 0 once LoadRessource
		// returns, so it applies only to this opening.
		TransferAdmin.trAufgabenUpdateNr = doubleClickedAufgabenUpdate.getNr();
		new LoadRessource("aufgabenupdateinfo.fxml", "Updatedetails und Anhänge", Modality.APPLICATION_MODAL);
		TransferAdmin.trAufgabenUpdateNr = 0;
		System.out.println("aufgabenupdateinfo.fxml  verlassen");
	}

	@FXML
	void onbtnNeuUpdate(ActionEvent event) {
		debug.debug("AufgabenController: onbtnNeuUpdate");
		if (Login.getPersonLoggedIn() == null) {
			hinweisBox.hinweisBox(false, "Bitte einloggen",
					BootstrapAdmin.$NL3 + "Sie müssen eingeloggt sein, um Aufgaben zu erstellen oder zu ändern.");
			return;
		}
		if (currentAufgabe == null)
			return;
		TransferAdmin.stackAufgabe.clear();
		TransferAdmin.stackAufgabe.add(currentAufgabe);
		// stackUpdate is cleared so the update dialog starts without leftover entries.
		TransferAdmin.stackUpdate.clear();
		new LoadRessource("aufgabenupdate.fxml",
				"Aufgaben Updates erstellen zu Aufgabe " + currentAufgabe.getId() + ": " + currentAufgabe.getName(),
				Modality.APPLICATION_MODAL);
		System.out.println("aufgabenupdate.fxml  verlassen");
		if (TransferAdmin.trAbbruch) {
			System.out.println("aufgabenupdate.fxml abgebrochen");
			initialize();
		} else {
			ProjektAdmin.aufgabenChanged(true);
		}
	}

	// Aufgabenbaum Aufbau (in treeAufgabe)
	private void setupAufgabenTreeView() {
		debug.debug("AufgabenController: setupAufgabenTreeView");

		// The tree is built only after ThreadAufgabenBaum reports it ready; otherwise the tree
		// view stays empty and nothing here tries again.
		if (!ThreadAufgabenBaum.isAufgabenBaumRdy())
			return;
		// The hidden root holds the task tree from AufgabenAdmin. Row 1 is selected before the
		// listener is added, so this pre-selection does not fill the form.
		treeView.setItems(AufgabenAdmin.aufgabenBaum);
		treeAufgabe.setRoot(treeView.getRoot());
		treeAufgabe.setShowRoot(false);
		treeAufgabe.getRoot().setExpanded(true);
		treeAufgabe.getSelectionModel().select(1);

		treeAufgabe.getSelectionModel().getSelectedItem();
		treeAufgabe.getSelectionModel().selectedItemProperty()
				.addListener((observable, oldValue, newValue) -> {
					// Each new selection becomes both selectedAufgabe and currentAufgabe,
					// refreshes the context menu and the form, and recolours the panels; this also
					// happens while the form is in edit mode.
					if (newValue != null) {
						System.out.println(newValue.getValue());
						selectedAufgabe = treeAufgabe.getSelectionModel().getSelectedItem().getValue();
						if (selectedAufgabe != null) {
							setupContextMenu();
							currentAufgabe = selectedAufgabe;
							showEingabe();
							markButtons(selectedAufgabe);
						} else {
							setupContextMenu();
						}
					}
				});
	}

	/**
	 * Colours a panel only while its button is enabled: blue for existing updates, dark green for
	 * risks, lessons learned or analysed stakeholders, light grey when empty. A disabled button
	 * keeps the panel's previous colour, while the add-on panel is always updated.
	 */
	private void markButtons(Aufgabe aufgabe) {
		System.out.println("Buttons farblick markieren");
		if (!btnNeuUpdate.isDisable()) {
			if (aufgabe.getAufgabenUpdates().size() > 0) {
				// actionupdates blau
				vboxUpdate.setStyle("-fx-background-color: #0174DF");
			} else {
				// actionupdates (vbox)
				vboxUpdate.setStyle("-fx-background-color: #F2F2F2");
			}
		}

		if (!btnRisk.isDisable()) {
			if (aufgabe.getRisks().size() > 0) {
				// Risk "darkgreen": 088A08
				vboxRisk.setStyle("-fx-background-color: #088A08");
			} else {
				// Risk (vbox)
				vboxRisk.setStyle("-fx-background-color: #F2F2F2");
			}
		}

		if (!btnLL.isDisable()) {
			if (aufgabe.getLessonsLearned().size() > 0) {
				// Learning darkgreen: 088A08
				vboxLL.setStyle("-fx-background-color: #088A08");
			} else {
				// Learning (vbox)
				vboxLL.setStyle("-fx-background-color: #F2F2F2");
			}
		}
		if (!btnSHA.isDisable()) {
			// Stakeholderanalyse
			if (aufgabe.getAnalysedStakholder().size() > 0) {
				// Stakeholderanalyse darkgreen: 088A08
				vboxSHA.setStyle("-fx-background-color: #088A08");
			} else {
				// Stakeholderanalyse (vbox)
				vboxSHA.setStyle("-fx-background-color: #F2F2F2");
			}
		}
		// Addons
		if (aufgabe.getAddons().size() > 0) {
			// Addons darkgreen: 088A08
			vboxAddon.setStyle("-fx-background-color: #088A08");
		} else {
			// Addons (vbox)
			vboxAddon.setStyle("-fx-background-color: #F2F2F2");
		}
	}

}
