/*
 * Lets the user choose an organisation from OrganisationAdmin.orgList as the starting point of a
 * Daily Scrum. Double-clicking a filled row stores that organisation as the only entry of
 * TransferAdmin.stackOrganisation. It then opens DailyScrum.fxml as a window-modal dialog through
 * LoadRessource and closes this window. Cancel resets TransferAdmin.trEdit and closes the window
 * without touching the stack. A selection listener mirrors the current table selection into the
 * selection fields.
 */
package Mainpackage;

import Admin.OrganisationAdmin;

import IO.OnlineHelp;

import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.Organisation;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class DailyScrumGateController implements Initializable {

	@FXML
	private Button btnAbbrechen;
	@FXML
	private TableView<Organisation> tblOrganisation;

	@FXML
	private TableColumn<Organisation, String> colName;

	@FXML
	private TableColumn<Organisation, String> colInitial;

	@FXML
	private TableColumn<Organisation, String> colLeitung;

	/**
	 * The row click handler sets doubleClickedOrg just before it calls onDoubleClickedOrg;
	 * selectedOrg and selectedOrgs follow the table selection.
	 */
	private Organisation doubleClickedOrg;
	private Organisation selectedOrg;
	private ObservableList<Organisation> selectedOrgs;

	@FXML
	void onbtnAbbrechen(final ActionEvent event) {
		debug.debug("DailyScrumGateController:onbtnAbbrechen");
		// global bescheid sagen
		TransferAdmin.trEdit = false;
		// Unlike the cancel handlers of the stakeholder and RACI dialogs, which set trAbbruch,
		// this one only clears the shared edit flag before closing.
		final Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	@FXML
	void onbtnHelp(final ActionEvent event) {
		// Opens the Scrum page of the online help; the table and its selection are left as they
		// are.
		OnlineHelp.showOnlineHelp("http://scrumhelp.example/scrum/");

	}

	private void onDoubleClickedOrg() {
		debug.debug("DailyScrumGateController: onDoubleClickedOrg");
		// Covers a double-click that arrives while no item is selected; then nothing is stored and
		// the window stays open.
		if (doubleClickedOrg != null) {
			// Clearing first leaves exactly this one organisation on the stack. Filling it before
			// DailyScrum.fxml is loaded means the organisation is already there when that window
			// starts.
			TransferAdmin.stackOrganisation.clear();
			TransferAdmin.stackOrganisation.add(doubleClickedOrg);
			new LoadRessource("DailyScrum.fxml", "Daily Scrum starten:", Modality.WINDOW_MODAL);
			// This window closes only after the Daily Scrum window has been requested; the cancel
			// button serves as the way to reach its stage.
			final Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
			stage.close();
		}
	}

	@Override
	public void initialize(final URL arg0, final ResourceBundle arg1) {
		debug.debug("DailyScrumGateController: initialize");
		colName.setCellValueFactory(new PropertyValueFactory<Organisation, String>("orgName"));
		colInitial.setCellValueFactory(new PropertyValueFactory<Organisation, String>("orgInitial"));
		colLeitung.setCellValueFactory(new PropertyValueFactory<Organisation, String>("leitung"));

		tblOrganisation.setItems(OrganisationAdmin.orgList);

		// row factory clears the text of empty rows

		tblOrganisation.setRowFactory(list -> new TableRow<Organisation>() {
			@Override
			protected void updateItem(final Organisation item, final boolean empty) {
				super.updateItem(item, empty);
				if ((item == null) || empty) {
					setText(null);
				}
			}

		});

		// doubleClick Funktion
		tblOrganisation.setRowFactory(tv -> {
			final TableRow<Organisation> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if ((e.getClickCount() == 2) && !row.isEmpty()) {
					System.out.println("Double" + tblOrganisation.getSelectionModel().getSelectedItem());
					doubleClickedOrg = tblOrganisation.getSelectionModel().getSelectedItem();
					onDoubleClickedOrg();
				}
			});
			return row;
		});

		// selection listener, allows selecting one or more rows

		final TableView.TableViewSelectionModel<Organisation> selectionModel = tblOrganisation.getSelectionModel();
		final ObservableList<Organisation> selectedItems = selectionModel.getSelectedItems();

		selectedItems.addListener(new ListChangeListener<Organisation>() {
			@Override
			public void onChanged(final javafx.collections.ListChangeListener.Change<? extends Organisation> change) {
				debug.debug("DailyScrumGateController: onChanged");
				System.out.println("Selection changed: " + change.getList());
				// Multiple selection is enabled only once the first selection change has happened.
				tblOrganisation.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

				selectedOrgs = selectionModel.getSelectedItems();
				selectedOrg = selectedOrgs.isEmpty() ? null : selectedOrgs.get(0);

				if (selectedOrg != null) {
				}

			}

		});
	}

}
