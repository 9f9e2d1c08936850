/*
 * Runs a JavaFX dialog that lists the updates of one task and lets the logged-in person add a new
 * update or reply to an existing one. The task comes from TransferAdmin.stackAufgabe, and
 * disableEingaben switches the dialog between two modes: a browse mode, where the update table and
 * Ok are active, and an entry mode, which starts when a type radio is chosen. In entry mode the
 * user moves people from the RACI candidate table to the recipient table by double-click and may
 * pick attachments. onbtnErstellen then checks the recipients, copies the attachments, pushes
 * QuickClick notifications, appends the update to the task and closes the dialog. Double-clicking
 * an update in browse mode runs onUpdateReaktion, which collects an answer through a second
 * dialog. Static TransferAdmin fields (trAbbruch, trAufgabenUpdateNr, stackFeedback) pass results
 * to the opener and the feedback dialog, and onbtnOk saves the database when this dialog changed
 * something.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;
import Admin.QuickClickAdmin;
import Admin.StakeholderAdmin;

import IO.BackupRestore;
import IO.Copy;
import IO.OnlineHelp;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.ClassPfad;
import Objekte.Login;
import Objekte.PRACI;
import Objekte.Person;

import Tools.Datum;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;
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
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Each instance serves one opening of the dialog: initialize fills every field from TransferAdmin
 * and ProjektAdmin, and onbtnErstellen, onbtnOk and onbtnAbbrechen close the window.
 */
public class AufgabenUpdateController implements Initializable {

    /**
     * Status strings stored on updates: offen for open requests, geschlossen for Kudos,
     * beantwortet is set on a question once it has been answered, and veröffentlicht for plain
     * Update entries.
     */
    public static final String $offen = "offen";
    public static final String $geschlossen = "geschlossen";
    public static final String $beantwortet = "beantwortet";
    public static final String $approved = "bestätigt";
    public static final String $read = "gelesen";
    public static final String $published = "veröffentlicht";

    /**
     * Reply markers: $antwort is both the type and the status of an answer, and $erledigt and
     * $beschlossen are set on both a reply and its parent. onUpdateReaktion compares the parent's
     * status with these same strings to refuse a second reply.
     */
    public static final String $quittung = "Quittung";
    public static final String $antwort = "Antwort";
    public static final String $erledigt = "Vollzug";
    public static final String $beschlossen = "Beschluss";


    /**
     * Type strings returned by getRadios and matched literally by the case labels in
     * onbtnErstellen and onUpdateReaktion, so a changed value must be changed in those labels too.
     * $Entscheidung equals $beschlossen, so a decision request and its reply have the same type
     * and differ only in status.
     */
    public static final String $update = "Update";
    public static final String $Info = "Info";
    public static final String $Frage = "Frage";
    public static final String $Aktion = "Aktion";
    public static final String $Entscheidung = "Beschluss";
    public static final String $Kudo = "Kudo";

    // ------------------- FXML Elemente ----------------------------------------------------------------------
    @FXML private ImageView imgVorhang;
    @FXML private Label lblAufgabe;
    @FXML private Label lblHinweis;
    @FXML private TextField txtDatum;
    @FXML private TextArea txtText;
    @FXML private TextField txtAutor;
    @FXML private TextField txtStatus;
    @FXML private Button btnOk;
    @FXML private Button btnAnhang;
    @FXML private Button btnAbbrechen;
    @FXML private Button btnErstellen;
    @FXML private ToggleGroup radioGruppe;
    @FXML private RadioButton radioFrage;
    @FXML private RadioButton radioDecide;
    @FXML private RadioButton radioUpdate;
    @FXML private RadioButton radioKudo;
    @FXML private RadioButton radioAction;
    @FXML private RadioButton radioInfo;
    /**
     * Shows a one-line summary of the update that the dialog was opened for through
     * trAufgabenUpdateNr; initialize hides it otherwise.
     */
    @FXML private Label lblRepeater;

    /**
     * Shows the attachments list, which is bound once in initialize and then changed in place.
     */
    @FXML private TableView<ClassPfad> tblAnhang;
    @FXML private TableColumn<ClassPfad, String> colPfad;
    @FXML private TableColumn<ClassPfad, String> colDatei;
    /**
     * Bound directly to the task's own update list, so updates added by this controller appear
     * without a refresh.
     */
    @FXML private TableView<AufgabenUpdate> tblAufgUpdate;
    @FXML private TableColumn<AufgabenUpdate, String> colText;
    @FXML private TableColumn<AufgabenUpdate, Integer> colNr;
    @FXML private TableColumn<AufgabenUpdate, Integer> colRef;
    @FXML private TableColumn<AufgabenUpdate, LocalDate> colDatum;
    @FXML private TableColumn<AufgabenUpdate, String> colTyp;
    @FXML private TableColumn<AufgabenUpdate, String> colAttach;
    @FXML private TableColumn<AufgabenUpdate, String> colCs;
    @FXML private TableColumn<AufgabenUpdate, String> colAutor;
    @FXML private TableColumn<AufgabenUpdate, String> colStatus;

    /**
     * Candidate recipients built from the task's RACI; double-clicking a row moves that person to
     * tblRACIempf.
     */
    @FXML private TableView<PRACI> tblRACIsrc;
    @FXML private TableColumn<PRACI, String> colName;
    @FXML private TableColumn<PRACI, String> colVorname;
    @FXML private TableColumn<PRACI, String> colInitial;
    @FXML private TableColumn<PRACI, String> colR;
    @FXML private TableColumn<PRACI, String> colA;
    @FXML private TableColumn<PRACI, String> colC;
    @FXML private TableColumn<PRACI, String> colI;


    /**
     * Chosen recipients; double-clicking a row moves that person back to tblRACIsrc.
     */
    @FXML private TableView<PRACI> tblRACIempf;
    @FXML private TableColumn<PRACI, String> colName1;
    @FXML private TableColumn<PRACI, String> colVorname1;
    @FXML private TableColumn<PRACI, String> colInitial1;
    @FXML private TableColumn<PRACI, String> colR1;
    @FXML private TableColumn<PRACI, String> colA1;
    @FXML private TableColumn<PRACI, String> colC1;
    @FXML private TableColumn<PRACI, String> colI1;

    // ------------------- Variablen etc. ---------------------------------------------------------------------------

    private String helpContext = "http://help.example/aufgaben-update/";

    /**
     * This list object is replaced whenever entry mode starts or a type radio is chosen, so
     * tblRACIsrc must be rebound with setItems after every replacement or it keeps showing the old
     * list.
     */
    ObservableList<PRACI> PRACISsrc = FXCollections.observableArrayList();

    ObservableList<PRACI> selectedPRACISsrc;
    PRACI doubleClickedPRACIsrc;
    PRACI selectedPRACIsrc;

    /**
     * This list object is never replaced, only cleared and filled, so the single setItems call in
     * initialize keeps tblRACIempf in sync for the whole dialog.
     */
    ObservableList<PRACI> PRACISempf = FXCollections.observableArrayList();           //Empfänger des Updates

    ObservableList<PRACI> selectedPRACISempf;
    PRACI doubleClickedPRACIempf;
    PRACI selectedPRACIempf;

    /**
     * Each entry holds the file name, its folder and its absolute path; onbtnErstellen copies each
     * file into the Attachments folder and stores only the names on the update.
     */
    final ObservableList<ClassPfad> attachments = FXCollections.observableArrayList();// Anhänge für Updates
    ClassPfad selectedClassPfad;
    ClassPfad doubleClickedClassPfad;
    ObservableList<ClassPfad> selectedClassPfade;

    /**
     * doubleClickedAufgabenUpdate is set by the update table's row handler immediately before it
     * calls onUpdateReaktion, which reads its type, status, recipients and number.
     */
    private AufgabenUpdate selectedAufgabenUpdate;
    private ObservableList<AufgabenUpdate> selectedAufgabenUpdates;
    private AufgabenUpdate doubleClickedAufgabenUpdate;

    /**
     * Taken from index 0 of TransferAdmin.stackAufgabe in initialize; nearly every handler reads
     * its RACI or its update list.
     */
    Aufgabe selectedAufgabe;

    /**
     * Rebuilt from scratch on every Create click, so an attempt rejected by validation leaves
     * nothing in the task.
     */
    AufgabenUpdate u = null;                 //Neues Update
    AufgabenUpdate ref = null;               //Update Referenz

    /**
     * Holds the type chosen at creation as returned by getRadios, for example "Frage"; it decides
     * which branch of the switch in onbtnErstellen runs.
     */
    String typUpdate = "";                   //Update Art

    /**
     * localChanged becomes true once this dialog has added an update or reply. saveChanged and
     * saveChangedP keep the ProjektAdmin flags as they were in initialize, so Ok can OR them in
     * and Cancel can restore them.
     */
    private boolean localChanged;
    private boolean saveChanged;
    private boolean saveChangedP;

    @FXML
    private void onbtnHelp(ActionEvent event) {
        // helpContext points to one of two help pages, and disableEingaben switches between them
        // depending on the mode.
        OnlineHelp.showOnlineHelp(helpContext);
    }

    @FXML
    void onradioUpdate(ActionEvent event) {

        // An Update needs no manual selection: everyone on the task except the author becomes a
        // recipient at once.
        debug.debug("AufgabenUpdateController: onradioUpdate");

        // disableEingaben(false) rebuilds PRACISsrc and empties the recipients, so the loop below
        // starts from the full candidate list.
        disableEingaben(false);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        txtStatus.setText(AufgabenUpdateController.$published);

        btnErstellen.setDisable(false);

//         bei Update alle außer dem eigenen Eintrag als Empfänger übernehmen

        int logId = Login.getPersonLoggedIn().getId();
        // The loop runs backwards so that removing index i does not shift entries it has not
        // visited yet. For example, with three candidates where index 1 is the logged-in user,
        // indices 2 and 0 move to the recipients and index 1 stays.
        for (int i = PRACISsrc.size() - 1; i >= 0; i--) {
            if (PRACISsrc.get(i).getPerId() != logId) {
                PRACISempf.add(PRACISsrc.get(i));
                PRACISsrc.remove(i);
            }
        }
        // The rebinding is needed because disableEingaben replaced the PRACISsrc object that the
        // table was showing.
        tblRACIsrc.setItems(PRACISsrc);
    }

    @FXML
    void onradioInfo(ActionEvent event) {

        // The Info, Frage, Aktion, Beschluss and Kudo handlers share the same steps: enter entry
        // mode, fill in today's date and the author, show the intended status, and give a full
        // candidate list with no recipients. The user then picks recipients by double-click.
        debug.debug("AufgabenUpdateController: onradioInfo");

        disableEingaben(false);
        tblRACIsrc.setDisable(false);
        tblRACIempf.setDisable(false);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        // offen is only shown here; onbtnErstellen sets the stored status itself for each type.
        txtStatus.setText(AufgabenUpdateController.$offen);

        btnErstellen.setDisable(false);

        PRACISsrc = PRACI.makeRACI(selectedAufgabe.getRaci().getA(),
                selectedAufgabe.getRaci().getListOfR(),
                selectedAufgabe.getRaci().getListOfC(),
                selectedAufgabe.getRaci().getListOfI());

        tblRACIsrc.setItems(PRACISsrc);
    }

    @FXML
    void onradioFrage(ActionEvent event) {

        // A question may go to exactly one recipient; onbtnErstellen enforces this when the update
        // is created, not here.
        debug.debug("AufgabenUpdateController: onradioInfo");

        disableEingaben(false);
        tblRACIsrc.setDisable(false);
        tblRACIempf.setDisable(false);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        txtStatus.setText(AufgabenUpdateController.$offen);

        btnErstellen.setDisable(false);

        PRACISsrc = PRACI.makeRACI(selectedAufgabe.getRaci().getA(),
                selectedAufgabe.getRaci().getListOfR(),
                selectedAufgabe.getRaci().getListOfC(),
                selectedAufgabe.getRaci().getListOfI());

        tblRACIsrc.setItems(PRACISsrc);
    }

    @FXML
    void onradioAction(ActionEvent event) {

        // An action request also needs exactly one recipient, which is checked later in
        // onbtnErstellen.
        debug.debug("AufgabenUpdateController: onradioInfo");

        disableEingaben(false);
        tblRACIsrc.setDisable(false);
        tblRACIempf.setDisable(false);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        btnErstellen.setDisable(false);
        txtStatus.setText(AufgabenUpdateController.$offen);

        PRACISsrc = PRACI.makeRACI(selectedAufgabe.getRaci().getA(),
                selectedAufgabe.getRaci().getListOfR(),
                selectedAufgabe.getRaci().getListOfC(),
                selectedAufgabe.getRaci().getListOfI());

        tblRACIsrc.setItems(PRACISsrc);
    }

    @FXML
    void onradioDecide(ActionEvent event) {

        // A decision request needs exactly one recipient; getRadios maps this radio to
        // "Beschluss", the case label used in onbtnErstellen.
        debug.debug("AufgabenUpdateController: onradioInfo");

        disableEingaben(false);
        tblRACIsrc.setDisable(false);
        tblRACIempf.setDisable(false);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        txtStatus.setText(AufgabenUpdateController.$offen);

        btnErstellen.setDisable(false);

        PRACISsrc = PRACI.makeRACI(selectedAufgabe.getRaci().getA(),
                selectedAufgabe.getRaci().getListOfR(),
                selectedAufgabe.getRaci().getListOfC(),
                selectedAufgabe.getRaci().getListOfI());

        tblRACIsrc.setItems(PRACISsrc);
    }

    @FXML
    void onradioAntwort(ActionEvent event) {

        // Both RACI tables stay disabled, so no recipients can be chosen. The status field is left
        // as it was, and only disableEingaben resets the lists.
        debug.debug("AufgabenUpdateController: onradioInfo");

        disableEingaben(false);
        tblRACIsrc.setDisable(true);
        tblRACIempf.setDisable(true);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        btnErstellen.setDisable(false);
    }

    @FXML
    void onradioAbschluss(ActionEvent event) {

        // Behaves like onradioAntwort: entry mode with the recipient tables locked and no status
        // text filled in.
        debug.debug("AufgabenUpdateController: onradioInfo");

        disableEingaben(false);
        tblRACIsrc.setDisable(true);
        tblRACIempf.setDisable(true);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        btnErstellen.setDisable(false);
    }

    @FXML
    void onradioKudo(ActionEvent event) {

        // A Kudo is stored as geschlossen right away and may go to any number of recipients (at
        // least one); each recipient's kudos counter is raised in onbtnErstellen.
        debug.debug("AufgabenUpdateController: onradioInfo");
        disableEingaben(false);
        tblRACIsrc.setDisable(false);
        tblRACIempf.setDisable(false);

        txtDatum.setText(Datum.heute());
        txtAutor.setText(Login.getPersonLoggedIn().getFullname());
        txtStatus.setText(AufgabenUpdateController.$geschlossen);

        btnErstellen.setDisable(false);

        PRACISsrc = PRACI.makeRACI(selectedAufgabe.getRaci().getA(),
                selectedAufgabe.getRaci().getListOfR(),
                selectedAufgabe.getRaci().getListOfC(),
                selectedAufgabe.getRaci().getListOfI());

        tblRACIsrc.setItems(PRACISsrc);
    }

    private void resetRadios() {

        // Returns the dialog to browse mode and clears every type radio, so getRadios would return
        // "" until a radio is chosen again.
        debug.debug("AufgabenUpdateController: onradioInfo");

        disableEingaben(true);
        radioFrage.setSelected(false);
        radioDecide.setSelected(false);
        radioUpdate.setSelected(false);
        radioKudo.setSelected(false);
        radioAction.setSelected(false);
        radioInfo.setSelected(false);
    }

    private String getRadios() {

        // Checks the radios in a fixed order and returns the type of the first selected one, or ""
        // when none is selected.
        debug.debug("AufgabenUpdateController: onradioInfo");

        String typ = "";
        if (radioUpdate.isSelected()) typ = AufgabenUpdateController.$update;
        else if (radioInfo.isSelected()) typ = AufgabenUpdateController.$Info;
        else if (radioFrage.isSelected()) typ = AufgabenUpdateController.$Frage;
        else if (radioAction.isSelected()) typ = AufgabenUpdateController.$Aktion;
        else if (radioDecide.isSelected()) typ = AufgabenUpdateController.$Entscheidung;
        else if (radioKudo.isSelected()) typ = AufgabenUpdateController.$Kudo;
        return typ;
    }

    private void disableRadios(boolean flag) {

        // initialize calls this with true when the dialog was opened for one specific update.
        // Because only the radio handlers enable btnErstellen, no new update can be started in
        // that case.
        debug.debug("AufgabenUpdateController: disableRadios");

        radioUpdate.setDisable(flag);
        radioInfo.setDisable(flag);
        radioFrage.setDisable(flag);
        radioAction.setDisable(flag);
        radioDecide.setDisable(flag);
        radioKudo.setDisable(flag);
    }

    // -----------------------------------------------------------------------------------------------------------------------------
    // Enable or Disable Eingabe Felder abhängig davon welcher Status erreicht wurde
    // false: aktiv true: inaktiv
    // -----------------------------------------------------------------------------------------------------------------------------
    private void disableEingaben(boolean flag) {

        // Browse mode (true) shows the curtain image, disables every entry control and enables Ok
        // and the update table. Entry mode (false) does the opposite, so Ok cannot be pressed
        // halfway through an entry and existing updates cannot be answered.
        debug.debug("AufgabenUpdateController: onradioInfo");

        // The help button opens a page that matches the current mode.
        if (flag) {
            helpContext = "http://help.example/projektverwaltung4/";
        } else {
            helpContext = "http://help.example/aufgaben-update/";
        }

        imgVorhang.setVisible(flag);

        tblRACIsrc.setDisable(flag);
        tblRACIempf.setDisable(flag);
        tblAnhang.setDisable(flag);
        btnErstellen.setDisable(flag);
        btnOk.setDisable(!flag);
        txtText.setDisable(flag);
        btnAnhang.setDisable(flag);
        tblAufgUpdate.setDisable(!flag);

        // Entering entry mode discards earlier choices: a new candidate list is built, and the
        // recipients and attachments are cleared. The table shows the new PRACISsrc only after the
        // caller runs tblRACIsrc.setItems.
        if (!flag) {

            PRACISsrc = PRACI.makeRACI(selectedAufgabe.getRaci().getA(),   // Tablelist reset
                    selectedAufgabe.getRaci().getListOfR(),
                    selectedAufgabe.getRaci().getListOfC(),
                    selectedAufgabe.getRaci().getListOfI());

            PRACISempf.clear();
            attachments.clear();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------
    // Update erstellen
    // -----------------------------------------------------------------------------------------------------------------------------
    @FXML
    void onbtnErstellen(ActionEvent event) {

        // Builds the new update from the form, copies its attachments, checks the recipient count
        // for the chosen type and sends notifications. If the checks pass, it appends the update
        // to the task and closes the dialog; otherwise it shows the collected messages and stays
        // open.
        debug.debug("AufgabenUpdateController: onbtnErstellen");
        String typ = "";
        String attachnames = "";
        String msg = "";
        Person autor = Login.getPersonLoggedIn();
        //Prüfe ob Text editiert wurde

        if (txtText.getText().isEmpty()) {
            // Only a completely empty text is rejected; text made of blanks passes isEmpty.
            hinweisBox.hinweisBox(false, "Fehlende oder inkonsistente Angaben", BootstrapAdmin.$NL3 + "Bitte geben Sie Ihren Kommentar ein");
            return;
        }

        // Aufgabenupdate anlegen
        u = new AufgabenUpdate();
        // The number is the current count plus one, so with 4 existing updates the new one is 5.
        // Replies in onUpdateReaktion are numbered the same way and share this sequence.
        u.setNr(selectedAufgabe.getAufgabenUpdates().size() + 1);
        u.setDatum(Datum.lHeute());
        u.setIdAutor(Login.getPersonLoggedIn().getId());
        u.setInitialAutor(Login.getPersonLoggedIn().getInitial());
        u.setStatus(AufgabenUpdateController.$offen);
        u.setAufgabenId(selectedAufgabe.getId());
        u.setText(txtText.getText());

        //Attachments fortschreiben

        if (attachments.size() > 0) {
            // Each name goes into the list and is also put in front of the joined string. For
            // a.pdf then b.txt the string becomes "a.pdf " and then "b.txt a.pdf ".
            for (int i = 0; i < attachments.size(); i++) {
                u.getListOfAttachements().add(attachments.get(i).getName());
                attachnames = attachments.get(i).getName() + " " + attachnames;
            }
            u.setAttach(attachnames);                         // String ListOfAttach
        }

        //-----------Anhänge in das Attachment-Verzeichnis kopieren------------------------------------------
        for (int i = 0; i < attachments.size(); i++) {
            String pathSrc = attachments.get(i).getAbsolute();
            String pathTar = Paths.get(BootstrapAdmin.getDirectoryInUse()).resolve("Attachments").resolve(attachments.get(i).getName()).toString();
            File fileSrc = new File(pathSrc);
            File fileTar = new File(pathTar);

            // No copy is made when the chosen file already sits at the target path, that is, when
            // it was picked from the Attachments folder itself.
            if (!pathSrc.equals(pathTar)) {
                try {
                    Copy.copyFile(fileSrc, fileTar);
                } catch (IOException ioe) {
                    System.out.println(ioe);
                    // A failed copy aborts before any notification is sent or the update is added.
                    // Files copied earlier in this loop stay in the folder.
                    hinweisBox.hinweisBox(false, "Anhang nicht kopiert", BootstrapAdmin.$NL3 + "Der Anhang " + fileSrc + " kann nicht "
                            + "in den Anhang-Ordner kopiert werden; das Update wurde nicht erstellt");
                    return;
                }
            }
        }

        // The type is read only at this point, so switching radios earlier has no effect on the
        // update other than the entry-mode reset.
        typUpdate = this.getRadios();
        u.setTyp(typUpdate);
        String initial = "";
        String Cs = "";

        debug.debug("AufgabenUpdateController: onbtnErstellen>>> Update " + u.getNr() + " "
                + u.getText() + u.getTyp());

        //-------------------------- Messages versenden -----------------------------------------------------
        switch (typUpdate) {
            // Update has no limit on the number of recipients, and zero recipients leaves the
            // consulted string empty. Each recipient is recorded in ListOfC and notified. Initials
            // are joined with a space after each one, newest first: AB then CD gives "AB " and
            // then "CD AB ".
            case "Update":
                System.out.println("Update");
                u.setStatus(AufgabenUpdateController.$published);
                for (int i = 0; i < PRACISempf.size(); i++) {       // Versende Nachricht an RACI und nehme in Conulted auf
                    int id = PRACISempf.get(i).getPerId();
                    initial = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                    Cs = initial + " " + Cs;
                    u.getListOfC().add(id);
                    QuickClickAdmin.pushQC_Update(id, u.getAufgabenId(), u.getNr(), 0);
                }
                u.setConsulted(Cs);

                break;
            // Info needs at least one recipient, and the check comes before any notification is
            // sent. Initials are joined without a separator, newest first: AB then CD gives
            // "CDAB".
            case "Info":
                System.out.println("Info");
                u.setStatus(AufgabenUpdateController.$offen);
                if (PRACISempf.size() == 0) {
                    msg = msg + "<Kein Adressat>";
                    break;
                }
                for (int i = 0; i < PRACISempf.size(); i++) {       // Versende Nachricht und nehme in Conulted auf
                    int id = PRACISempf.get(i).getPerId();
                    initial = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                    Cs = initial + Cs;
                    u.getListOfC().add(id);
                    QuickClickAdmin.pushQC_Information(id, u.getAufgabenId(), u.getNr(), 0);
                }
                u.setConsulted(Cs);
                break;
            // A question needs exactly one recipient. On any other count the message is set and
            // break skips the notification, so nothing is sent.
            case "Frage":
                System.out.println("Frage");
                u.setStatus(AufgabenUpdateController.$offen);
                if (PRACISempf.size() != 1) {
                    msg = msg + "<Frage bitte nur an 1 Adressaten>";
                    break;
                }
                int id = PRACISempf.get(0).getPerId();
                initial = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                Cs = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                u.getListOfC().add(id);
                QuickClickAdmin.pushQC_Frage(id, u.getAufgabenId(), u.getNr(), 0);
                u.setConsulted(Cs);

                break;
            // id was declared under the Frage case; it is in scope for the whole switch block and
            // is assigned here before use.
            case "Aktion":
                System.out.println("Handlungsaufforderung");
                u.setStatus(AufgabenUpdateController.$offen);
                if (PRACISempf.size() != 1) {
                    msg = msg + "<Aktion bitte nur an genau 1 Zuständige/n (A)>";
                    break;
                }
                id = PRACISempf.get(0).getPerId();
                initial = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                Cs = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                QuickClickAdmin.pushQC_Aktion(id, u.getAufgabenId(), u.getNr(), 0);
                u.setConsulted(Cs);
                u.getListOfC().add(id);
                break;
            // The case label "Beschluss" is the value of $Entscheidung returned by getRadios. Like
            // a question, the request goes to exactly one recipient.
            case "Beschluss":
                System.out.println("Entscheidungsaufforderung");
                u.setStatus(AufgabenUpdateController.$offen);
                if (PRACISempf.size() != 1) {
                    msg = msg + "<Entscheidungsanfrage bitte nur an genau 1 Zuständige/n (A)>";
                    break;
                }
                id = PRACISempf.get(0).getPerId();
                initial = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                Cs = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                QuickClickAdmin.pushQC_Entscheidung(id, u.getAufgabenId(), u.getNr(), 0);
                u.setConsulted(Cs);
                u.getListOfC().add(id);
                break;
            // Kudo needs at least one recipient. Each recipient's kudos count in the stakeholder
            // map goes up by one (2 becomes 3), and then one collective notification carries all
            // recipient ids.
            case "Kudo":
                System.out.println("Kudo");
                u.setStatus(AufgabenUpdateController.$geschlossen);
                if (PRACISempf.size() == 0) {
                    msg = msg + "<Kein Adressat>";
                    break;
                }
                ObservableList<Integer> IDs = FXCollections.observableArrayList();// für Sammel Updates
                for (int i = 0; i < PRACISempf.size(); i++) {       // Versende Nachricht und nehme in Conulted auf
                    id = PRACISempf.get(i).getPerId();
                    u.getListOfC().add(id);
                    initial = StakeholderAdmin.getStakeholderMap().get(id).getInitial();
                    Cs = initial + " " + Cs;
                    int kudos = StakeholderAdmin.getStakeholderMap().get(id).getKudos();
                    StakeholderAdmin.getStakeholderMap().get(id).setKudos(kudos + 1);
                    IDs.add(id);
                }
                u.setConsulted(Cs);
                QuickClickAdmin.pushQC_Kudos(IDs, u.getAufgabenId(), u.getNr(), 0);

                break;
            // Reached when getRadios returns a value that has no case, such as "". msg stays empty
            // in that case, so the commit below still runs.
            default:
                System.out.println("Unexpected value: " + typUpdate);
        }

        // Bei fehlerfreien Angaben Update anlegen und Autor als Informed setzen
        if (msg.isEmpty()) {        // Update erstellen wenn keine Fehler
            // Committing appends the update, which appears at once because the table is bound to
            // this list. The author is added to the task's Informed list only once, and trAbbruch
            // false tells the opener that the dialog ended with a result.
            selectedAufgabe.getAufgabenUpdates().add(u);

            if (!selectedAufgabe.getRaci().getListOfI().contains(autor.getId())) {                           // in Informed aufnehmen wenn noch nicht vorher gesetzt
                selectedAufgabe.getRaci().getListOfI().add(autor.getId());        //Eigene Stakeholder ID
            }
            localChanged = true;
            TransferAdmin.trAbbruch = false;
            // resetRadios puts the controls back into browse mode before the window closes.
            resetRadios();
            debug.debug("AufgabenUpdateController: btnErstellen--close");
            Stage stage = (Stage) btnErstellen.getScene().getWindow();  //dialog schliessen
            stage.close();
        } else {
            // The built update is not added to the task; the next Create click builds a fresh one.
            hinweisBox.hinweisBox(false, "Fehlende oder inkonsistente Angaben",
                    BootstrapAdmin.$NL3 + msg);        // kein close des Dialogs
        }

    } // Ende Update sichern

    // -----------------------------------------------------------------------------------------------------------------------------
    // Dialog für Update Quittung erzeugen
    // -----------------------------------------------------------------------------------------------------------------------------
    private void onUpdateReaktion() {
        // Creates a reply to the double-clicked update. It can only run in browse mode, because
        // the update table is disabled during entry. The parent's type decides whether a reply is
        // allowed and what type and status the reply and the parent receive.
        debug.debug("AufgabenUpdateController: onUpdateReaktion");
        disableEingaben(true);
        String typUpdate = doubleClickedAufgabenUpdate.getTyp();
        String status = doubleClickedAufgabenUpdate.getStatus();
        int uId = Login.getPersonLoggedIn().getId();
        // The recipients recorded when the parent was created; only these people may reply to it.
        ObservableList<Integer> consultants = doubleClickedAufgabenUpdate.getListOfC();
        // This local u is separate from the field u, so a reply never affects an update being
        // entered with onbtnErstellen.
        AufgabenUpdate u = null;

        // ---------------- Aufgaben Update folgend auf ein Update ---------------------------------------------
        u = new AufgabenUpdate();
        // Numbered like a new update: with 5 existing updates the reply is 6. Nothing is added if
        // the user later cancels.
        u.setNr(selectedAufgabe.getAufgabenUpdates().size() + 1);
        u.setDatum(Datum.lHeute());
        u.setIdAutor(Login.getPersonLoggedIn().getId());
        u.setInitialAutor(Login.getPersonLoggedIn().getInitial());
        u.setAufgabenId(selectedAufgabe.getId());
        // Ref holds the parent's number and is shown in colRef, which links the reply to its
        // parent.
        u.setRef(doubleClickedAufgabenUpdate.getNr());  // dieses Update wird Kind des angeklickten Updates

        switch (typUpdate) {
            // Plain updates and Kudos cannot be answered; trAbbruch is set to false here, unlike
            // the other refusals below.
            case "Update":
            case "Kudo":
                hinweisBox.hinweisBox(false, "Antworten nicht erlaubt", "Auf Updates und Kudos sind keine Reaktionen möglich");
                TransferAdmin.trAbbruch = false;
                return;

            case "Frage":
                // "beantwortet" equals $beantwortet, which is set on the parent below, so a
                // question answered once is refused the next time.
                if (status.equals("beantwortet")) {
                    hinweisBox.hinweisBox(false, "Erledigt", "Die Frage wurde bereits beantwortet");
                    TransferAdmin.trAbbruch = true;
                    return;
                }
                if (!consultants.contains(uId)) {
                    hinweisBox.hinweisBox(false,
                            "Nicht berechtigt'", "Sie sind nicht berechtigt zu antworten");
                    TransferAdmin.trAbbruch = true;
                    return;
                }
                // stackFeedback is cleared first so that old text is never taken. The feedback
                // dialog is expected to place the answer at index 0, and cancelling or an empty
                // list returns without any change.
                TransferAdmin.stackFeedback.clear();
                new LoadRessource("updatefeedback.fxml", "Update Antwort", Modality.APPLICATION_MODAL);
                if (TransferAdmin.trAbbruch || TransferAdmin.stackFeedback.isEmpty()) return;

                u.setText(TransferAdmin.stackFeedback.get(0));
                // The reply's type and status are both "Antwort", so double-clicking the reply
                // itself lands in the default branch.
                u.setStatus(AufgabenUpdateController.$antwort);
                u.setTyp(AufgabenUpdateController.$antwort);
                doubleClickedAufgabenUpdate.setStatus(AufgabenUpdateController.$beantwortet);
                localChanged = true;
                selectedAufgabe.getAufgabenUpdates().add(u);
                TransferAdmin.trAbbruch = false;
                // The QuickClick entry is removed only when the dialog was not opened for a
                // specific update, that is, when trAufgabenUpdateNr is 0.
                if (TransferAdmin.trAufgabenUpdateNr == 0)
                    QuickClickAdmin.deleteQCEintrag(doubleClickedAufgabenUpdate);
                break;
            case "Aktion":
                // "Vollzug" equals $erledigt. The reply below is stored with type Aktion and
                // status Vollzug, so double-clicking the reply also reaches this case and is
                // refused as already done.
                if (status.equals("Vollzug")) {
                    hinweisBox.hinweisBox(false, "Erledigt", "Die Aktion wurde bereits erledigt");
                    TransferAdmin.trAbbruch = true;
                    return;
                }
                if (!consultants.contains(uId)) {
                    hinweisBox.hinweisBox(false,
                            "Nicht berechtigt'", "Sie sind nicht berechtigt zu antworten");
                    TransferAdmin.trAbbruch = true;
                    return;
                }
                TransferAdmin.stackFeedback.clear();
                new LoadRessource("updatefeedback.fxml", "Update Aktion", Modality.APPLICATION_MODAL);
                if (TransferAdmin.trAbbruch || TransferAdmin.stackFeedback.isEmpty()) return;     //Abbruch gewählt

                u.setText(TransferAdmin.stackFeedback.get(0));
                u.setStatus(AufgabenUpdateController.$erledigt);
                u.setTyp(AufgabenUpdateController.$Aktion);
                doubleClickedAufgabenUpdate.setStatus(AufgabenUpdateController.$erledigt);
                localChanged = true;
                selectedAufgabe.getAufgabenUpdates().add(u);
                TransferAdmin.trAbbruch = false;
                // For an action the parent's QuickClick entry is removed in every case.
                QuickClickAdmin.deleteQCEintrag(doubleClickedAufgabenUpdate);
                break;
            case "Beschluss":
                // The reply gets type and status "Beschluss", and the parent's status becomes
                // "Beschluss", so both are refused here if double-clicked again.
                if (status.equals("Beschluss")) {
                    hinweisBox.hinweisBox(false, "Erledigt", "Die Aktion wurde bereits erledigt");
                    TransferAdmin.trAbbruch = true;
                    return;
                }
                if (!consultants.contains(uId)) {
                    hinweisBox.hinweisBox(false,
                            "Nicht berechtigt'", "Sie sind nicht berechtigt zu antworten");
                    TransferAdmin.trAbbruch = true;
                    return;
                }
                TransferAdmin.stackFeedback.clear();
                new LoadRessource("updatefeedback.fxml", "Update Aktion", Modality.APPLICATION_MODAL);
                if (TransferAdmin.trAbbruch || TransferAdmin.stackFeedback.isEmpty()) return;     //Abbruch gewählt

                u.setText(TransferAdmin.stackFeedback.get(0));
                u.setStatus(AufgabenUpdateController.$beschlossen);
                u.setTyp(AufgabenUpdateController.$beschlossen);
                doubleClickedAufgabenUpdate.setStatus(AufgabenUpdateController.$beschlossen);
                localChanged = true;
                selectedAufgabe.getAufgabenUpdates().add(u);
                TransferAdmin.trAbbruch = false;
                break;
            // Reached by types without a case, such as the "Antwort" replies; nothing is changed
            // apart from the browse-mode reset done at the start.
            default:
                System.out.println("Unexpected value: " + typUpdate);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------
    // Anhang auswählen: File-Dialog erzeugen und öffnen
    // -----------------------------------------------------------------------------------------------------------------------------
    @FXML
    void onbtnAnhang(ActionEvent event) throws IOException {
        // Lets the user pick one or more files and appends them to the attachments list. Copying
        // into the Attachments folder happens only in onbtnErstellen.
        debug.debug("AufgabenUpdateController: onbtnAnhang");
        Stage stage = (Stage) btnAnhang.getScene().getWindow();
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Projekt auswählen");

        // When no project directory is in use, the chooser starts in the working directory;
        // otherwise it starts in the project's Attachments folder.
        String DirectoryInUse = BootstrapAdmin.getDirectoryInUse();         // wird aktives  Verzeichnis  verwendet
        if (DirectoryInUse.isEmpty())
            fileChooser.setInitialDirectory(new File(System.getProperty("user.dir")));
        else
            fileChooser.setInitialDirectory(Paths.get(DirectoryInUse).resolve("Attachments").toFile());

        // Anhangsordner vorbereiten
        File fileA = Paths.get(DirectoryInUse).resolve("Attachments").toFile();
        // Makes sure the Attachments folder exists. With an empty DirectoryInUse, Paths.get("")
        // makes this a relative "Attachments" under the working directory, and a failed creation
        // is only logged.
        if (fileA.exists()) {
            System.out.println("Prima");
        } else {
            try {
                Path path = Paths.get(DirectoryInUse).resolve("Attachments");
                Files.createDirectories(path);
            } catch (IOException e) {
                System.err.println("Failed to create directory!" + e.getMessage());
            }
        }
        // A single filter that accepts every file.
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Alle Dateien", "*.*");
        fileChooser.getExtensionFilters().add(extFilter);
        List<File> files1 = fileChooser.showOpenMultipleDialog(stage);
        // showOpenMultipleDialog returns null when the dialog is cancelled, and the list stays
        // unchanged.
        if (files1 == null) return;     // Dialog abgebrochen

        // Each file becomes a ClassPfad holding its name, its absolute path and, as the folder,
        // the part of the path before the first occurrence of the name: "/data/a.pdf" gives
        // "/data/". Picking the same file twice adds it twice.
        Iterator<File> it = files1.iterator();
        while (it.hasNext()) {
            ClassPfad p = new ClassPfad();
            File f = it.next();
            p.setName(f.getName());
            p.setAbsolute(f.getAbsolutePath());
            String s = f.getAbsolutePath();
            int i = s.indexOf((f.getName()));
            p.setPfad(s.substring(0, i));
            attachments.add(p);
        }
        System.out.println(attachments);
    }

    // -----------------------------------------------------------------------------------------------------------------------------
    // save
    // -----------------------------------------------------------------------------------------------------------------------------
    @FXML
    void onbtnOk(ActionEvent event) {  //Änderungen in der Datenbank speichern

        // The flags are ORed with the values saved in initialize, so Ok never clears a flag that
        // was already set before the dialog opened. The database is written only if this dialog
        // added something.
        debug.debug("AufgabenUpdateController: onbtnOk");

        ProjektAdmin.updChanged(localChanged || saveChanged);
        ProjektAdmin.aufgabenChanged(localChanged || saveChangedP);
        if (localChanged) {
            BackupRestore.saveDatabase();
        }
        // Ok is enabled only in browse mode, so closing here never drops an unfinished entry.
        Stage stage = (Stage) btnOk.getScene().getWindow();
        stage.close();
    }

    @FXML
    void onbtnAbbrechen(ActionEvent event) {

        // Confirmation is asked only when this dialog changed something; answering no returns and
        // keeps the dialog open.
        if (localChanged && !JaNeinBox.janeinBox("Änderungen werden nicht gespeichert!",
                "Wollen Sie die Änderungen verwerfen?"))
            return;
        // Both ProjektAdmin flags go back to the values read in initialize.
        ProjektAdmin.updChanged(saveChanged);
        ProjektAdmin.aufgabenChanged(saveChangedP);

        // trAbbruch true tells the opener that the dialog was cancelled.
        TransferAdmin.trAbbruch = true;
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    /**
     * ------------------------------------------------------------------------------
     * System initialize
     * ------------------------------------------------------------------------------
     */
    public void initialize(URL location, ResourceBundle resources) {
        // The ProjektAdmin flags are read before anything else, so that Ok and Cancel can later
        // combine them or restore them.
        debug.debug("AufgabenUpdateController: initialize");

        localChanged = false;
        saveChanged = ProjektAdmin.updChanged();
        saveChangedP = ProjektAdmin.aufgabenChanged();

        // The task at index 0 of the transfer stack is the one this dialog works on.
        selectedAufgabe = TransferAdmin.stackAufgabe.get(0);
        if (selectedAufgabe != null) {
            lblAufgabe.setText(selectedAufgabe.getId() + ": " + selectedAufgabe.getName());
        }
        // A positive trAufgabenUpdateNr means the dialog was opened for one specific update. The
        // radios are locked, the update with that number is looked up (the last match wins) and
        // its fields are shown in lblRepeater.
        if (TransferAdmin.trAufgabenUpdateNr > 0) {
            AufgabenUpdate u = null;
            disableRadios(true);
            for (int i = 0; i < selectedAufgabe.getAufgabenUpdates().size(); i++) {
                if (selectedAufgabe.getAufgabenUpdates().get(i).getNr() == TransferAdmin.trAufgabenUpdateNr) {
                    u = selectedAufgabe.getAufgabenUpdates().get(i);
                }
            }
            lblRepeater.setText(u.getNr() + " |        " + u.getRef() + "    |     " + u.getInitialAutor() + "  |  " + u.getTyp() + " |     " + u.getText() + "                                          |     " + u.getDatum() + "    |     " + u.getStatus() + "    |     " + u.getConsulted());
            System.out.println("ausgerufen aus Quicklick) ");
        } else {
            lblRepeater.setVisible(false);
        }
        // The dialog starts in browse mode. disableEingaben(true) does not build the candidate
        // list, so it is built explicitly on the next line.
        disableEingaben(true);
        PRACISsrc =
                PRACI.makeRACI(selectedAufgabe.getRaci().getA(),
                        selectedAufgabe.getRaci().getListOfR(),
                        selectedAufgabe.getRaci().getListOfC(),
                        selectedAufgabe.getRaci().getListOfI());

        // -------- RACI Source Value Factory  ----------------------------------------------------------------------------
        colVorname.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Vorname"));
        // PropertyValueFactory finds each value by property name, for example "Nachname" reads
        // nachnameProperty() or getNachname() of PRACI.
        colName.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Nachname"));
        colInitial.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Initial"));
        colR.setCellValueFactory(new PropertyValueFactory<PRACI, String>("R"));
        colA.setCellValueFactory(new PropertyValueFactory<PRACI, String>("A"));
        colC.setCellValueFactory(new PropertyValueFactory<PRACI, String>("C"));
        colI.setCellValueFactory(new PropertyValueFactory<PRACI, String>("I"));
        // This binding lasts until the next PRACISsrc replacement, after which the handlers rebind
        // the table.
        tblRACIsrc.setItems(PRACISsrc);

        // --------- RACI Source  Row Factory    ----------------------------------------------------------------------------
        tblRACIsrc.setRowFactory(table -> new TableRow<PRACI>() {
            @Override
            protected void updateItem(PRACI item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });
        // Double-clicking a non-empty row records the selected candidate and moves it to the
        // recipients through onDoubleClickedSrc.
        tblRACIsrc.setRowFactory(table -> {
            TableRow<PRACI> row = new TableRow<>();
            row.setOnMouseClicked((event -> {
                if (event.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblRACIsrc.getSelectionModel().getSelectedItem());
                    doubleClickedPRACIsrc = tblRACIsrc.getSelectionModel().getSelectedItem();
                    onDoubleClickedSrc();
                }
            }));
            return row;
        });
        // --------- RACI Source Table Selection Modell-----------------------------------------------------------------------
        TableView.TableViewSelectionModel<PRACI> selectionModel = tblRACIsrc.getSelectionModel();
        ObservableList<PRACI> selectedItems = selectionModel.getSelectedItems();

        // Stores the current candidate selection in selectedPRACISsrc and selectedPRACIsrc
        // whenever it changes.
        selectedItems.addListener(new ListChangeListener<>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends PRACI> change) {

                debug.debug("AufgabeUpdateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblRACIsrc.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedPRACISsrc = selectionModel.getSelectedItems();
                selectedPRACIsrc = selectedPRACISsrc.get(0);

                if (selectedPRACIsrc != null) {
                }
            }
        });

        // -------- RACI Empfänger Value Factory  ----------------------------------------------------------------------------
        colVorname1.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Vorname"));
        colName1.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Nachname"));
        colInitial1.setCellValueFactory(new PropertyValueFactory<PRACI, String>("Initial"));
        colR1.setCellValueFactory(new PropertyValueFactory<PRACI, String>("R"));
        colA1.setCellValueFactory(new PropertyValueFactory<PRACI, String>("A"));
        colC1.setCellValueFactory(new PropertyValueFactory<PRACI, String>("C"));
        colI1.setCellValueFactory(new PropertyValueFactory<PRACI, String>("I"));
        // Bound once; PRACISempf is only changed in place, so the table always shows the current
        // recipients.
        tblRACIempf.setItems(PRACISempf);

        // -------- RACI Empfänger Row Factory  ---------------------------------------------------------------------------
        tblRACIempf.setRowFactory(table -> new TableRow<PRACI>() {
            @Override
            protected void updateItem(PRACI item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });
        // Double-clicking a non-empty recipient row sends that person back to the candidates
        // through onDoubleClickedEmpf.
        tblRACIempf.setRowFactory(table -> {
            TableRow<PRACI> row = new TableRow<>();
            row.setOnMouseClicked((event -> {
                if (event.getClickCount() == 2
                        && (!row.isEmpty())) {
                    System.out.println("Double" + tblRACIempf.getSelectionModel().getSelectedItem());
                    doubleClickedPRACIempf = tblRACIempf.getSelectionModel().getSelectedItem();
                    onDoubleClickedEmpf();
                }
            }));
            return row;
        });
        // -------- RACI Empfänger Table Selection Modell -----------------------------------------------------------------
        TableView.TableViewSelectionModel<PRACI> selectionModel1 = tblRACIempf.getSelectionModel();
        ObservableList<PRACI> selectedItems1 = selectionModel1.getSelectedItems();

        selectedItems.addListener(new ListChangeListener<>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends PRACI> change) {

                debug.debug("AufgabeUpdateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblRACIsrc.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedPRACISempf = selectionModel.getSelectedItems();
                selectedPRACIempf = selectedPRACISsrc.get(0);

                if (selectedPRACIempf != null) {
                }
            }
        });
        // --------- Anhang  ------------------------------------------------------------------------------------------------
        tblAnhang.setItems(attachments);
        // The attachment columns read the "name" and "pfad" properties of ClassPfad; the absolute
        // path is kept but not shown.
        colDatei.setCellValueFactory(new PropertyValueFactory<ClassPfad, String>("name"));
        colPfad.setCellValueFactory(new PropertyValueFactory<ClassPfad, String>("pfad"));

        tblAnhang.setRowFactory(table -> new TableRow<ClassPfad>() {
            @Override
            protected void updateItem(ClassPfad item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }

        });
        // Double-clicking a non-empty attachment row removes that entry through
        // onDoubleClickedAnhang.
        tblAnhang.setRowFactory(table -> {
            TableRow<ClassPfad> row = new TableRow<>();
            row.setOnMouseClicked((event -> {
                if (event.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblAnhang.getSelectionModel().getSelectedItem());
                    doubleClickedClassPfad = tblAnhang.getSelectionModel().getSelectedItem();

                    onDoubleClickedAnhang();
                }
            }));
            return row;
        });

        // --------- Anhang SelectionModel --------------------------------------------------------------------------------
        TableView.TableViewSelectionModel<ClassPfad> selectionModelA = tblAnhang.getSelectionModel();
        ObservableList<ClassPfad> selectedItemsA = selectionModelA.getSelectedItems();

        // Stores the current attachment selection in selectedClassPfade and selectedClassPfad.
        selectedItemsA.addListener(new ListChangeListener<>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends ClassPfad> change) {
                debug.debug("AufgabeUpdateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblAnhang.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedClassPfade = selectionModelA.getSelectedItems();
                selectedClassPfad = selectedClassPfade.get(0);

                if (selectedClassPfad != null) {
                }
            }
        });

        /* ---- AufgabenUpdate ----------------------------------------------------------------------------
         AufgabenListe aktuelle Aufgabe anzeigen und UpdateArr in Tabelle Darstellen           */

        selectedAufgabe = TransferAdmin.stackAufgabe.get(0);
        // Binds the task's own update list, so additions from onbtnErstellen and onUpdateReaktion
        // show up at once.
        tblAufgUpdate.setItems(selectedAufgabe.getAufgabenUpdates());

        colNr.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, Integer>("Nr"));
        colRef.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, Integer>("Ref"));
        colAutor.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, String>("InitialAutor"));
        colTyp.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, String>("Typ"));
        colText.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, String>("Text"));
        colDatum.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, LocalDate>("Datum"));
        colStatus.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, String>("Status"));
        colCs.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, String>("Consulted"));
        colAttach.setCellValueFactory(new PropertyValueFactory<AufgabenUpdate, String>("Attach"));
        // The inline style sets the selection-bar colours used for focused and unfocused selected
        // rows.
        tblAufgUpdate.setStyle(""
                + "-fx-selection-bar: #c5d20d; "
                + "-fx-selection-bar-non-focused: #d9bebd;"
        );

        // Datum im Format dd.MM.yyyy anzeigen
        colDatum.setCellFactory(column -> new TableCell<>() {
            @Override
            protected void updateItem(LocalDate item, boolean empty) {
                // Dates are shown zero-padded as day.month.year. Empty cells have their text
                // cleared because cells are reused while scrolling.
                super.updateItem(item, empty);
                if (item != null && !empty) {
                    setText(item.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
                } else {
                    setText(null);
                }
            }
        });

        // Nummer anzeigen, das aufgerufene Update hervorheben
        colNr.setCellFactory(column -> new TableCell<AufgabenUpdate, Integer>() {
            @Override
            protected void updateItem(Integer item, boolean empty) {
                // Highlights the number of the update that the dialog was opened for. With
                // trAufgabenUpdateNr 0 no row matches, because update numbers start at 1.
                super.updateItem(item, empty);
                if (item != null && !empty) {
                    setText(String.valueOf(item)); // Convert item to string
                    if (item == TransferAdmin.trAufgabenUpdateNr) {
                        setTextFill(Color.RED); // Set red text color
                        setStyle("-fx-background-color: yellow"); // Set yellow background
                        setStyle("-fx-alignment: center");
                    }
                } else {
                    setText(null);
                    setStyle("");
                }
            }
        });
        colText.setCellFactory(column -> new TableCell<AufgabenUpdate, String>() {
            @Override
            protected void updateItem(String item, boolean empty) {
                // The text is placed in a Text node that wraps at the column's preferred width
                // minus 35, and the cell height follows the wrapped text plus 10. A preferred
                // width of 400 wraps at 365.
                super.updateItem(item, empty);
                if (item != null && !empty) {
                    Text text = new Text(item);
                    text.setStyle(" -fx-opacity: 1; -fx-text-wrap: true; -fx-text-alignment:left;");
                    text.setWrappingWidth(colText.getPrefWidth() - 35);
                    setPrefHeight(text.getLayoutBounds().getHeight() + 10);
                    setGraphic(text);
                } else {
                    setText(null);
                    setStyle("");
                }
            }
        });

        tblAufgUpdate.setRowFactory(table -> new TableRow<AufgabenUpdate>() {
            @Override
            protected void updateItem(AufgabenUpdate item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        // Double-clicking a non-empty row with a selection starts a reply through
        // onUpdateReaktion. The table is disabled in entry mode, so this works only while
        // browsing.
        tblAufgUpdate.setRowFactory(table -> {
            TableRow<AufgabenUpdate> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                if (event.getClickCount() == 2 && (!row.isEmpty())) {
                    if (tblAufgUpdate.getSelectionModel().getSelectedItem() != null) {
                        System.out.println("Double" + tblAufgUpdate.getSelectionModel().getSelectedItem());
                        doubleClickedAufgabenUpdate = tblAufgUpdate.getSelectionModel().getSelectedItem();
                        onUpdateReaktion();
                        System.out.println(doubleClickedAufgabenUpdate);
                    }
                }
            });
            return row;
        });

    } //--- Ende initialize

    /**
     * The logged-in person is never moved, so authors cannot address themselves. remove finds the
     * entry by equals.
     */
    private void onDoubleClickedSrc() {
        debug.debug("AufgabeUpdateController: onDoubleClickedSrc");
        if (doubleClickedPRACIsrc.getPerId() != Login.getPersonLoggedIn().getId()) {
            PRACISsrc.remove(doubleClickedPRACIsrc);
            PRACISempf.add(doubleClickedPRACIsrc);
        }
    }

    /**
     * Moves a recipient back to the candidates without any check; the person appears at the end of
     * the candidate list.
     */
    private void onDoubleClickedEmpf() {
        debug.debug("AufgabeUpdateController: onDoubleClickedempf");
        PRACISempf.remove(doubleClickedPRACIempf);
        PRACISsrc.add(doubleClickedPRACIempf);
    }

    /**
     * Drops the entry from the list only; no file on disk is touched, because nothing is copied
     * before creation.
     */
    public void onDoubleClickedAnhang() {
        debug.debug("AufgabeUpdateController: onDoubleClickedAnhang");
        attachments.remove(doubleClickedClassPfad);
    }

}
