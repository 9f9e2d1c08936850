/*
 * Backs the window for choosing and opening a project file. On start it repairs each entry in the
 * current project directory and lists every `.acdoc` or `.acdox` file in a table; the file chooser
 * can replace that list with files picked anywhere. Selecting a row loads only the project header
 * as a preview and fills the labels, while a double-click or OK opens the project fully through
 * `OpenProjekt`, which closes the window. Back undoes a preview load by calling
 * `ProjektAdmin.resetOk()` when a selection event has occurred.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import IO.BackupRestore;
import IO.LockProjekt;
import IO.OnlineHelp;
import IO.ZeilenDatenbank;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.ClassPfad;
import Objekte.Projekt;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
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
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class ProjektOpenController implements Initializable {

    /**
     * Only declared here; none of the shown methods reads or writes it.
     */
    private Projekt currentProjekt;

    @FXML
    private Button btnOk;

    @FXML
    private Button btnBack;

    @FXML
    private Button btnProjekte;

    @FXML
    private Label lblProjekt;

    @FXML
    private Label lblBeschreibung;

    @FXML
    private Label lblLeitung;

    @FXML
    private Label lblStartende;

    @FXML
    private Label lblAnzBeteiligte;

    @FXML
    private Label lblStatus;

    @FXML
    private TableView<ClassPfad> tblProjekte;

    @FXML
    private TableColumn<ClassPfad, String> colPfad;

    @FXML
    private TableColumn<ClassPfad, String> colName;
    /**
     * Backing list for the table, filled in `initialize` and replaced in place by the file chooser
     * so the table keeps the same list object.
     */
    private final ObservableList<ClassPfad> projektList = FXCollections.observableArrayList();

    /**
     * First selected row, kept by the selection listener and opened by OK; null when nothing is
     * selected.
     */
    private ClassPfad selectedPath;
    /**
     * Becomes non-null at the first selection event, even one that ends with nothing selected,
     * which is how Back knows a preview header may have been loaded.
     */
    private ObservableList<ClassPfad> selectedPaths;
    private ClassPfad doubleClickedPath;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://docs.example/projekt/");
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("ProjektOpenController: initialize");
        // An early return here leaves the table without cell factories or listeners, but the
        // window is closed anyway.
        File file = new File(BootstrapAdmin.getDirectoryInUse());
        if (!file.exists()) {
            hinweisBox.hinweisBox(false, "Ungültiges Projektverzeichnis", "Das Projektverzeichnis exisitiert "
                    + "nicht. Bitte wählen Sie ein anderes Projektverzeichnis (DATEI - EINSTELLUNGEN)");
            Platform.runLater(() -> {  // das Fenster hat erst nach initialize() eine Scene
            Stage stage = (Stage) btnOk.getScene().getWindow();
            stage.close();
            });
            return;
        }
        // `listFiles` gives null when the path cannot be listed as a directory, so this guards the
        // loops below.
        File[] files = new File(BootstrapAdmin.getDirectoryInUse()).listFiles();
        if (files == null) {
            hinweisBox.hinweisBox(false, "Leeres Projektverzeichnis",
                    "Das Projektverzeichnis ist leer. Bitte wählen Sie ein anderes Projektverzeichnis");
            Platform.runLater(() -> {  // das Fenster hat erst nach initialize() eine Scene
            Stage stage = (Stage) btnOk.getScene().getWindow();
            stage.close();
            });
            return;
        }
        // reparieren
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                LockProjekt.repairDatabaseIfInconsistent(files[i].getAbsolutePath(), true);
            }
        }
        // Lists the directory a second time so entries the repair step may have added or removed
        // are reflected.
        files = new File(BootstrapAdmin.getDirectoryInUse()).listFiles();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // A name must be longer than the six-character suffix, so a file called just ".acdoc"
            // is skipped. For "plan.acdoc" (10 chars), the last 6 chars are ".acdoc" and it is
            // accepted.
            if (name.length() > ".acdoc".length()) {
                String ext = name.substring(name.length() - ".acdoc".length());
                if (ext.equals(".acdoc") || ext.equals(".acdox")) {
                    ClassPfad p = new ClassPfad();
                    p.setName(files[i].getName());
                    p.setAbsolute(files[i].getAbsolutePath());
                    final String s = files[i].getAbsolutePath();
                    // The folder part is the absolute path cut before the file name, e.g.
                    // "/home/p/plan.acdoc" with name at index 8 gives "/home/p/".
                    final int ind = s.indexOf(files[i].getName());
                    p.setPfad(s.substring(0, ind));
                    projektList.add(p);
                    System.out.println(projektList.size());
                }
            }
        }
        // `PropertyValueFactory` looks up the `pfad` and `name` properties of `ClassPfad` by
        // reflection.
        colPfad.setCellValueFactory(new PropertyValueFactory<>("pfad"));
        colName.setCellValueFactory(new PropertyValueFactory<>("name"));

        tblProjekte.setItems(projektList);
        tblProjekte.setRowFactory(list -> new TableRow<ClassPfad>() {

            @Override
            protected void updateItem(ClassPfad item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        // Each row opens its project on a double-click on a non-empty row; the double-click has
        // already selected the row, so the selection model gives the clicked item.
        tblProjekte.setRowFactory(tv -> {
            TableRow<ClassPfad> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblProjekte.getSelectionModel().getSelectedItem());
                    doubleClickedPath = tblProjekte.getSelectionModel().getSelectedItem();
                    OpenProjekt(doubleClickedPath);
                }
            });
            return row;
        });

        TableView.TableViewSelectionModel<ClassPfad> selectionModel = tblProjekte.getSelectionModel();
        ObservableList<ClassPfad> selectedItems = selectionModel.getSelectedItems();
        selectedItems.addListener(new ListChangeListener<ClassPfad>() {

            @Override
            public void onChanged(ListChangeListener.Change<? extends ClassPfad> change) {
                debug.debug("StakeholderTabelleController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                // Reapplied on every change so only one project can be previewed at a time.
                tblProjekte.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
                selectedPaths = selectionModel.getSelectedItems();
                selectedPath = selectedPaths.isEmpty() ? null : selectedPaths.get(0);
                    if (selectedPath != null) {
                    StakeholderAdmin so = new StakeholderAdmin();
                    // Both calls pass false, the preview mode, unlike the true passed by
                    // `OpenProjekt`; then only the project header is restored to fill the labels.
                    BootstrapAdmin.setProjektPfad(selectedPath, false);
                    ZeilenDatenbank.MainDB.generiereZeilenDatenbank(selectedPath, false);
                    BackupRestore.restorePrjHeader();
                    Projekt prj = ProjektAdmin.getAktPrj();
                    lblProjekt.setText(prj.getName());
                    // The leader's name is looked up in the stakeholder map by the header's leader
                    // id.
                    lblLeitung.setText(StakeholderAdmin.getStakeholderMap().get(prj.getProjektLeiterId()).getFullname());
                    lblStartende.setText(prj.getStartD()+" / "+prj.getPlanD());
                    lblAnzBeteiligte.setText(StakeholderAdmin.getStakeholderList().size()+" beteilgte Stakholder");
                    lblBeschreibung.setText(prj.getBeschreibung());

                }
            }
        });
    }

    @FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("ProjektOpenController: onbtnOk");
        if (selectedPath != null) {
            // Does nothing when no row is selected.
            OpenProjekt(selectedPath);
        }
    }

    @FXML
    void onbtnProjekte(ActionEvent event) {
        debug.debug("ProjektOpenController: onbtnProjekte");
        final Stage stage = (Stage) btnProjekte.getScene().getWindow();
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Projekt auswählen");
        // With no directory in use, the start folder comes from the system property named by
        // `getUserHomeDirectory()`.
        if (BootstrapAdmin.getDirectoryInUse().isEmpty()) {
            fileChooser.setInitialDirectory(new File(System.getProperty(BootstrapAdmin.getUserHomeDirectory())));
        } else {
            fileChooser.setInitialDirectory(new File(BootstrapAdmin.getDirectoryInUse()));
        }
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("Projektdateien", "*.acdo?");
        fileChooser.getExtensionFilters().add(extFilter);
        List<File> files1 = fileChooser.showOpenMultipleDialog(stage);
        // dialog cancelled
        if (files1 == null) {
            return;
        }
        Iterator<File> it = files1.iterator();
        // Replaces the directory listing with the chosen files; a cancelled dialog returns above
        // and keeps the old list.
        projektList.clear();
        while (it.hasNext()) {
            ClassPfad p = new ClassPfad();
            File f = it.next();

            p.setName(f.getName());
            p.setAbsolute(f.getAbsolutePath());
            final String s = f.getAbsolutePath();
            final int i = s.indexOf(f.getName());
            p.setPfad(s.substring(0, i));
            projektList.add(p);
        }
        tblProjekte.setItems(projektList);
    }

    /**
     * Sets the project path and builds the row database in full-open mode, creates the backup
     * folder, then loads the database; an empty message from `loadDatabase` means a complete load,
     * otherwise the text describes what is missing. The window is closed whichever message is
     * shown.
     */
    public void OpenProjekt(ClassPfad pfad) {
        debug.debug("ProjektOpenController: OpenProjekt");
        BootstrapAdmin.setProjektPfad(pfad, true);
        BackupRestore.createBackupDir();
        ZeilenDatenbank.MainDB.generiereZeilenDatenbank(pfad, true);
        BackupRestore bac = new BackupRestore();
        StakeholderAdmin so = new StakeholderAdmin();
        OrganisationAdmin oa = new OrganisationAdmin();
        AufgabenAdmin ao = new AufgabenAdmin();
        String msg = bac.loadDatabase();
        MainController.MC.showLogo();
        if (msg.isEmpty()) {
            hinweisBox.hinweisBox(true, "Projekt geladen", BootstrapAdmin.$NL3 + "Das Projekt " + ProjektAdmin.getAktPrj().getName() + " wurde geladen");
        } else {
                hinweisBox.hinweisBox(false, "Projekt unvollständig", BootstrapAdmin.$NL2 + "Das Projekt " + ProjektAdmin.getAktPrj().getName() + " ist unvollständig: " + msg);
        }
        Stage stage = (Stage) btnBack.getScene().getWindow();
        stage.close();  
    }

    @FXML
    void onbtnBack(ActionEvent event) {
        debug.debug("ProjektOpenController: onbtnBack");
        if (selectedPaths != null) ProjektAdmin.resetOk();  // eine Auswahl hat den Projektkopf zur Vorschau geladen
        Stage stage = (Stage) btnBack.getScene().getWindow();
        stage.close();
    }

}
