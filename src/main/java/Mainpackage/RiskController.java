/*
 * Edits the risk list of one task, taken from the top of `TransferAdmin.stackAufgabe`, in a table
 * that works on a copy of that list. Additions are flagged as new and deletions are kept only in
 * the copy until OK, which removes dropped risks from the task, adds the new ones and saves when
 * risks changed. Cancel restores the status values and the project change flags captured at open.
 * A double-click steps a risk's status through a fixed cycle. In read-only mode all editing
 * controls are hidden and OK only closes the window.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;

import IO.BackupRestore;
import IO.OnlineHelp;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.Login;
import Objekte.Risk;

import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

public class RiskController implements Initializable {

    @FXML
    private TableView<Risk> tblRisk;

    @FXML
    private TableColumn<Risk, Integer> colNr;

    @FXML
    private TableColumn<Risk, String> colAutor;

    @FXML
    private TableColumn<Risk, String> colRisiko;

    @FXML
    private TableColumn<Risk, String> colP;

    @FXML
    private TableColumn<Risk, String> colStatus;

    @FXML
    private Label lblAufgabe;

    @FXML
    private Label lblInfo1;

    @FXML
    private TextField txtRisk;

    @FXML
    private Button btnOk;

    @FXML
    private Button btnAdd;

    @FXML
    private Button btnDel;

    @FXML
    private Button btnAbbrechen;

    @FXML
    private RadioButton radioGering;

    @FXML
    private RadioButton radioMittel;

    @FXML
    private RadioButton radioHoch;

    /**
     * First row of the current selection; delete and the status cycle act on this row only, even
     * when several rows are selected.
     */
    private Risk selectedRisk;
    private ObservableList<Risk> selectedRisks;
    private Risk doubleClickedRisk;
    private final ObservableList<Risk> riskList = FXCollections.observableArrayList();
    /**
     * Only risks present at open are keys, so risks added in this session are not reset by Cancel.
     */
    private final HashMap<Risk, String> status = new HashMap<>();   // Status beim Öffnen, für Abbrechen
    private Aufgabe aufgabe = null;
    /**
     * Highest risk number seen, so new numbers continue after it.
     */
    private int lastRisknr = 0;
    /**
     * Set by deleting an existing risk or changing a status, and makes Cancel ask for
     * confirmation; adding a risk does not set it.
     */
    private boolean localChanged;
    /**
     * Global change flags as they were when the dialog opened, written back by Cancel.
     */
    private boolean saveChanged;
    private boolean saveChangedP;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://docs.example/risiko/");
    }

    @FXML
    void onbtnDel() {
        debug.debug("RiskController: onbtnDel");
        if (selectedRisk == null) return;
        // A risk added in this session is not yet in the task, so removing it from the list undoes
        // it without marking a change.
        if (selectedRisk.getRiskFlagNew()) {
            riskList.remove(selectedRisk);
        } else {
            Risk risk = selectedRisk;
            riskList.remove(risk);   // aus der Aufgabe erst bei OK
            localChanged = true;
            ProjektAdmin.riskChanged(true);
        }
    }

    @FXML
    private void onkey(KeyEvent keyEvent) {
        // Only logs; Enter triggers no action here.
        System.out.println("key");
        if (keyEvent.getCode() == KeyCode.ENTER) {
            System.out.println("Enter");
        }
    }

    @FXML
    void onbtnAdd() {
        debug.debug("RiskController: onbtnAdd");
        if (Login.getPersonLoggedIn() == null) {
            hinweisBox.hinweisBox(false, "Bitte einloggen", BootstrapAdmin.$NL3 + "Sie müssen eingeloggt sein, um Risiken einzugeben");
            return;
        }
        // Empty text is ignored silently.
        if (!txtRisk.getText().isEmpty()) {
            Risk risk = new Risk();
            // Checked from high to low, so the first selected button found sets the probability;
            // with none selected the user is asked to pick one and nothing is added.
            if (radioHoch.isSelected()) {
                risk.setWahrscheinlichkeit("hoch");
            } else if (radioMittel.isSelected()) {
                risk.setWahrscheinlichkeit("mittel");
            } else if (radioGering.isSelected()) {
                risk.setWahrscheinlichkeit("gering");
            } else {
                hinweisBox.hinweisBox(false, "Risikowahrscheinlichkeit", BootstrapAdmin.$NL3 + "Bitte kategorisieren Sie die Eintrittswahrscheinlichkeit des Risikos");
                return;
            }
            risk.setAufgabenId(aufgabe.getId());
            // Numbers continue from the highest one, e.g. existing numbers 1, 4, 2 give 5, then 6
            // for the next addition.
            risk.setNr(1 + lastRisknr);
            risk.setInitialAutor(Login.getPersonLoggedIn().getInitial());
            risk.setPerIdAutor(Login.getPersonLoggedIn().getId());
            risk.setRisiko(txtRisk.getText());
            // An empty status falls into the default branch of the double-click cycle, so the
            // first double-click sets it to "mittel".
            risk.setStatus("");
            risk.setRiskFlagNew(true);
            riskList.add(risk);
            lastRisknr++;
            ProjektAdmin.aufgabenChanged(true);
            ProjektAdmin.riskChanged(true);
            ProjektAdmin.riskOk(true);
        }
    }

    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        if (!TransferAdmin.trReadOnly) {
            if (localChanged) {
                // Declining keeps the dialog open with all edits intact.
                if (!JaNeinBox.janeinBox("Änderungen werden nicht gespeichert!", "Wollen Sie die Änderungen verwerfen?")) {
                    return;
                }
            }
            ProjektAdmin.riskChanged(this.saveChanged);
            ProjektAdmin.aufgabenChanged(this.saveChangedP);
            // Calls `setStatus` on each original risk with the status it had at open, undoing
            // double-click changes.
            status.forEach(Risk::setStatus);
        }
        debug.debug("RiskController: onbtnAbbrechen");
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    @FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("RiskController: onbtnOk");
        if (TransferAdmin.trReadOnly) {
            Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
            stage.close();
            return;
        }
        // gelöschte Risiken erst jetzt aus der Aufgabe nehmen
        if (aufgabe.getRisks().retainAll(riskList)) ProjektAdmin.riskChanged(true);
        for (Risk risk : riskList) {
            // Clearing the flag before adding keeps a risk from being added twice if OK logic ran
            // again on the same list.
            if (risk.getRiskFlagNew()) {
                risk.setRiskFlagNew(false);
                aufgabe.getRisks().add(risk);
                aufgabe.setRiskAvailable(true);
                ProjektAdmin.riskChanged(true);
            }
        }
        // The flag is global, so a change made elsewhere before opening also triggers a save here.
        if (ProjektAdmin.riskChanged()) {
            BackupRestore.saveDatabase();
        }
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        debug.debug("RiskController: initialize");
        localChanged=false;
        this.saveChanged = ProjektAdmin.riskChanged();
        this.saveChangedP = ProjektAdmin.aufgabenChanged();
        if (TransferAdmin.trReadOnly) {
            btnOk.setText("zurück");
            btnAdd.setVisible(false);
            btnDel.setVisible(false);
            btnAbbrechen.setVisible(false);
            radioGering.setVisible(false);
            radioMittel.setVisible(false);
            radioHoch.setVisible(false);
            lblInfo1.setVisible(false);
            txtRisk.setVisible(false);
        }
        // Requires at least one task on the transfer stack; the first element is the task being
        // edited.
        this.aufgabe = TransferAdmin.stackAufgabe.get(0);
        riskList.clear();
        riskList.addAll(aufgabe.getRisks());
        // Snapshot of each original risk's status, used by Cancel.
        for (Risk risk : riskList) status.put(risk, risk.getStatus());
        lblAufgabe.setText("" + aufgabe.getId() + " " + aufgabe.getName());
        // Scans the task's own risks, which at this point match the list, to find the highest
        // number.
        for (int i = 0; i < this.aufgabe.getRisks().size(); i++) {
            lastRisknr = Math.max(aufgabe.getRisks().get(i).getNr(), lastRisknr);
        }
        colNr.setCellValueFactory(new PropertyValueFactory<>("nr"));
        colAutor.setCellValueFactory(new PropertyValueFactory<>("initialAutor"));
        colP.setCellValueFactory(new PropertyValueFactory<>("wahrscheinlichkeit"));
        colRisiko.setCellValueFactory(new PropertyValueFactory<>("risiko"));
        colStatus.setCellValueFactory(new PropertyValueFactory<>("status"));

        tblRisk.setItems(riskList);
        tblRisk.setRowFactory(list -> new TableRow<Risk>() {
            @Override
            protected void updateItem(Risk item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        // Double-clicking a non-empty row cycles the status of the row it has just selected.
        tblRisk.setRowFactory(tv -> {
            TableRow<Risk> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblRisk.getSelectionModel().getSelectedItem());
                    doubleClickedRisk = tblRisk.getSelectionModel().getSelectedItem();
                    onDoubleClicked();
                }
            });
            return row;
        });

        TableView.TableViewSelectionModel<Risk> selectionModel = tblRisk.getSelectionModel();
        ObservableList<Risk> selectedItems = selectionModel.getSelectedItems();
        selectedItems.addListener(new ListChangeListener<Risk>() {

            @Override
            public void onChanged(ListChangeListener.Change<? extends Risk> change) {
                debug.debug("RiskController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                // Allows several rows to be selected, though only the first is used.
                tblRisk.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedRisks = selectionModel.getSelectedItems();
                selectedRisk = selectedRisks.isEmpty() ? null : selectedRisks.get(0);
                if (selectedRisk != null) {
                }
            }
        });
    }

    private void onDoubleClicked() {
        debug.debug("RiskController: onDoubleClicked");
        System.out.println("Risk Modus ändern");
        if (TransferAdmin.trReadOnly) {
            return;
        }
        // Cycle: eingetreten to hoch to mittel to gering to eingetreten; any other value,
        // including the empty status of a new risk, becomes "mittel".
        switch (selectedRisk.getStatus()) {
            case "eingetreten":
                selectedRisk.setStatus("hoch");
                break;
            case "hoch":
                selectedRisk.setStatus("mittel");
                break;
            case "mittel":
                selectedRisk.setStatus("gering");
                break;
            case "gering":
                selectedRisk.setStatus("eingetreten");
                break;
            default:
                selectedRisk.setStatus("mittel");
                break;
        }
        // Marks the edit so Cancel prompts and OK saves.
        localChanged = true;
        ProjektAdmin.riskChanged(true);
    }
}
