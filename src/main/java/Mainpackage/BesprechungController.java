/*
 * Meeting dialog for the organisation placed at index 0 of TransferAdmin.stackOrganisation. It
 * shows the meeting text, the team members as participants and the children of the team's root
 * task as actions. New and double-clicked actions are handed to the action dialog through
 * TransferAdmin.stackAktion, and the action table is refreshed after that dialog call. OK saves
 * the database through BackupRestore before closing, while Cancel only closes the window.
 */
package Mainpackage;

import Admin.StakeholderAdmin;

import IO.BackupRestore;

import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.Aufgabe;
import Objekte.Organisation;
import Objekte.Person;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class BesprechungController implements Initializable {

	/**
	 * Static, and cleared and refilled on every initialize, so it holds the members of the team
	 * opened most recently.
	 */
	public static ObservableList<Person> teilnehmerListe = FXCollections.observableArrayList();

	@FXML
	private Label lblDatum;
	@FXML
	private Label lblTeam;
	@FXML
	private TableView<Person> tblTeilnehmer;
	@FXML
	private TableColumn<Person, String> colVorname;
	@FXML
	private TableColumn<Person, String> colName;
	@FXML
	private TableColumn<Person, String> colInitial;
	@FXML
	private TableView<Aufgabe> tblAktionen;
	@FXML
	private TableColumn<Aufgabe, String> colId;
	@FXML
	private TableColumn<Aufgabe, String> colAktion;
	@FXML
	private TableColumn<Aufgabe, LocalDate> colStart;
	@FXML
	private TableColumn<Aufgabe, LocalDate> colEnde;
	@FXML
	private TableColumn<Aufgabe, String> colAmpel;
	@FXML
	private TableColumn<Aufgabe, String> colStatus;
	@FXML
	private Button btnOk;
	@FXML
	private Button btnAbbrechen;

	private Organisation org;
	/**
	 * Set by the row click handler right before onDoubleClickedAktion reads it.
	 */
	private Aufgabe doubleClickedAktion;

	@FXML
	void onbtnNeu(final ActionEvent event) {
		debug.debug("BesprechungController: onbtnNeu");
		final Aufgabe aktion = new Aufgabe();
		// The action dialog receives this id placeholder and the team initials as the description.
		// This method does not add the action to any list itself.
		aktion.setId("NEU");
		aktion.setBeschreibung(org.getOrgInitial());
		// The stack is cleared first so the action sits at index 0.
		TransferAdmin.stackAktion.clear();
		TransferAdmin.stackAktion.add(aktion);
		new LoadRessource("aktion.fxml", "Neue Aktion", Modality.APPLICATION_MODAL);
		// The table is rebound to the root task's child list and refreshed after the dialog call,
		// so changes to that list are shown.
		tblAktionen.setItems(org.getRootAufgabe().getChildren());
		tblAktionen.refresh();
	}

	private void onDoubleClickedAktion() {
		debug.debug("BesprechungController: onDoubleClickedAktion");
		TransferAdmin.stackAktion.clear();
		TransferAdmin.stackAktion.add(doubleClickedAktion);
		new LoadRessource("aktion.fxml", "Aktion bearbeiten", Modality.APPLICATION_MODAL);
		tblAktionen.refresh();
	}

	@FXML
	void onbtnOk(final ActionEvent event) {
		debug.debug("BesprechungController: onbtnOk");
		// Saves the whole database, not only this meeting, before the window closes.
		BackupRestore.saveDatabase();
		final Stage stage = (Stage) btnOk.getScene().getWindow();
		stage.close();
	}

	@FXML
	void onbtnAbbrechen(final ActionEvent event) {
		debug.debug("BesprechungController: onbtnAbbrechen");
		final Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	@Override
	public void initialize(final URL arg0, final ResourceBundle arg1) {
		debug.debug("BesprechungController: initialize");
		// Precondition: the caller must put the organisation at index 0, and an empty stack throws
		// here.
		org = TransferAdmin.stackOrganisation.get(0);
		lblDatum.setText(TransferAdmin.trText);
		lblTeam.setText(org.getOrgName() + " (" + org.getOrgInitial() + ")");

		// die Mitglieder des Teams sind die Teilnehmer (für die RACI-Auswahl der Aktionen)
		teilnehmerListe.clear();
		for (int i = 0; i < org.getMembers().size(); i++) {
			// Members are looked up by id; an id missing from the stakeholder map adds a null
			// entry to the participant list.
			teilnehmerListe.add(StakeholderAdmin.getStakeholderMap().get(org.getMembers().get(i)));
		}
		colVorname.setCellValueFactory(new PropertyValueFactory<Person, String>("vorname"));
		colName.setCellValueFactory(new PropertyValueFactory<Person, String>("nachname"));
		colInitial.setCellValueFactory(new PropertyValueFactory<Person, String>("Initial"));
		tblTeilnehmer.setItems(teilnehmerListe);

		colId.setCellValueFactory(new PropertyValueFactory<Aufgabe, String>("id"));
		colAktion.setCellValueFactory(new PropertyValueFactory<Aufgabe, String>("name"));
		colStart.setCellValueFactory(new PropertyValueFactory<Aufgabe, LocalDate>("startDatum"));
		colEnde.setCellValueFactory(new PropertyValueFactory<Aufgabe, LocalDate>("endDatum"));
		colAmpel.setCellValueFactory(new PropertyValueFactory<Aufgabe, String>("ampel"));
		colStatus.setCellValueFactory(new PropertyValueFactory<Aufgabe, String>("status"));
		// Bound to the live child list, so tasks added to it appear without rebinding.
		tblAktionen.setItems(org.getRootAufgabe().getChildren());

		// doubleClick Funktion
		tblAktionen.setRowFactory(tv -> {
			final TableRow<Aufgabe> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				// Only double clicks on filled rows react, so clicking below the last row does
				// nothing.
				if ((e.getClickCount() == 2) && !row.isEmpty()) {
					doubleClickedAktion = row.getItem();
					onDoubleClickedAktion();
				}
			});
			return row;
		});
	}

}
