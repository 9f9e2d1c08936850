/*
 * Static holding area through which dialogs and their callers exchange data. A caller fills fields
 * such as trText or stackFeedback before opening a dialog, the dialog's controller reads and
 * overwrites them, and the caller reads them afterwards. All of it is shared program-wide, so each
 * use of a dialog overwrites what the previous one left.
 */
package FenteMex;

import Objekte.AttachmentClass;
import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.ClassPfad;
import Objekte.Organisation;
import Objekte.PRACI;
import Objekte.Person;
import Objekte.QCInfoPack;
import Objekte.ShAnalyse;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TransferAdmin {
	public static ObservableList<Person> stackPerson = FXCollections.observableArrayList();
	public static ObservableList<Aufgabe> stackAufgabe = FXCollections.observableArrayList();
	public static ObservableList<Aufgabe> stackAufgabeAddon = FXCollections.observableArrayList();
	public static ObservableList<Aufgabe> stackAktion = FXCollections.observableArrayList();
	public static ObservableList<Organisation> stackOrganisation = FXCollections.observableArrayList();
	public static ObservableList<AttachmentClass> stackAttachment = FXCollections.observableArrayList();
	public static ObservableList<PRACI> stackPRACI = FXCollections.observableArrayList();
	public static ObservableList<AufgabenUpdate> stackUpdate = FXCollections.observableArrayList();
	/**
	 * stackQCInfoPack, trQlistIn and trQListOut start as null, unlike the other lists, and must be
	 * assigned before use.
	 */
	public static ObservableList<QCInfoPack> stackQCInfoPack;
	public static ObservableList<String> stackEskalation = FXCollections.observableArrayList();
	public static ObservableList<String> stackFeedback = FXCollections.observableArrayList();
	public static ObservableList<ShAnalyse> trQlistIn;
	public static ObservableList<ShAnalyse> trQListOut;
	public static ObservableList<ClassPfad> trAttachments = FXCollections.observableArrayList();
	public static String trString="";
	public static String trText="";
	public static String trHelpPage="";
	/**
	 * Booleans without an initializer start false and ints start at 0, per Java field defaults.
	 */
	public static boolean trOk, trJa;
	/**
	 * Cancel buttons set this to true and accepted OK clicks set it to false.
	 */
	public static boolean trAbbruch = false;
	public static boolean trInitialisierung = false;
	public static String trR = "";
	public static String trA = "";
	public static String trC = "";
	public static String trI = "";
	public static int trAufgabenUpdateNr = 0;
	public static boolean trEdit;
	public static boolean trReadOnly = false;
	public static int trPerId;
	public static int trIid;

	public TransferAdmin() {

	}

}
