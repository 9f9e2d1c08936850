/*
 * Assigns RACI flags (R, A, C, I) to meeting participants, or changes the flags of one existing
 * assignment, exchanging data through TransferAdmin.stackPRACI. The caller must stack at least one
 * PRACI before opening the window. In initialize, a person id of 0 on the last entry means add
 * mode, and anything else means edit mode, which hides the table and loads the first entry. The
 * checkbox handlers keep the OK label in step. onbtnOk either updates that first entry or replaces
 * the stack with one new PRACI per selected participant.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.PRACI;
import Objekte.Person;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;

public class EditRACIController implements Initializable {

	@FXML
	private Button btnOk;

	@FXML
	private Button btnDelete;

	@FXML
	private Button btnAbbrechen;

	@FXML
	private TextField txtStakeholder;

	@FXML
	private CheckBox chkR;

	@FXML
	private CheckBox chkC;

	@FXML
	private CheckBox chkI;

	@FXML
	private CheckBox chkA;

	@FXML
	private Label lblA;

	@FXML
	private TableView<Person> tblS;

	@FXML
	private TableColumn<Person, String> colVorname;

	@FXML
	private TableColumn<Person, String> colName;

	@FXML
	private TableColumn<Person, String> colInitial;

	Person doubleClickedPerson;
	Person selectedPerson;
	ObservableList<Person> selectedPersons;
	/**
	 * Each holds its letter when its checkbox is ticked and an empty string otherwise; only
	 * onbtnOk sets them.
	 */
	private String R;
	private String C;
	private String A;
	private String I;

	ObservableList<PRACI> pracis = FXCollections.observableArrayList();

	@FXML
	void onbtnEdit(final ActionEvent event) {
		System.out.println();

	}

	@FXML
	void onbtnOk(final ActionEvent event) {
		debug.debug("EditRACIController: onbtnOk");

		if (chkR.isSelected() == true) {
			R = "R";
		} else {
			R = "";
		}

		if (chkA.isSelected() == true) {
			A = "A";
		} else {
			A = "";
		}
		if (chkC.isSelected() == true) {
			C = "C";
		} else {
			C = "";
		}
		if (chkI.isSelected() == true) {
			I = "I";
		} else {
			I = "";
		}

		// Edit mode writes the four flags into the first stacked entry in place and closes,
		// skipping the add-mode checks below. With every box cleared all four flags become empty
		// strings, which is what the label "RACI entfernen" offers.
		if (TransferAdmin.trEdit == true) {
			TransferAdmin.stackPRACI.get(0).setR(R);
			TransferAdmin.stackPRACI.get(0).setC(C);
			TransferAdmin.stackPRACI.get(0).setI(I);
			TransferAdmin.stackPRACI.get(0).setA(A);
			TransferAdmin.trAbbruch = false;
			final Stage stage = (Stage) btnOk.getScene().getWindow();
			stage.close();
			return;
		}

		// Only one participant may be accountable: ticking A with two or more people selected
		// shows an error box and leaves the dialog open with the stack untouched. selectedPersons
		// is only set by the selection listener, so add mode expects a selection to have been made
		// before OK.
		if ((selectedPersons.size() > 1) && (chkA.isSelected() == true)) {
			hinweisBox.hinweisBox(false, "RACI Fehler",
					BootstrapAdmin.$NL3 + "Es wurden mehrere Zuständige (As) gesetzt");
			return;
		}

		TransferAdmin.trAbbruch = false;
		// The stack is refilled with one entry per selected person, all with the same flags. For
		// example, two selected people with R and C ticked give two entries with R="R", C="C",
		// A="" and I="".
		TransferAdmin.stackPRACI.clear();
		for (int i = 0; i < selectedPersons.size(); i++) {
			final PRACI praci = new PRACI();
			praci.setPerId(selectedPersons.get(i).getId());
			praci.setVorname(selectedPersons.get(i).getVorname());
			praci.setNachname(selectedPersons.get(i).getNachname());
			praci.setInitial(selectedPersons.get(i).getInitial());
			praci.setR(R);
			praci.setC(C);
			praci.setI(I);
			praci.setA(A);
			TransferAdmin.stackPRACI.add(praci);

			// Closing inside the loop does not end it, so every selected person is still added.
			// With an empty selection the loop never runs: the stack stays empty and the window
			// stays open.
			final Stage stage = (Stage) btnOk.getScene().getWindow();
			stage.close();

		}

	}

	@FXML
	void onbtnCheck(final ActionEvent event) {
		debug.debug("EditRACIController: onbtnCheck");

		// With no box ticked, add mode has nothing to add and disables OK. Edit mode instead
		// offers removal, because saving then sets all four flags empty.
		if ((chkR.isSelected() == false) && (chkA.isSelected() == false) && (chkC.isSelected() == false)
				&& (chkI.isSelected() == false)) {

			if (TransferAdmin.trEdit == true) {
				btnOk.setText("RACI entfernen");
			} else {
				btnOk.setText("n/a");
				btnOk.setDisable(true);
			}

		} else {
			btnOk.setDisable(false);

			if (TransferAdmin.trEdit == true) {
				btnOk.setText("RACI editieren");
			} else {
				btnOk.setText("RACI hinzufügen");
			}

		}
	}

	@FXML
	void onbtnDelete(final ActionEvent event) {
		debug.debug("EditRACIController: onbtnDelete");

		// Clears every flag at once; the OK label is set directly here, and whether OK is enabled
		// is left as it was.
		chkR.setSelected(false);
		chkC.setSelected(false);
		chkI.setSelected(false);
		chkA.setSelected(false);

		btnOk.setText("RACI entfernen");
	}

	@FXML
	void onbtnAbbrechen(final ActionEvent event) {
		debug.debug("EditRACIController: onbtnAbbrechen");

		TransferAdmin.trAbbruch = true;
		final Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	/**** Initialisierung *****/
	@Override
	public void initialize(final URL arg0, final ResourceBundle arg1) {
		debug.debug("EditRACIController: initialize");

		colVorname.setCellValueFactory(new PropertyValueFactory<Person, String>("vorname"));
		colName.setCellValueFactory(new PropertyValueFactory<Person, String>("nachname"));
		colInitial.setCellValueFactory(new PropertyValueFactory<Person, String>("Initial"));

		// The table offers the participants kept by BesprechungController rather than the full
		// stakeholder list.
		tblS.setItems(BesprechungController.teilnehmerListe);

		// row factory clears the text of empty rows

		tblS.setRowFactory(list -> new TableRow<Person>() {
			@Override
			protected void updateItem(final Person item, final boolean empty) {
				super.updateItem(item, empty);
				if ((item == null) || empty) {
					setText(null);
				}
			}

		});

		// doubleClick Funktion
		tblS.setRowFactory(tv -> {
			final TableRow<Person> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if ((e.getClickCount() == 2) && !row.isEmpty()) {
					System.out.println("Double" + tblS.getSelectionModel().getSelectedItem());
					doubleClickedPerson = tblS.getSelectionModel().getSelectedItem();
				}
			});
			return row;
		});

		// selection listener, shows the selected person(s) in the text field

		final TableView.TableViewSelectionModel<Person> selectionModel = tblS.getSelectionModel();
		final ObservableList<Person> selectedItems = selectionModel.getSelectedItems();

		selectedItems.addListener(new ListChangeListener<Person>() {
			@Override
			public void onChanged(final javafx.collections.ListChangeListener.Change<? extends Person> change) {
				debug.debug("EditRACIController: onChanged");
				System.out.println("Selection changed: " + change.getList());
				// As in the other pickers, multiple selection is switched on only at the first
				// selection change.
				tblS.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

				selectedPersons = selectionModel.getSelectedItems();
				selectedPerson = selectedPersons.isEmpty() ? null : selectedPersons.get(0);

				// Shows the full name for a single pick and a count for several, e.g. three rows
				// give "Mehrfachauswahl (3)". When the selection becomes empty the previous text
				// is kept.
				if (selectedPerson != null) {
					if (selectedPersons.size() > 1) {
						txtStakeholder.setText("Mehrfachauswahl (" + selectedPersons.size() + ")");
					} else {
						txtStakeholder.setText(selectedPerson.getFullname());
					}
				}

			}

		});

		// Editmodus?
		if (TransferAdmin.stackPRACI.get(TransferAdmin.stackPRACI.size() - 1).getPerId() == 0) {

			// A person id of 0 on the last stacked entry marks a fresh entry to fill in, so this
			// is add mode.
			TransferAdmin.trEdit = false;
			btnOk.setText("RACI hinzufügen");

		} else {
			TransferAdmin.trEdit = true;
			tblS.setVisible(false);
			// Edit mode reads everything from the first entry; its flag strings must be non-null
			// for these equals calls.
			chkR.setSelected(TransferAdmin.stackPRACI.get(0).getR().equals("R"));
			chkC.setSelected(TransferAdmin.stackPRACI.get(0).getC().equals("C"));
			chkI.setSelected(TransferAdmin.stackPRACI.get(0).getI().equals("I"));
			chkA.setSelected(TransferAdmin.stackPRACI.get(0).getA().equals("A"));

			// hole Stakeholder von map
			txtStakeholder.setText(
					StakeholderAdmin.getStakeholderMap().get(TransferAdmin.stackPRACI.get(0).getPerId()).getFullname());
			txtStakeholder.setEditable(false);

			btnOk.setText("RACI editieren");

			// preselect person
			final Person p = StakeholderAdmin.getStakeholderMap()
					.get(TransferAdmin.stackPRACI.get(0).getPerId());
			tblS.getSelectionModel().select(p);
		}
	}

}
