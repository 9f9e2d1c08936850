package Mainpackage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import org.junit.jupiter.api.Test;

import javafx.scene.chart.PieChart;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

class MainWindowTest extends FxTest {

	@Test
	void startLaedtProjektInsHauptfenster() throws Exception {
		demoStarten("start");
		Stage main = hauptfenster;
		assertTrue(fx(() -> ProjektAdmin.prjOk()));
		assertTrue(FxTest.<RadioButton>knoten(main, "rbShOk").isSelected());
		assertEquals("Demo", FxTest.<Label>knoten(main, "lblProjekt").getText());
		assertEquals(2, FxTest.<TableView<?>>knoten(main, "tblLogin").getItems().size());
		assertFalse(FxTest.<PieChart>knoten(main, "pieStatus").getData().isEmpty());
		assertEquals(2, StakeholderAdmin.getStakeholderMap().size());
	}
}
