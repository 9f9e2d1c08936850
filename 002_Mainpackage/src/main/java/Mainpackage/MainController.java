package Mainpackage;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

public class MainController implements Initializable{

    @FXML
    private TextField txtOut;

    @FXML
    private TextField txtIn;

    @FXML
    private Button btnDo;

    @FXML
    void onbtnDo(ActionEvent event) {
    	
    	String code = txtIn.getText();
    	String res= Encrypt.doDecrypt(code);
    	txtOut.setText(res);


    }

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		System.out.println("Bin da");
		
	}

}
