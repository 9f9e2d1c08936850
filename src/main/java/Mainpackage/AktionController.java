/*
 * Edits one task (Aufgabe), taken from TransferAdmin.stackAktion at index 0, in a modal window.
 * Unless its id is "NEU", doInitialize copies the task's name, dates, priority, traffic-light
 * colour, status and RACI lists into the controls and table. The status and light buttons step
 * through fixed string sequences held in aktuellerStatusBalken and aktuelleAmpelFarbe, and swap
 * the matching image. Stakeholder rows are added or edited in a second modal window, which
 * exchanges PRACI objects through TransferAdmin.stackPRACI and reports a cancel through
 * TransferAdmin.trAbbruch. On OK, checkAktionReady writes everything back to the task and
 * validates it, and a new task gets an id and is attached to its organisation; cancel restores the
 * ProjektAdmin change flags read at start.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import IO.OnlineHelp;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.Organisation;
import Objekte.PRACI;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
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

/**
 * FXML Controller class
 * <p>
 * Verarbeitet Aufgaben Objekte für die GUI
 *
 */


public class AktionController implements Initializable {
    @FXML
    private Button btnStatus;

    @FXML
    private Button btnOk;

    @FXML
    private Button btnNeu;

    @FXML
    private Button btnAbbrechen;

    @FXML
    private Button btnUp;

    @FXML
    private Label lblA;

    @FXML
    private TextArea txtName;

    @FXML
    private DatePicker txtStart;

    @FXML
    private DatePicker txtEnde;

    @FXML
    private TextField txtPrio;

    @FXML
    private ImageView imgStatus;

    @FXML
    private ImageView imgAmpel;

    @FXML
    private TableView<PRACI> tblRCI;

    @FXML
    private TableColumn<PRACI, String> colVorname;

    @FXML
    private TableColumn<PRACI, String> colName;

    @FXML
    private TableColumn<PRACI, String> colInitial;

    @FXML
    private TableColumn<PRACI, String> colR;

    @FXML
    private TableColumn<PRACI, String> colA;

    @FXML
    private TableColumn<PRACI, String> colC;

    @FXML
    private TableColumn<PRACI, String> colI;

    /**
     * All eight images are loaded when the controller is constructed; if a file is absent from
     * /bilder, getResource returns null and construction fails with a NullPointerException.
     */
    Image ampelGelb = new Image(getClass().getResource("/bilder/ampelgelb.jpg").toExternalForm());
    Image ampelRot = new Image(getClass().getResource("/bilder/ampelrot.jpg").toExternalForm());
    Image ampelGreen = new Image(getClass().getResource("/bilder/ampelgreen.jpg").toExternalForm());
    Image imgGestartet = new Image(getClass().getResource("/bilder/aufgabe-gestartet.png").toExternalForm());
    Image imgZugeordnet = new Image(getClass().getResource("/bilder/aufgabe-zugeordnet.png").toExternalForm());
    Image imgFragen = new Image(getClass().getResource("/bilder/aufgabe-offen.png").toExternalForm());
    Image imgAbgezeichnet = new Image(getClass().getResource("/bilder/aufgabe-abgezeichnet.png").toExternalForm());
    Image imgBeendet = new Image(getClass().getResource("/bilder/aufgabe-beendet.png").toExternalForm());


    ObservableList<PRACI> PRACIS = FXCollections.observableArrayList();
    /**
     * Row last double-clicked. onDoubleClickedRACI edits this object in place.
     */
    PRACI doubleClickedPRACI;
    /**
     * Set by the selection listener to the first selected row, or null when nothing is selected.
     */
    PRACI selectedPRACI;
    ObservableList<PRACI> selectedPRACIS;
    PRACI ov;



    private final int statusCnt = 0;
    private final int ampelCnt = 0;

    private String msg = "";

    private Aufgabe aktion;
    private LocalDate dStart;
    private LocalDate dEnde;
     /**
      * Holds "red", "yellow" or "green". onbtnUp cycles green, yellow, red, green and onbtnDown
      * runs the reverse; a new task starts green.
      */
     String aktuelleAmpelFarbe = "green";                            // green bedeutet Farbumschaltung auf gelb

    /**
     * Cycles launched, assigned, discussed, paused, terminated and back to launched. The string is
     * stored on the task unchanged.
     */
    String aktuellerStatusBalken = "launched";

    // zum Bearbeiten des Projektobjektes
    private boolean localChanged;
    /**
     * ProjektAdmin flags read in doInitialize. Cancel writes them back, and OK ORs them with
     * localChanged, so a flag already set before opening is never cleared.
     */
    private boolean saveChanged;
    private boolean saveChangedP;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://help.example/lessons-learned/");
    }

    /**
     * The status and light helpers only log and change the image. Callers must update
     * aktuellerStatusBalken or aktuelleAmpelFarbe themselves.
     */
    private void gestartet() {
        debug.debug("AktionController: gestartet");
        imgStatus.setImage(imgGestartet);
    }

    private void zugeordnet() {
        debug.debug("AktionController: zugeordnet");

        imgStatus.setImage(imgZugeordnet);
    }

    private void fragen() {
        debug.debug("AktionController: fragen");
        imgStatus.setImage(imgFragen);
    }

    private void abgezeichnet() {
        debug.debug("AktionController: abgezeichnet");
        imgStatus.setImage(imgAbgezeichnet);
    }

    private void beendet() {
        debug.debug("AktionController: beendet");
        imgStatus.setImage(imgBeendet);
    }

    private void green() {
        debug.debug("AktionController: green");
        imgAmpel.setImage(ampelGreen);

    }

    private void yello() {
        debug.debug("AktionController: yello");
        imgAmpel.setImage(ampelGelb);
    }

    private void red() {
        debug.debug("AktionController: red");
        imgAmpel.setImage(ampelRot);
    }

    public AktionController() {
    }


    /**
     * Closes only when validation passes. On failure, checkAktionReady has already shown the
     * message box and the window stays open. trAbbruch false tells the opener that the edit was
     * accepted.
     */
    @FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("AktionController: onbtnOk");
        if (checkAktionReady()) {
            ProjektAdmin.aktionenChanged(localChanged | saveChanged);
            ProjektAdmin.orgChanged(localChanged | saveChangedP);
            TransferAdmin.trAbbruch = false;
            Stage stage = (Stage) btnOk.getScene().getWindow();
            stage.close();
        } else {
            System.out.println("konnte nicht speichern");
        }
    }

    /**
     * Advances the status one step and marks the task changed. A status string outside the five
     * cases, for example one loaded from a task, matches nothing, so the click only sets
     * localChanged.
     */
    @FXML
    void onbtnStatus(ActionEvent event) {
        debug.debug("AktionController: onbtnStatus");
        localChanged = true;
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
                abgezeichnet();
                break;
            case "paused":
                aktuellerStatusBalken = "terminated";
                beendet();
                break;
            case "terminated":
                aktuellerStatusBalken = "launched";
                gestartet();
                break;
        }
    }

    /**
     * One step up: green to yellow, yellow to red, red back to green. An unknown colour is left
     * unchanged.
     */
    @FXML
    void onbtnUp(ActionEvent event) {
        debug.debug("AktionController: onbtnUp");
        localChanged = true;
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
        }
    }

    /**
     * Reverse order of onbtnUp: green to red, red to yellow, yellow to green.
     */
    @FXML
    void onbtnDown(ActionEvent event) {
        debug.debug("AktionController: onbtnDown");
        localChanged = true;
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
        }
    }

    private String getAmpel() {
        debug.debug("AktionController: getAmpel");
        return aktuelleAmpelFarbe;

    }

    private String getStatus() {
        debug.debug("AktionController: getStatus");
        return aktuellerStatusBalken;

    }

    /**
     * With unsaved edits the user must confirm; answering no returns and keeps the window open.
     * The flags saved at start are put back, and trAbbruch true tells the opener to ignore the
     * result.
     */
    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("AktionController: onbtnAbbrechen");
        if (localChanged && !JaNeinBox.janeinBox("Änderungen werden nicht gespeichert!", "Wollen Sie die Änderungen verwerfen?"))
            return;
        ProjektAdmin.aktionenChanged(saveChanged);
        ProjektAdmin.orgChanged(saveChangedP);     // restore save-Status
        TransferAdmin.trAbbruch = true;
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }


    /**
     * Writes the controls into the task on the stack, collects every problem as a bracketed text
     * in msg, and returns true only when msg stays empty. Edits are made on the shared task
     * object, so they remain even when false is returned.
     */
    private boolean checkAktionReady() {
        debug.debug("AktionController: checkAktionReady");

        msg = "";

        // hier: Aufgabe aus dem Stack holen
        // den Status (Balken) und die Ampelfarbe einlesen
        Aufgabe Aktion = TransferAdmin.stackAktion.get(0);
        // Status and light are written before any check.
        Aktion.setStatus(getStatus());
        Aktion.setAmpel(getAmpel());

        // An empty name leaves the task's old name and adds a message.
        if (txtName.getText().isEmpty()) {
            msg = msg + "<Aktionsname fehlt> ";
        } else {
            Aktion.setName(txtName.getText());
            localChanged = true;
        }
        // An empty priority is stored as "0" without marking a change.
        if (txtPrio.getText().isEmpty()) {
            Aktion.setPrio("0");

        } else {
            Aktion.setPrio(txtPrio.getText());
            localChanged = true;
        }


        dStart = txtStart.getValue();
        dEnde = txtEnde.getValue();
        // Both dates are required. An end equal to the start passes, because isBefore is false for
        // equal dates.
        if (dStart == null || dEnde == null) {
            msg = msg + "<Start- oder Enddatum fehlt> ";
        } else if (txtEnde.getValue().isBefore(txtStart.getValue())) {
            msg = msg + "<Enddatum liegt vor Startdatum> ";
        }



        // Start- und End-Datum holen
        Aktion.setStartDatum(dStart);
        // Dates are written even when null or reversed, before the outcome is known.
        Aktion.setEndDatum(dEnde);

        int cntA = 0;
        for (int i = 0; i < PRACIS.size(); i++) {
            int id = PRACIS.get(i).getPerId();
            if (!PRACIS.get(i).getR().isEmpty()) {
                Aktion.addR(id);
            } else {
                Aktion.removeR(id);
            }
            if (!PRACIS.get(i).getC().isEmpty()) {
                Aktion.addC(id);
            } else {
                Aktion.removeC(id);
            }
            if (!PRACIS.get(i).getI().isEmpty()) {
                Aktion.addI(id);
            } else {
                Aktion.removeI(id);
            }
            if (!PRACIS.get(i).getA().isEmpty()) {
                Aktion.getRaci().setA(id);
                cntA++;
            }
        }
        if (cntA == 0) {
            msg = msg + "<Zuständige/r (A) fehlt> ";
        } else if (cntA > 1) {
            msg = msg + "<Mehr als 1 Zuständige/r, insgesamt " + cntA + " As>";
        }
        Boolean ok = false;
        if (msg.isEmpty()) {

            // The organisation is looked up by the task's Beschreibung, which also prefixes new
            // ids.
            Organisation org = OrganisationAdmin.getOrg(Aktion.getBeschreibung());


            int lastNr = 0;

            // A new task's id is Beschreibung, "-", then the number of the root task's children
            // plus one. With 3 children and Beschreibung "X", the id becomes "X-4"; a null
            // children list counts as 0 and is created first.
            if (Aktion.getId().equals("NEU")) {
                if (org.getRootAufgabe().getChildren() == null) {
                    lastNr = 0;
                    org.getRootAufgabe().setChildren(FXCollections.observableArrayList());
                } else {
                    lastNr = org.getRootAufgabe().getChildren().size();
                }
                Aktion.setId(Aktion.getBeschreibung() + "-" + Integer.toString(lastNr + 1));

                // Attaching the task to the root and flagging the organisation is what makes the
                // new task part of it; without this it exists only on the stack.
                org.getRootAufgabe().getChildren().add(Aktion);                 // neue Aufgabe in der Organisation anlegen

                org.setAktionenAvailable(true);
                org.aktionenChanged(true);
                localChanged = true;
                ok = true;

            } else {
                // An existing task needs nothing more, because every field was already set on the
                // stack object above.
                System.out.println(TransferAdmin.stackAktion.get(0));
                ok = true;
            }


        } else {
            ok = false;
            // All collected messages are shown together after a line break.
            hinweisBox.hinweisBox(false, "Fehlende oder inkonsistente Daten", "Korrigieren Sie bitte folgende Fehler: " + BootstrapAdmin.$NL + msg);
        }

        return ok;

    }


    @Override
    public void initialize(URL arg0, ResourceBundle arg1) {
        debug.debug("AktionController: initialize");
        doInitialize();
    }

    /**
     * Methode, in der der Controller initialisiert wird
     */
    public void doInitialize() {
        debug.debug("AktionController: doInitialize");

        // Read before any change, so that cancel can restore them even for a new task.
        saveChanged       = ProjektAdmin.aktionenChanged();   // auch für eine neue Aktion: Abbrechen stellt den Stand wieder her
        saveChangedP      = ProjektAdmin.orgChanged();
        // Only an existing task fills the controls; a "NEU" task keeps empty fields, the default
        // status and light, and an empty table.
        if (!TransferAdmin.stackAktion.get(0).getId().equals("NEU")) {

            localChanged      = false;


            // die Aufgabenobjekte nur dann einlesen, wenn die Aufgabe nicht neu ist (d.h. ("NEU")

            Aufgabe a = TransferAdmin.stackAktion.get(0);            //Aufgaben-Objekt holen

            txtName.setText(a.getName());
            txtStart.setValue(a.getStartDatum());
            txtEnde.setValue(a.getEndDatum());
            txtPrio.setText(a.getPrio());


            // An unknown colour shows no image but is still stored at the next step, so the up and
            // down buttons then do nothing to it.
            switch (a.getAmpel()) {
                case "red":
                    red();
                    break;
                case "yellow":
                    yello();
                    break;
                case "green":
                    green();
                    break;

            }
            aktuelleAmpelFarbe = a.getAmpel();
            switch (a.getStatus()) {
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
                    abgezeichnet();
                    break;
                case "terminated":
                    beendet();
                    break;

            }
            aktuellerStatusBalken = a.getStatus();
            // Shows the full name of the accountable person, looked up by id in the stakeholder
            // map.
            lblA.setText((StakeholderAdmin.getStakeholderMap().get(a.getRaci().getA())).getFullname());
            // alle R, C, I setzen
            PRACIS = PRACI.makeRACI(a.getRaci().getA(), a.getRaci().getListOfR(), a.getRaci().getListOfC(), a.getRaci().getListOfI());

            // Binds the freshly built list; the later setItems binds the same object again.
            tblRCI.setItems(PRACIS);
        }
        // in jedem Fall
        colVorname.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Vorname"));
        // PropertyValueFactory reads each column by property name from PRACI, using a matching
        // xxxProperty() or getXxx() method. For example, "R" reads the same getR() value that
        // checkAktionReady tests for emptiness.
        colName.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Nachname"));
        colInitial.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Initial"));
        colR.setCellValueFactory(new PropertyValueFactory<PRACI, String>("R"));
        colA.setCellValueFactory(new PropertyValueFactory<PRACI, String>("A"));
        colC.setCellValueFactory(new PropertyValueFactory<PRACI, String>("C"));
        colI.setCellValueFactory(new PropertyValueFactory<PRACI, String>("I"));
        // For a new task this binds the initially empty list, so onbtnNeu can add rows to it.
        tblRCI.setItems(PRACIS);


        tblRCI.setRowFactory(list -> new TableRow<PRACI>() {
            @Override
            protected void updateItem(PRACI PRACI, boolean empty) {
                super.updateItem(PRACI, empty);

                if (PRACI == null || empty) {
                    setText(null);
                }
            }
        });

        // A double click on a non-empty row takes the selected item as doubleClickedPRACI and
        // opens it for editing.
        tblRCI.setRowFactory(table -> {
            TableRow<PRACI> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblRCI.getSelectionModel().getSelectedItem());
                    doubleClickedPRACI = tblRCI.getSelectionModel().getSelectedItem();

                    onDoubleClickedRACI();
                }
            });
            return row;
        });


        //click on TableView to printSelectedItem

        final TableView.TableViewSelectionModel<PRACI> selectionModel = tblRCI.getSelectionModel();
        // On every selection change the table is set to multiple selection, and the full selection
        // and its first item are recorded.
        final ObservableList<PRACI> selectedItems = selectionModel.getSelectedItems();

        selectedItems.addListener(new ListChangeListener<PRACI>() {

            public void onChanged(Change<? extends PRACI> change) {
                debug.debug("AktionController: onChanged");

                System.out.println("Selection changed: " + change.getList());

                tblRCI.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedPRACIS = selectionModel.getSelectedItems();
                selectedPRACI = selectedPRACIS.isEmpty() ? null : selectedPRACIS.get(0);
                if (selectedPRACI != null) {

                }
            }

        });
    }


    /**
     * Puts one blank PRACI on the exchange stack and opens the editor; a cancel leaves the table
     * untouched. Each returned entry replaces the first row with the same person id and is added
     * only if it has at least one role. For example, a returned person 7 with only C replaces the
     * existing row for 7, even if that row held A.
     */
    @FXML
    void onbtnNeu(ActionEvent event) {
        debug.debug("AktionController: onbtnNeu");


        TransferAdmin.stackPRACI.clear();
        TransferAdmin.stackPRACI.add(new PRACI());            // neu

        new LoadRessource("EditRCI-neu.fxml", "Stakeholder hinzufügen", Modality.APPLICATION_MODAL);

        if (TransferAdmin.trAbbruch) {                                 // abbbrechen wurde gedrückt
            return;
        }
        localChanged = true;

        for (int i = 0; i < TransferAdmin.stackPRACI.size(); i++) {
            for (int j = 0; j < PRACIS.size(); j++) {
                if (TransferAdmin.stackPRACI.get(i).getPerId() == PRACIS.get(j).getPerId()) {
                    PRACI removed = PRACIS.remove(j);
                    if (removed.getA().equals("A")) {
                        lblA.setText((StakeholderAdmin.getStakeholderMap().get(TransferAdmin.stackPRACI.get(i).getPerId())).getFullname());
                    }
                    // Setting j to the size ends the inner loop after the first match.
                    j = PRACIS.size();
                }
            }
            if (!TransferAdmin.stackPRACI.get(i).getR().isEmpty() || !TransferAdmin.stackPRACI.get(i).getA().isEmpty() || !TransferAdmin.stackPRACI.get(i).getC().isEmpty() || !TransferAdmin.stackPRACI.get(i).getI().isEmpty()) {
                PRACIS.add(TransferAdmin.stackPRACI.get(i));
                if (TransferAdmin.stackPRACI.get(i).getA().equals("A")) {
                    lblA.setText((StakeholderAdmin.getStakeholderMap().get(TransferAdmin.stackPRACI.get(i).getPerId())).getFullname());
                }
            }
        }
    }


    //Verarbeite das Event, doppelabklicken auf eine Zeile in der RACI Tabelle
    //die Methode ist "private"

    private void onDoubleClickedRACI() {
        // Passes the clicked row to the editor through the exchange stack. If the result has any
        // role, its four role texts are copied into the clicked row in place and the list is
        // refreshed. If all four are empty, the entry is removed from the table.
        debug.debug("AktionController: onDoubleClickedRACI");
        TransferAdmin.stackPRACI.clear();
        TransferAdmin.stackPRACI.add(doubleClickedPRACI);
        debug.debug("AktionController: add stackRaci():" + doubleClickedPRACI);
        new LoadRessource("EditRCI-neu.fxml", "Stakeholder hinzufügen", Modality.APPLICATION_MODAL);
        debug.debug("AktionController: add stackRaci():" + doubleClickedPRACI);
        if (TransferAdmin.trAbbruch) {                                 // abbbrechen wurde gedrückt
            return;
        }
        localChanged = true;


        if (!(TransferAdmin.stackPRACI.get(0).getR().isEmpty() && TransferAdmin.stackPRACI.get(0).getA().isEmpty() && TransferAdmin.stackPRACI.get(0).getC().isEmpty() && TransferAdmin.stackPRACI.get(0).getI().isEmpty())) {
            if (!TransferAdmin.stackPRACI.get(0).getA().isEmpty()) {
                // lblA changes only when the edited person now holds A; a cleared A keeps the old
                // name shown.
                lblA.setText((StakeholderAdmin.getStakeholderMap().get(TransferAdmin.stackPRACI.get(0).getPerId())).getFullname());
            }
            doubleClickedPRACI.setR(TransferAdmin.stackPRACI.get(0).getR());
            doubleClickedPRACI.setA(TransferAdmin.stackPRACI.get(0).getA());
            doubleClickedPRACI.setC(TransferAdmin.stackPRACI.get(0).getC());
            doubleClickedPRACI.setI(TransferAdmin.stackPRACI.get(0).getI());


            // The roles were changed inside an existing object without any list change, so the
            // rows are re-added to make the table redraw them.
            refreshPRACISBinding();
            System.out.println(PRACIS);
        } else {
            PRACIS.remove(TransferAdmin.stackPRACI.get(0));
        }
    }

    /**
     * Copies the rows, empties PRACIS and re-adds them in the same order. The list object stays
     * the same, so the table binding holds, and its listeners see a removal and an addition.
     */
    private void refreshPRACISBinding() {
        debug.debug("AktionController: refreshPRACISBinding");
        ObservableList<PRACI> temp = FXCollections.observableArrayList();
        temp.addAll(PRACIS);
        PRACIS.removeAll(PRACIS);
        for (int i = 0; i < temp.size(); i++) {
            PRACIS.add(temp.get(i));
        }
        temp.clear();                                // das temp-Objekt noch adäquat zu löschen
    }

}
