/*
 * Shows the stakeholder list from StakeholderAdmin in a table and lets the user pick one person by
 * double-clicking a row. The choice goes back to the caller through the static TransferAdmin
 * state. A double-click appends the person to TransferAdmin.stackPerson and closes the window. The
 * cancel button instead sets TransferAdmin.trAbbruch and closes it, so the caller reads that
 * shared state once the window has gone.
 */
package Mainpackage;

import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.Person;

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
import javafx.stage.Stage;

public class DailyScrumAccountableController implements Initializable {

	@FXML
	private TableView<Person> tblSH;

	@FXML
	private TableColumn<Person, String> colName;

	@FXML
	private TableColumn<Person, String> colVorname;

	@FXML
	private TableColumn<Person, String> colInitial;

	@FXML
	private Button btnAbbrechen;

	/**
	 * The listener in initialize keeps these up to date: selectedPerson is the first entry of
	 * selectedPersons, or null when nothing is selected.
	 */
	private Person selectedPerson;
	private ObservableList<Person> selectedPersons;
	private Person doubleClickedPerson;

	@FXML
	void onbtnAbbrechen(final ActionEvent event) {
		// Marks the dialog as cancelled for whoever opened it; no person is put on the stack.
		TransferAdmin.trAbbruch = true;
		final Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	/**** Initialisierung *****/
	@Override
	public void initialize(final URL arg0, final ResourceBundle arg1) {
		debug.debug("DailyScrumAccountableController: initialize");

		colVorname.setCellValueFactory(new PropertyValueFactory<Person, String>("vorname"));
		colName.setCellValueFactory(new PropertyValueFactory<Person, String>("nachname"));
		colInitial.setCellValueFactory(new PropertyValueFactory<Person, String>("Initial"));

		// Liste aus Admin generieren
		tblSH.setItems(StakeholderAdmin.getStakeholderList());

		// row factory clears the text of empty rows

		tblSH.setRowFactory(list -> new TableRow<Person>() {
			@Override
			protected void updateItem(final Person item, final boolean empty) {
				super.updateItem(item, empty);
				if ((item == null) || empty) {
					setText(null);
				}
			}

		});

		// doubleClick Funktion
		tblSH.setRowFactory(tv -> {
			final TableRow<Person> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if ((e.getClickCount() == 2) && !row.isEmpty()) {
					System.out.println("Double" + tblSH.getSelectionModel().getSelectedItem());
					doubleClickedPerson = tblSH.getSelectionModel().getSelectedItem();
					onDoubleClicked();
				}
			});
			return row;
		});

		// selection listener, allows selecting one or more rows

		final TableView.TableViewSelectionModel<Person> selectionModel = tblSH.getSelectionModel();
		final ObservableList<Person> selectedItems = selectionModel.getSelectedItems();

		selectedItems.addListener(new ListChangeListener<Person>() {
			@Override
			public void onChanged(final javafx.collections.ListChangeListener.Change<? extends Person> change) {
				debug.debug("StakeholderTabelleController: onChanged");
				System.out.println("Selection changed: " + change.getList());
				// Multiple selection is switched on here, at the first selection change rather
				// than at setup, so the table runs in its default mode until then.
				tblSH.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

				selectedPersons = selectionModel.getSelectedItems();
				selectedPerson = selectedPersons.isEmpty() ? null : selectedPersons.get(0);

				if (selectedPerson != null)
				{

				}

			}

		});

	}

	private void onDoubleClicked() {
		System.out.println(doubleClickedPerson);
		// Appends without clearing, so persons already on the shared stack stay there; trAbbruch
		// is left as it was.
		TransferAdmin.stackPerson.add(doubleClickedPerson);
		final Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();

	}

}
