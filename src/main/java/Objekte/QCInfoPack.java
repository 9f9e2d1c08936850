/*
 * Holds one QC record: a code and a typ kept as JavaFX string properties, plus the acting user id,
 * an empfId, a task id with its update number, the event time and a sent flag. A pack is built
 * either by the three-argument constructor, which stamps the current time, or by decodeQC, which
 * starts from an empty pack and fills it from the alternating key/value list of a ZeilenDatenbank
 * row, decrypting the stored code on the way. toString shows only the typ.
 */
package Objekte;

import IO.ZeilenDatenbank;

import FenteMex.debug;

import Tools.Encrypt;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class QCInfoPack {
    /**
     * Named typ strings; decodeQC copies the <Typ> text as it stands, so a stored value is not
     * checked against these constants.
     */
    public static final String $QCpasswort = "QCpasswort";
    public static final String $QCantwort = "QCantwort";
    public static final String $QCdecide = "QCdecide";
    public static final String $QCfrage = "QCfrage";
    public static final String $QCInfo = "QCinfo";
    public static final String $QCUpdate = "QCUpdate";
    public static final String $QChandeln = "QChandeln";
    public static final String $QCkudo = "QCkudo";

    /**
     * Stamps eventTime with the local clock at construction; empfId and aufgabeUpdateNr stay 0,
     * aufgabenId stays null and sent stays false until set.
     */
    public QCInfoPack(String code, String typ, int userId) {
        debug.debug("QCInfoPack: QCInfoPack "+code+", "+typ+", "+userId);
        setCode(code);
        this.eventTime=LocalDateTime.now();
        this.userId=userId;
        setTyp(typ);
    }

    public String getCode() {
        return code.get();
    }

    public StringProperty codeProperty() {
        return code;
    }

    public void setCode(String code) {
        this.code.set(code);
    }

    public String getTyp() {
        return typ.get();
    }

    public StringProperty typProperty() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ.set(typ);
    }

    /**
     * Both property objects are final, so setCode and setTyp change only their values, and a
     * binding made through codeProperty or typProperty stays attached to the same object.
     */
    private final StringProperty code = new SimpleStringProperty();
    private final StringProperty typ = new SimpleStringProperty();
    private LocalDateTime eventTime;
    private int userId;
    private int empfId;
    private int aufgabeUpdateNr;
    private String aufgabenId;

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    /**
     * Starts false; decodeQC sets it true only for the exact text TRUE.
     */
    private boolean sent=false;

    public int getEmpfId() {
        return empfId;
    }

    public void setEmpfId(int empfId) {
        this.empfId = empfId;
    }

    public int getAufgabeUpdateNr() {
        return aufgabeUpdateNr;
    }

    public void setAufgabeUpdateNr(int aufgabeUpdateNr) {
        this.aufgabeUpdateNr = aufgabeUpdateNr;
    }

    public String getAufgabenId() {
        return aufgabenId;
    }

    public void setAufgabenId(String aufgabenId) {
        this.aufgabenId = aufgabenId;
    }

    public LocalDateTime getEventTime() {
        return eventTime;
    }

    public void setEventTime(LocalDateTime eventTime) {
        this.eventTime = eventTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * ISO_DATE_TIME accepts a local date-time with an optional offset or zone, and
     * LocalDateTime.parse keeps only the local part; the field is static, so every pack shares it.
     */
    static DateTimeFormatter formatter = DateTimeFormatter.ISO_DATE_TIME;

    /**
     * Leaves code, typ, eventTime and aufgabenId null and the ints at 0; decodeQC starts from this
     * and sets only the keys the row contains.
     */
    public QCInfoPack() {
        debug.debug("QCInfoPack: ()");
    }

    /**
     * Reads z.keyAndData as key, value, key, value from index 0 onward. A key that appears twice
     * keeps its later value, and an unknown key is logged and printed but the scan goes on. A
     * non-numeric <ID> or <UpdateID> or a malformed <Eventim> throws from its parse call. <EOL>
     * reads no value after it, so it may close the list. Example: [<ID>, 7, <Typ>, QCfrage] gives
     * userId 7, typ QCfrage and eventTime null.
     */
    public static QCInfoPack decodeQC(ZeilenDatenbank.Zeile z) {
        debug.debug("QCInfoPack: decodeQC");
        int i=0;
        String t="";
        QCInfoPack qCInfoPack = new QCInfoPack();
        for (i = 0; i < z.keyAndData.size(); i += 2) {
            switch (z.keyAndData.get(i)) {
                case "<Code>":
                    t = z.keyAndData.get(i + 1);
                    // The stored text passes through Encrypt.doDecryptPW, so the pack holds the
                    // decrypted result and not the text from the row.
                    qCInfoPack.setCode(Encrypt.doDecryptPW(t));
                    break;
                case "<ID>":
                    qCInfoPack.setUserId(Integer.parseInt(z.keyAndData.get(i + 1)));
                    break;
                case "<UpdateID>":
                    qCInfoPack.setAufgabeUpdateNr(Integer.parseInt(z.keyAndData.get(i + 1)));
                    break;
                case "<AufgabenID>":
                    qCInfoPack.setAufgabenId(z.keyAndData.get(i + 1));
                    break;
                case "<Eventim>":
                    qCInfoPack.setEventTime(LocalDateTime.parse(z.keyAndData.get(i + 1), formatter));
                    break;
                case "<Typ>":
                    qCInfoPack.setTyp(z.keyAndData.get(i + 1));
                    break;
                case "<sent>":
                    String sent = z.keyAndData.get(i + 1);
                    // String.equals is case-sensitive, so only uppercase TRUE sets sent; true,
                    // True or any other text sets it false.
                    if (sent.equals("TRUE")) {qCInfoPack.setSent(true);}
                    else {qCInfoPack.setSent(false);}
                    break;
                case "<EOL>":
                    break;
                default:
                    debug.debug("RACI):decodeQC: nicht erkannter key: " + z.keyAndData.get(i));
                    System.out.println("Fehler beim Auslesen der QC Daten aus der Datei");
            }
        }
        return qCInfoPack;
    }

    /**
     * Returns the typ alone, which is the text a JavaFX list cell shows by default for an item.
     */
    public String toString() {
        return getTyp();
    }


}
