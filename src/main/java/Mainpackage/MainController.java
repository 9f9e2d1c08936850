/*
 * Drives the main window of a JavaFX project tool. initialize wires the table columns and
 * double-click handlers and then starts logged out. aktualisieren redraws the project info, the
 * logo, the logged-in person's tasks, the quick-click list, the pie charts and the info text from
 * the static admin classes. Menu handlers go through menue and oeffnen, which set flags in the
 * static TransferAdmin fields, open an FXML window as application-modal and then call
 * aktualisieren, so the main window shows whatever the dialog changed. Other classes reach this
 * controller through the static MC to toggle status radio buttons and menu availability.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.QuickClickAdmin;
import Admin.StakeholderAdmin;

import IO.BackupRestore;
import IO.OnlineHelp;
import IO.Texte;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.AttachmentClass;
import Objekte.Aufgabe;
import Objekte.Login;
import Objekte.Person;
import Objekte.Projekt;
import Objekte.QCInfoPack;

import Tools.Datum;
import Tools.Encrypt;

import java.io.File;
import java.net.URL;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MainController implements Initializable{

	/**
	 * Set in initialize and null until the main window has been loaded; other classes must only
	 * use it after that.
	 */
	public static MainController MC;

    @FXML
    private TextField txtOut;

    @FXML
    private TextField txtIn;

    @FXML
    private Button btnDo;

    @FXML private MenuItem miNeu, miOeffnen, miEdit, miSpeichern, miSchliessen;
    @FXML private Menu menuProjekte, menuStakeholder, menuTeams;
    @FXML private MenuItem miQuickClick, miAttachments;

    @FXML private RadioButton rbPrjOk, rbShOk, rbOrgOk, rbAufgabenOk, rbUpdOk, rbQcOk, rbLlOk, rbRiskOk, rbAktionenOk, rbScrumOk;
    @FXML private RadioButton rbPrjChanged, rbShChanged, rbOrgChanged, rbAufgabenChanged, rbUpdChanged, rbQcChanged, rbLlChanged,
            rbRiskChanged, rbAktionenChanged, rbScrumChanged;

    @FXML private ImageView imgLogo;
    @FXML private Label lblProjekt;
    @FXML private TextArea txtProjektInfo;

    @FXML private TableView<Person> tblLogin;
    @FXML private TableColumn<Person, String> colLoginName;
    @FXML private Label lblLoginHinweis, lblLoggedIn;
    @FXML private Button btnLogout;

    @FXML private Label lblAufgabenVon;
    @FXML private TableView<AufgabenAdmin.Involvement> tblAufgaben;
    @FXML private TableColumn<AufgabenAdmin.Involvement, String> colAufgId, colAufgName, colAufgStatus, colAufgAmpel, colAufgR, colAufgA,
            colAufgC, colAufgI;
    @FXML private TableColumn<AufgabenAdmin.Involvement, LocalDate> colAufgEnde;

    @FXML private TableView<QCInfoPack> tblQC;
    @FXML private TableColumn<QCInfoPack, String> colQCCode, colQCTyp;

    @FXML private Label lblPies;
    @FXML private PieChart pieAmpel, pieStatus, pieOTD;

    @FXML private TextArea txtInfo;

    /**
     * Passes the text of txtIn unchanged to Encrypt.doDecrypt and shows the returned string in
     * txtOut; empty input is not checked.
     */
    @FXML
    void onbtnDo(ActionEvent event) {
    	
    	String code = txtIn.getText();
    	String res= Encrypt.doDecrypt(code);
    	txtOut.setText(res);


    }

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		System.out.println("Bin da");
		debug.debug("MainController: initialize");
		// From here on other classes can reach this window through MC.
		MC = this;
		colLoginName.setText(Texte.$MC$loginName);
		// PropertyValueFactory finds "fullname" by reflection on Person at runtime, so a renamed
		// getter leaves the cells empty instead of failing to compile.
		colLoginName.setCellValueFactory(new PropertyValueFactory<>("fullname"));
		lblLoginHinweis.setText(Texte.$MC$loginDoppelklick);
		btnLogout.setText(Texte.$MC$logout);
		colAufgId.setCellValueFactory(new PropertyValueFactory<>("aufgabenIdTrimmed"));
		// Involvement carries no task name, so each cell looks the task up in AufgabenAdmin by its
		// trimmed id whenever the cell is drawn.
		colAufgName.setCellValueFactory(c -> new SimpleStringProperty(AufgabenAdmin.getAufgabe(c.getValue().getAufgabenIdTrimmed()).getName()));
		colAufgEnde.setCellValueFactory(new PropertyValueFactory<>("endDatum"));
		colAufgStatus.setCellValueFactory(new PropertyValueFactory<>("status"));
		colAufgAmpel.setCellValueFactory(new PropertyValueFactory<>("ampel"));
		colAufgR.setCellValueFactory(new PropertyValueFactory<>("r"));
		colAufgA.setCellValueFactory(new PropertyValueFactory<>("a"));
		colAufgC.setCellValueFactory(new PropertyValueFactory<>("c"));
		colAufgI.setCellValueFactory(new PropertyValueFactory<>("i"));
		colQCCode.setCellValueFactory(new PropertyValueFactory<>("code"));
		colQCTyp.setCellValueFactory(new PropertyValueFactory<>("typ"));
		pieAmpel.setTitle(Texte.$MC$ampleverteilung);
		pieStatus.setTitle(Texte.$MC$aufgebstatus);
		pieOTD.setTitle(Texte.$MC$otd);

		// Row factories attach the double-click behaviour to every row; the isEmpty check skips
		// the blank filler rows a TableView draws below its items.
		tblLogin.setRowFactory(tv -> {
			TableRow<Person> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if (e.getClickCount() == 2 && !row.isEmpty()) login(row.getItem());
			});
			return row;
		});
		tblAufgaben.setRowFactory(tv -> {
			TableRow<AufgabenAdmin.Involvement> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if (e.getClickCount() == 2 && !row.isEmpty()) {
					// The task window gets its task from the top of stackAufgabe in editable mode;
					// clearing first ensures that exactly one task is handed over.
					TransferAdmin.trReadOnly = false;
					TransferAdmin.stackAufgabe.clear();
					TransferAdmin.stackAufgabe.add(AufgabenAdmin.getAufgabe(row.getItem().getAufgabenIdTrimmed()));
					oeffnen("AufgabeGate.fxml", Texte.$MC$aufgabeEditieren);
				}
			});
			return row;
		});
		tblQC.setRowFactory(tv -> {
			TableRow<QCInfoPack> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if (e.getClickCount() == 2 && !row.isEmpty()) {
					// doQCaction reports failure as false; the window is refreshed in both cases
					// so the list shows any change the action made.
					if (!QuickClickAdmin.doQCaction(row.getItem().getCode())) {
						hinweisBox.hinweisBox(false, Texte.$MC$qcError, Texte.$MC$unbekannterFehler);
					}
					aktualisieren();
				}
			});
			return row;
		});
		// Every session starts logged out: the task and QC tables are cleared and, only if a
		// project is already open, the whole-project pies are shown.
		logout();
	}

	/** Datensammlungen anlegen (vor dem Laden oder Anlegen eines Projekts) */
	public static void initWorkingData() {
		debug.debug("MainController: initWorkingData");
		new StakeholderAdmin();
		new OrganisationAdmin();
		new AufgabenAdmin();
		new QuickClickAdmin();
	}

	// Statusleiste: geladen/ok und geändert (nicht gesichert)
	public void radioPrjOk(boolean ok) {rbPrjOk.setSelected(ok);}
	public void radioShOk(boolean ok) {rbShOk.setSelected(ok);}
	public void radioOrgOk(boolean ok) {rbOrgOk.setSelected(ok);}
	public void radioAufgabenOk(boolean ok) {rbAufgabenOk.setSelected(ok);}
	public void radioUpdOk(boolean ok) {rbUpdOk.setSelected(ok);}
	public void radioQcOk(boolean ok) {rbQcOk.setSelected(ok);}
	public void radioLlOk(boolean ok) {rbLlOk.setSelected(ok);}
	public void radioRiskOk(boolean ok) {rbRiskOk.setSelected(ok);}
	public void radioAktionenOk(boolean ok) {rbAktionenOk.setSelected(ok);}
	public void radioScrumOk(boolean ok) {rbScrumOk.setSelected(ok);}

	/**
	 * Each Ok/Changed setter toggles only its own radio button; the controller keeps no state of
	 * its own, and callers decide the value.
	 */
	public void radioPrjChanged(boolean changed) {rbPrjChanged.setSelected(changed);}
	public void radioShChanged(boolean changed) {rbShChanged.setSelected(changed);}
	public void radioOrgChanged(boolean changed) {rbOrgChanged.setSelected(changed);}
	public void radioAufgabenChanged(boolean changed) {rbAufgabenChanged.setSelected(changed);}
	public void radioUpdChanged(boolean changed) {rbUpdChanged.setSelected(changed);}
	public void radioQcChanged(boolean changed) {rbQcChanged.setSelected(changed);}
	public void radioLlChanged(boolean changed) {rbLlChanged.setSelected(changed);}
	public void radioRiskChanged(boolean changed) {rbRiskChanged.setSelected(changed);}
	public void radioAktionenChanged(boolean changed) {rbAktionenChanged.setSelected(changed);}
	public void radioScrumChanged(boolean changed) {rbScrumChanged.setSelected(changed);}

	/** @param open true = ein Projekt ist geöffnet */
	public void disableProjekteMenues(boolean open) {
		debug.debug("MainController: disableProjekteMenues " + open);
		// With a project open, New and Open are disabled and every other item listed here is
		// enabled; with open=false it is the reverse, so only miNeu and miOeffnen stay usable.
		miNeu.setDisable(open);
		miOeffnen.setDisable(open);
		miEdit.setDisable(!open);
		miSpeichern.setDisable(!open);
		miSchliessen.setDisable(!open);
		menuProjekte.setDisable(!open);
		menuStakeholder.setDisable(!open);
		menuTeams.setDisable(!open);
		miQuickClick.setDisable(!open);
		miAttachments.setDisable(!open);
	}

	public void showLogo() {
		debug.debug("MainController: showLogo");
		Projekt prj = ProjektAdmin.getAktPrj();
		File logo = null;
		// The logo path is resolved against the working directory from BootstrapAdmin; for
		// example, a logo "img/l.png" in directory D becomes D/img/l.png.
		if (ProjektAdmin.prjOk() && prj != null && prj.getLogo() != null && !prj.getLogo().isEmpty()) {
			logo = Paths.get(BootstrapAdmin.getDirectoryInUse()).resolve(prj.getLogo()).toFile();
		}
		// The bundled /bilder/logo.png is used when no project is open, no logo is set, or the
		// resolved path is not an existing regular file.
		if (logo != null && logo.isFile()) {
			imgLogo.setImage(new Image(logo.toURI().toString()));
		} else {
			imgLogo.setImage(new Image(getClass().getResource("/bilder/logo.png").toExternalForm()));
		}
	}

	public void showProjektInfo() {
		debug.debug("MainController: showProjektInfo");
		Projekt prj = ProjektAdmin.getAktPrj();
		// With no open project the login table gets an empty list, so nobody can log in until a
		// project is loaded.
		if (!ProjektAdmin.prjOk() || prj == null) {
			lblProjekt.setText(Texte.$MC$noOpenProject);
			txtProjektInfo.setText("");
			tblLogin.setItems(FXCollections.observableArrayList());
			return;
		}
		// The project leader may be missing from the stakeholder map; the line then shows an empty
		// name instead of failing.
		Person leiter = StakeholderAdmin.getStakeholderMap().get(prj.getProjektLeiterId());
		lblProjekt.setText(prj.getName());
		txtProjektInfo.setText(prj.getBeschreibung() + BootstrapAdmin.$NL2
				+ "Projektleitung: " + (leiter == null ? "" : leiter.getFullname()) + BootstrapAdmin.$NL
				+ "Start - Ende: " + prj.getStartD().format(Datum.formatter) + " - " + prj.getPlanD().format(Datum.formatter) + BootstrapAdmin.$NL
				+ "Stakeholder: " + StakeholderAdmin.getStakeholderList().size());
		tblLogin.setItems(StakeholderAdmin.getStakeholderList());
	}

	public void clearPies() {
		pieAmpel.getData().clear();
		pieStatus.getData().clear();
		pieOTD.getData().clear();
		lblPies.setText("");
	}

	public void clearStakeholderInfos() {
		lblAufgabenVon.setText(Texte.$MC$aufgabenVon);
		tblAufgaben.getItems().clear();
		tblQC.getItems().clear();
	}

	public void clearInfoBlocks() {
		txtInfo.setText("");
	}

	public void logout() {
		debug.debug("MainController: logout");
		Login.setPersonLoggedIn(null);
		lblLoggedIn.setText(Texte.$MC$nichteingelogged);
		btnLogout.setDisable(true);
		clearStakeholderInfos();
		// The pies switch to whole-project statistics (null person) only when a project is open;
		// otherwise they keep their current data.
		if (ProjektAdmin.prjOk()) showPies(null);
	}

	public void updateQCList() {
		Person p = Login.getPersonLoggedIn();
		// With nobody logged in the QC table is emptied; otherwise it shows the packs
		// QuickClickAdmin returns for that person's id.
		if (p == null) tblQC.getItems().clear();
		else tblQC.setItems(QuickClickAdmin.checkQCpacks(p.getId()));
	}

	private void login(Person p) {
		debug.debug("MainController: login " + p.getId());
		// The password window reads the person id from trPerId and reports success through trOk;
		// resetting trOk first stops a leftover true from an earlier dialog from logging this
		// person in.
		TransferAdmin.trPerId = p.getId();
		TransferAdmin.trOk = false;
		new LoadRessource("Passwort.fxml", Texte.$MC$passworteingeben, Modality.APPLICATION_MODAL);
		if (TransferAdmin.trOk) {
			Login.setPersonLoggedIn(p);
		}
		// The refresh runs even after a failed password, so the view matches whatever Login now
		// holds.
		aktualisieren();
	}

	private void showPerson() {
		Person p = Login.getPersonLoggedIn();
		// If nobody is logged in, for example after a wrong password, the view falls back to the
		// logged-out state.
		if (p == null) {
			logout();
			return;
		}
		lblLoggedIn.setText(Texte.$MC$loggedInAs + p.getFullname());
		btnLogout.setDisable(false);
		lblAufgabenVon.setText(Texte.$MC$aufgabenVon + p.getFullname());
		tblAufgaben.setItems(AufgabenAdmin.getAufgabenInvolved(p.getId()));
		updateQCList();
		showPies(p);
	}

	private void showPies(Person p) {
		// A null person asks AufgabenAdmin for whole-project statistics, otherwise for that
		// person's; the label follows the same choice.
		AufgabenAdmin.AufgabenStatistik s = AufgabenAdmin.getAufgabenStatistik(p);
		lblPies.setText(p == null ? Texte.$MC$kuchengrafikenGesamtprojektstatistiken : Texte.$MC$kuckengrafikenPersonenstatstiken + p.getFullname());
		// Labels and counts are paired by position, so each name array must list its entries in
		// the same order as the counts after it.
		pieAmpel.setData(daten(new String[] {Texte.$MC$roteProjekte, Texte.$MC$gelbeProjekte, Texte.$MC$greenProjekte, Texte.$MC$undefiniert},
				s.redAufgaben, s.yellowAufgaben, s.greenAufgaben, s.undefinedAufgaben));
		pieStatus.setData(daten(new String[] {Texte.$MC$gestartet, Texte.$MC$zugeordent, Texte.$MC$offeneFragen, Texte.$MC$approved,
				Texte.$MC$beendet, Texte.$MC$pausiert, Texte.$MC$undefiniert},
				s.gestartetAufgaben, s.zugeordnetAufgaben, s.fragenAufgaben, s.abgezeichnetAufgaben, s.beendetAufgaben, s.pausiertAufgaben,
				s.undefiniertAufgaben));
		pieOTD.setData(daten(new String[] {Texte.$MC$implan, Texte.$MC$inTime, Texte.$MC$10late, Texte.$MC$25late, Texte.$MC$50late,
				Texte.$MC$spaeter}, s.inPlan, s.inTime, s.late10, s.late25, s.late50, s.veryLate));
	}

	/**
	 * Builds one slice for each positive count and adds the count to its label: names {A, B} with
	 * values 3, 0 give the single slice "A (3)". Zero or negative counts get no slice, so an
	 * all-zero set leaves the chart empty. namen needs at least as many entries as werte.
	 */
	private ObservableList<PieChart.Data> daten(String[] namen, int... werte) {
		ObservableList<PieChart.Data> daten = FXCollections.observableArrayList();
		for (int i = 0; i < werte.length; i++) {
			if (werte[i] > 0) daten.add(new PieChart.Data(namen[i] + " (" + werte[i] + ")", werte[i]));
		}
		return daten;
	}

	private void showInfoBlocks() {
		StringBuilder sb = new StringBuilder();
		for (Person p : StakeholderAdmin.getStakeholderMap().values()) {
			// Only deleted or absent stakeholders are reported, and only if they are still
			// involved in at least one task.
			if (!p.isDeleted() && !p.isAbwesend()) continue;
			ObservableList<AufgabenAdmin.Involvement> inv = AufgabenAdmin.getAufgabenInvolved(p.getId());
			if (inv.isEmpty()) continue;
			sb.append(p.getFullname()).append(p.isDeleted() ? Texte.$MC$1geloescht : Texte.$MC$abwesend);
			for (AufgabenAdmin.Involvement i : inv) sb.append(i.getAufgabenIdTrimmed()).append(" ");
			sb.append(BootstrapAdmin.$NL2);
		}
		StringBuilder ohneA = new StringBuilder();
		// Second block lists tasks whose RACI A entry is null or holds an id missing from the
		// stakeholder map, for example a person who was removed.
		for (Aufgabe a : AufgabenAdmin.aufgabenMap.values()) {
			if (a.getRaci().getA() == null || !StakeholderAdmin.getStakeholderMap().containsKey(a.getRaci().getA())) {
				ohneA.append(a.getId()).append(" ");
			}
		}
		// The heading for the second block is only written when at least one such task exists.
		if (ohneA.length() > 0) sb.append(Texte.$MC$fehlendeAdler).append(BootstrapAdmin.$NL).append(ohneA);
		txtInfo.setText(sb.toString());
	}

	/** Hauptfenster nach jedem modalen Fenster auffrischen */
	void aktualisieren() {
		// Project info and logo come first because they handle the no-project case themselves; the
		// person, pie and info parts need an open project and are cleared otherwise.
		showProjektInfo();
		showLogo();
		if (ProjektAdmin.prjOk()) {
			// refresh() redraws the rows so that edited names show even when the item list itself
			// has not changed.
			tblLogin.refresh();
			showPerson();
			showInfoBlocks();
		} else {
			clearPies();
			clearStakeholderInfos();
			clearInfoBlocks();
		}
	}

	/** Startet ein Fenster modal und frischt danach das Hauptfenster auf */
	private void oeffnen(String fxml, String titel) {
		// aktualisieren runs once the LoadRessource call has returned, so whatever the window
		// changed shows up in the main window.
		new LoadRessource(fxml, titel, Modality.APPLICATION_MODAL);
		aktualisieren();
	}

	/** Fenster aus dem Menü: der Nur-Lese-Modus der Suche bleibt nicht stehen */
	private void menue(String fxml, String titel, boolean readOnly) {
		// trReadOnly is reset after the window returns so that a later dialog opened some other
		// way does not inherit read-only mode.
		TransferAdmin.trReadOnly = readOnly;
		oeffnen(fxml, titel);
		TransferAdmin.trReadOnly = false;
	}

	@FXML void onbtnLogout(ActionEvent event) {logout(); aktualisieren();}

	/**
	 * trEdit tells the shared PrjNeuOrEdit window whether to create a new project (false) or edit
	 * the open one (true).
	 */
	@FXML void onmiNeu(ActionEvent event) {TransferAdmin.trEdit = false; menue("PrjNeuOrEdit.fxml", "Neues Projekt", false);}
	@FXML void onmiEdit(ActionEvent event) {TransferAdmin.trEdit = true; menue("PrjNeuOrEdit.fxml", "Projekt bearbeiten", false);}
	@FXML void onmiOeffnen(ActionEvent event) {menue("ProjektOpen.fxml", "Projekt öffnen", false);}

	@FXML void onmiSpeichern(ActionEvent event) {
		BackupRestore.saveDatabase();
		aktualisieren();
	}

	@FXML void onmiSchliessen(ActionEvent event) {
		// Confirmation is asked only when ProjektAdmin reports changes; answering no keeps the
		// project open and skips the refresh.
		if (ProjektAdmin.xChanged() && !JaNeinBox.janeinBox(Texte.$MC$closeProjekt1, Texte.$MC$closeProjekt2)) return;
		ProjektAdmin.closeProjekt(false);
		aktualisieren();
	}

	@FXML void onmiBeenden(ActionEvent event) {
		// The stage is taken from btnDo's scene, since any node in the main window leads to the
		// same window.
		Stage stage = (Stage) btnDo.getScene().getWindow();
		// Main.beenden decides whether exiting may go ahead; only then is the window closed and
		// the JavaFX runtime stopped.
		if (Main.beenden()) {
			stage.close();
			Platform.exit();
		}
	}

	/**
	 * trInitialisierung is cleared before the settings window opens from the menu.
	 */
	@FXML void onmiEinstellungen(ActionEvent event) {TransferAdmin.trInitialisierung = false; menue("Einstellungen.fxml", "Einstellungen", false);}
	@FXML void onmiShUebersicht(ActionEvent event) {menue("StakeholderTabelle.fxml", "Stakeholder Übersicht", true);}
	@FXML void onmiShVerwaltung(ActionEvent event) {menue("StakeholderTabelle.fxml", "Stakeholder Verwaltung", false);}

	/**
	 * stackAufgabe is cleared so the task window does not start with a task left over from an
	 * earlier double-click.
	 */
	@FXML void onmiAufgUebersicht(ActionEvent event) {TransferAdmin.stackAufgabe.clear(); menue("Aufgaben.fxml", "Projekt Übersicht", true);}
	@FXML void onmiAufgVerwaltung(ActionEvent event) {TransferAdmin.stackAufgabe.clear(); menue("Aufgaben.fxml", "Projekt Verwaltung", false);}
	@FXML void onmiAllLessonsLearned(ActionEvent event) {menue("AllLessonsLearned.fxml", "Lessons Learned", true);}
	@FXML void onmiStakeholderAnalyse(ActionEvent event) {TransferAdmin.stackAufgabe.clear(); menue("StakeholderAnalyse.fxml", "Stakeholderanalyse", false);}
	@FXML void onmiSuche(ActionEvent event) {menue("Search.fxml", "Suche", false);}
	@FXML void onmiReport(ActionEvent event) {menue("PrintReport.fxml", "Report", false);}

	@FXML void onmiDailyScrum(ActionEvent event) {menue("DailyScrumGate.fxml", "Daily Scrum", false);}
	@FXML void onmiBesprechung(ActionEvent event) {menue("BesprechungGate.fxml", "Besprechung", false);}

	@FXML void onmiQuickClick(ActionEvent event) {menue("QuickClick.fxml", "Quick-Click", false);}

	/**
	 * Every regular file in the attachment folder of the working directory goes into
	 * stackAttachment for the window; subfolders are skipped.
	 */
	@FXML void onmiAttachments(ActionEvent event) {
		TransferAdmin.stackAttachment.clear();
		File[] dateien = Paths.get(BootstrapAdmin.getDirectoryInUse()).resolve(BootstrapAdmin.$defaultAttachDir).toFile().listFiles();
		// listFiles returns null when the folder is missing or cannot be read; the stack then
		// stays empty and the window still opens.
		if (dateien != null) {
			for (File f : dateien) if (f.isFile()) TransferAdmin.stackAttachment.add(new AttachmentClass(f.getName()));
		}
		menue("Attachments.fxml", "Anhänge", false);
	}

	@FXML void onmiDummyKey(ActionEvent event) {menue("dummyKey.fxml", "Admin-Schlüssel", false);}
	@FXML void onmiHilfe(ActionEvent event) {OnlineHelp.showOnlineHelp(OnlineHelp.i$MainController);}

}
