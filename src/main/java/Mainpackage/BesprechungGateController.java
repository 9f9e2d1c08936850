/*
 * Starts a meeting by letting the user pick an organisation. initialize stores the current date
 * and time in TransferAdmin.trText, shows them and binds the table to the shared organisation
 * list. Double-clicking a row makes that organisation the only element of
 * TransferAdmin.stackOrganisation, opens the meeting view and closes this window. Cancel resets
 * TransferAdmin.trEdit and closes. A selection listener records the current selection in fields.
 */
package Mainpackage;

import Admin.OrganisationAdmin;

import IO.OnlineHelp;

import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.Organisation;

import Tools.Datum;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class BesprechungGateController implements Initializable {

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
    @FXML
    private Label lblDatum;

    /**
     * Set by the row double-click; the meeting view is opened only when it is non-null.
     */
    private Organisation doubleClickedOrg;
    private Organisation selectedOrg;
    private ObservableList<Organisation> selectedOrgs;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://docs.example/besprechung/");
    }

    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("BesprechungGateController: onbtnAbbrechen");
        // The shared edit flag is cleared before closing, so cancel leaves it false.
        TransferAdmin.trEdit = false;
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    /**
     * Because it declares a return type, this is an ordinary private method, not a constructor; it
     * performs the same hand-over as onDoubleClickedOrg.
     */
    private void BesprechungGateController() {
        debug.debug("BesprechungGateController: BesprechungGateController");

        if (doubleClickedOrg != null) {
            TransferAdmin.stackOrganisation.clear();
            TransferAdmin.stackOrganisation.add(doubleClickedOrg);
            new LoadRessource("Besprechung.fxml", "Besprechung starten:", Modality.APPLICATION_MODAL);
            Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
            stage.close();
        }
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("BesprechungGateController: initialize");
        // The timestamp is kept in the shared transfer field as well as shown in the label.
        TransferAdmin.trText = Datum.heute() + " - " + Datum.jetzt();
        lblDatum.setText(TransferAdmin.trText);
        colName.setCellValueFactory(new PropertyValueFactory<>("orgName"));
        colInitial.setCellValueFactory(new PropertyValueFactory<>("orgInitial"));
        colLeitung.setCellValueFactory(new PropertyValueFactory<>("leitung"));

        // The table is bound directly to the observable organisation list, so changes to that list
        // appear in the rows.
        tblOrganisation.setItems(OrganisationAdmin.orgList);

        tblOrganisation.setRowFactory((TableView<Organisation> tableView) -> new TableRow<Organisation>() {
            @Override
            protected void updateItem(Organisation item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        tblOrganisation.setRowFactory(tv -> {
            TableRow<Organisation> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                // isEmpty excludes blank filler rows; the organisation is read from the selection
                // model, which the first click has already moved to this row.
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblOrganisation.getSelectionModel().getSelectedItem());
                    doubleClickedOrg = tblOrganisation.getSelectionModel().getSelectedItem();
                    onDoubleClickedOrg();
                }
            });
            return row;
        });

        final TableView.TableViewSelectionModel<Organisation> selectionModel = tblOrganisation.getSelectionModel();
        final ObservableList<Organisation> selectedItems = selectionModel.getSelectedItems();
        selectedItems.addListener(new ListChangeListener<Organisation>() {

            @Override
            public void onChanged(ListChangeListener.Change<? extends Organisation> change) {
                debug.debug("BesprechungGateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                // Multiple selection is switched on only after the first change, so the first
                // click selects a single row.
                tblOrganisation.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

                selectedOrgs = selectionModel.getSelectedItems();
                // selectedOrg is the first element of the selected-items list, or null when the
                // selection is cleared.
                selectedOrg = selectedOrgs.isEmpty() ? null : selectedOrgs.get(0);

                if (selectedOrg != null) {

                }
            }
        });
    }

    private void onDoubleClickedOrg() {
        debug.debug("BesprechungGateController: onDoubleClickedOrg");

        if (doubleClickedOrg != null) {
            // Clearing first leaves exactly one organisation on the stack, the one that was
            // double-clicked.
            TransferAdmin.stackOrganisation.clear();
            TransferAdmin.stackOrganisation.add(doubleClickedOrg);
            new LoadRessource("Besprechung.fxml", "Besprechung starten:", Modality.APPLICATION_MODAL);
            // This window is closed only after the LoadRessource call has returned.
            Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
            stage.close();
        }
    }

}
