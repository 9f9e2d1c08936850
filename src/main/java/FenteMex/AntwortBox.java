/*
 * Controller for an answer dialog that hands a typed answer and any chosen attachment files back
 * to its caller through static fields of TransferAdmin. initialize empties trAttachments, each
 * attachment pick appends to it, OK puts the answer text into stackUpdate, and cancel only sets
 * trAbbruch.
 */
package FenteMex;

import Admin.BootstrapAdmin;

import Objekte.AufgabenUpdate;
import Objekte.ClassPfad;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class AntwortBox implements Initializable {
	@FXML
	private TextField txtAnhang;

	@FXML
	private TextField txtAntwort;

	@FXML
	private Button btnAnhang;

	@FXML
	private Button btnAbbrechen;

	@FXML
	private Button btnOk;
	/**
	 * One AufgabenUpdate per dialog instance; OK fills in its text and makes it the only element
	 * of stackUpdate.
	 */
	AufgabenUpdate update = new AufgabenUpdate();

	@FXML
	void onbtnAbbrechen(ActionEvent event) {
		TransferAdmin.trAbbruch = true;
		Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	@FXML
	void onbtnOK(ActionEvent event) {
		debug.debug("AntwortBox: onbtnOK");
		// An empty answer is ignored: the window stays open and trAbbruch keeps its previous
		// value.
		if (!txtAntwort.getText().isEmpty()) {
			TransferAdmin.trAbbruch = false;
			TransferAdmin.stackUpdate.clear();
			update.setText(txtAntwort.getText());
			TransferAdmin.stackUpdate.add(update);
			Stage stage = (Stage) btnOk.getScene().getWindow();
			stage.close();
		}

	}

	@FXML
	void onbtnAnhang(ActionEvent event) {
		debug.debug("AntwortBox: onbtnAnhang");
		Stage stage = (Stage) btnAnhang.getScene().getWindow();
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Projekt auswählen");
		// The folder in use is joined to "Attachments" by plain string concatenation, so it needs
		// a trailing separator to point at a subfolder.
		if (BootstrapAdmin.getDirectoryInUse().isEmpty()) {
			fileChooser.setInitialDirectory(new File(System.getProperty("user.dir")));
		} else {
			fileChooser
					.setInitialDirectory(new File(BootstrapAdmin.getDirectoryInUse() + "Attachments"));
		}
		FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Alle Dateien", "*.*");
		fileChooser.getExtensionFilters().add(extFilter);
		List<File> files1 = fileChooser.showOpenMultipleDialog(stage);
		// Dialog abgebrochen
		if (files1 == null) {
			return;
		}
		Iterator<File> it = files1.iterator();
		String strAttach = "";
		while (it.hasNext()) {
			ClassPfad p = new ClassPfad();
			File f = it.next();
			p.setName(f.getName());
			p.setAbsolute(f.getAbsolutePath());
			String s = f.getAbsolutePath();
			// The path part is the absolute path up to the file name, e.g. "/home/u/a.txt" with
			// name "a.txt" gives index 8 and path "/home/u/".
			int i = s.indexOf(f.getName());
			p.setPfad(s.substring(0, i));
			TransferAdmin.trAttachments.add(p);
			txtAnhang.setText(p.getName() + ", " + strAttach);
		}

		System.out.println(TransferAdmin.trAttachments);
	}

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		debug.debug("AntwortBox: initialize");
		// Drops attachments left by an earlier dialog, so the caller sees only this dialog's
		// picks.
		TransferAdmin.trAttachments.clear();
	}

}
