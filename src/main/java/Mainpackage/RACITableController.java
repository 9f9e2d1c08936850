/*
 * RACI matrix of the task branch below AufgabenAdmin.RACIroot. initialize creates one column per
 * stakeholder in key order, up to 50. The n-th stakeholder in spaltenSh feeds property c<n> of
 * each row, reached through reflection. excelSpalten keeps the headers in the same order for the
 * CSV export. A double click opens the task dialog and then rebuilds all rows.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.Person;
import Objekte.RACITableEntry;

import java.net.URL;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * RACI-Matrix eines Aufgabenastes (AufgabenAdmin.RACIroot): eine Zeile je Aufgabe,
 * eine Spalte (C1 ... C50) je Stakeholder mit seinen Rollen R, A, C, I.
 */
public class RACITableController implements Initializable {

	@FXML
	private TableView<RACITableEntry> tblRACI;
	@FXML
	private TableColumn<RACITableEntry, String> colId;
	@FXML
	private TableColumn<RACITableEntry, String> colAufgabe;
	@FXML
	private TableColumn<RACITableEntry, LocalDate> colStart;
	@FXML
	private TableColumn<RACITableEntry, LocalDate> colEnde;
	@FXML
	private TableColumn<RACITableEntry, String> colPrio;
	@FXML
	private TableColumn<RACITableEntry, String> colStatus;
	@FXML
	private TableColumn<RACITableEntry, String> colAmpel;
	@FXML
	private Button btnSchliessen;

	/**
	 * Rows appear in depth-first pre-order, each task followed by its subtasks.
	 */
	ObservableList<RACITableEntry> RACIZeilen = FXCollections.observableArrayList();
	/**
	 * Starts with the seven fixed headers; initialize appends one initial per stakeholder column
	 * in table order.
	 */
	ObservableList<String> excelSpalten = FXCollections.observableArrayList("ID", "Aufgabe", "Start", "Ende", "Prio",
			"Status", "Ampel");
	// Spalte C1 ... C50 -> Stakeholder
	List<Person> spaltenSh = new ArrayList<>();

	@FXML
	void onbtnExport(ActionEvent event) {
		debug.debug("RACITableController: onbtnExport");
		// The file name comes from the root id with dots replaced; for example, root "1.2" gives
		// RACI_A-1_2.csv in the current working directory.
		String exportPfad = Paths.get(BootstrapAdmin.getDirectoryInUse())
				.resolve("RACI_A-" + AufgabenAdmin.RACIroot.getId().replace(".", "_") + ".csv").toString();
		// The success notice appears only when exportRACI returns true.
		if (AufgabenAdmin.exportRACI(exportPfad, RACIZeilen, excelSpalten)) {
			hinweisBox.hinweisBox(true, "RACI Export", "Die RACI-Tabelle wurde exportiert nach:" + BootstrapAdmin.$NL + exportPfad);
		}
	}

	@FXML
	void onbtnSchliessen(ActionEvent event) {
		debug.debug("RACITableController: onbtnSchliessen");
		Stage stage = (Stage) btnSchliessen.getScene().getWindow();
		stage.close();
	}

	private void zeilenAufbauen() {
		debug.debug("RACITableController: zeilenAufbauen");
		// Clearing first makes a rebuild after the task dialog replace the rows instead of
		// appending to them.
		RACIZeilen.clear();
		zeilenAufbauen(AufgabenAdmin.RACIroot);
	}

	private void zeilenAufbauen(Aufgabe vater) {
		// The branch root itself gets no row; only its descendants do, at every depth.
		for (Aufgabe a : vater.getChildren()) {
			RACITableEntry zeile = new RACITableEntry();
			zeile.setId(a.getId());
			zeile.setAufgabe(a.getName());
			zeile.setStart(a.getStartDatum());
			zeile.setEnd(a.getEndDatum());
			zeile.setPrio(a.getPrio());
			zeile.setStatus(a.getStatus());
			zeile.setAmpel(a.getAmpel());
			for (int n = 1; n <= spaltenSh.size(); n++) {
				AufgabenAdmin.Involvement iv = a.getInvolvement(spaltenSh.get(n - 1).getId());
				spalte(zeile, n).set(iv == null ? "" : iv.getR() + iv.getA() + iv.getC() + iv.getI());
			}
			RACIZeilen.add(zeile);
			zeilenAufbauen(a);
		}
	}

	/**
	 * Needs a public method c<n>Property on RACITableEntry; a missing one becomes an
	 * IllegalStateException. The 50-column cap in initialize keeps n in 1..50.
	 */
	private static StringProperty spalte(RACITableEntry zeile, int n) {
		try {
			return (StringProperty) RACITableEntry.class.getMethod("c" + n + "Property").invoke(zeile);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		debug.debug("RACITableController: initialize");
		colId.setCellValueFactory(new PropertyValueFactory<>("id"));
		colAufgabe.setCellValueFactory(new PropertyValueFactory<>("aufgabe"));
		colStart.setCellValueFactory(new PropertyValueFactory<>("start"));
		colEnde.setCellValueFactory(new PropertyValueFactory<>("end"));
		colPrio.setCellValueFactory(new PropertyValueFactory<>("prio"));
		colStatus.setCellValueFactory(new PropertyValueFactory<>("status"));
		colAmpel.setCellValueFactory(new PropertyValueFactory<>("ampel"));
		// eine Spalte je Stakeholder (höchstens 50)
		for (Person p : new TreeMap<>(StakeholderAdmin.getStakeholderMap()).values()) {
			if (spaltenSh.size() == 50)
				break;
			spaltenSh.add(p);
			TableColumn<RACITableEntry, String> col = new TableColumn<>(p.getInitial());
			// The size after the add gives "c1" for the first stakeholder, matching
			// spaltenSh.get(n - 1) with n = 1 in zeilenAufbauen.
			col.setCellValueFactory(new PropertyValueFactory<>("c" + spaltenSh.size()));
			tblRACI.getColumns().add(col);
			excelSpalten.add(p.getInitial());
		}
		// Must run after the columns are built, because the row values are computed from
		// spaltenSh.
		zeilenAufbauen();
		tblRACI.setItems(RACIZeilen);
		// Doppelklick: die Aufgabe einzeln öffnen
		tblRACI.setRowFactory(tv -> {
			TableRow<RACITableEntry> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if (e.getClickCount() == 2 && !row.isEmpty()) {
					TransferAdmin.stackAufgabe.clear();
					TransferAdmin.stackAufgabe.add(AufgabenAdmin.getAufgabe(row.getItem().getId()));
					new LoadRessource("Aufgabe.fxml", "Aufgabe " + row.getItem().getId(), Modality.APPLICATION_MODAL);
					// Rebuilds every row so edits made in the task dialog show up.
					zeilenAufbauen();
				}
			});
			return row;
		});
	}
}
