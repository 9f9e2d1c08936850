/*
 * Issues short one-time codes ("QuickClick" codes), mails them, and acts on them when a user types
 * one back. Each push method generates a code that is not yet a key of stackQC, wraps it in a
 * QCInfoPack tagged with a type string, and hands it to SendEmailSMTP through the shared qcs list.
 * Pending packs live in the static stackQC map, which is null until the constructor has run, so a
 * QuickClickAdmin must be created before any static method here is used. backupQC appends that map
 * to the backup file, and restoreQC rebuilds it from the line database. doQCaction normalises a
 * typed code, finds its pack and dispatches on the type, passing data to the opened views through
 * TransferAdmin fields and removing one-time entries.
 */
package Admin;

import IO.BackupRestore;
import IO.SendEmailSMTP;
import IO.ZeilenDatenbank;
import IO.keys;

import Mainpackage.LoadRessource;
import Mainpackage.MainController;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.Login;
import Objekte.Person;
import Objekte.QCInfoPack;

import Threads.ThreadSendtoAll;

import Tools.Encrypt;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.stage.Modality;

public class QuickClickAdmin
{

    /**
     * Used only by backupQC to write each pack's event time as an ISO date-time string.
     */
    static DateTimeFormatter formatter =
            DateTimeFormatter.ISO_DATE_TIME;

    /**
     * Pending codes, keyed by the dashed code text, for example "ABCD-EF01-2345", the same form
     * that doQCaction rebuilds from user input.
     */
    public static HashMap<String, QCInfoPack> stackQC;

    public static HashMap<String, QCInfoPack> getStackQC()
    {
        return stackQC;
    }

    /**
     * Scratch list that each push method clears and refills before sending, so it holds only the
     * packs of the latest send.
     */
    private static ObservableList<QCInfoPack> qcs = FXCollections.observableArrayList();;

    public static QuickClickAdmin QCAdmin;

    /**
     * Replaces stackQC with a new empty map, which drops any packs held before, and records this
     * instance in QCAdmin.
     */
    public QuickClickAdmin()
    {
        stackQC = new HashMap<String, QCInfoPack>();
        QCAdmin = this;
    }

    /**
     * Takes the 14 characters after the first dash of an upper-cased random UUID: for a UUID of
     * the form 8-4-4-4-12, substring(9, 23) yields three dash-separated groups of four hex digits,
     * such as "ABCD-EF01-2345".
     */
    private static String VVID()
    {
        debug.debug("QuickClickAdmin: VVID");
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.toUpperCase();
        int dashIndex = uuid.indexOf('-');
        return uuid.substring(dashIndex + 1, dashIndex + 15);
    }


    /**
     * Draws VVID codes until one is not already a key of stackQC, so a new code never replaces a
     * stored pack.
     */
    private static String generateQC()
    {
        debug.debug("QuickClickAdmin: generateQC()");
        String code;
        do code = VVID();
        while (stackQC.containsKey(code));
        return code;
    }

    /**
     * Mails the fresh code as both the end of the subject and the whole body to the single
     * recipient in qcs, and returns the code to the caller.
     */
    public static String pushQC_Passwort(int userId)
    {
        debug.debug("QuickClickAdmin: pushQC_Passwort");
        boolean ok = false;
        String code = generateQC();
        QCInfoPack iP = new QCInfoPack(code, "QCpasswort", userId);
        Person p = StakeholderAdmin.getStakeholderMap().get(userId);
        qcs.clear();
        qcs.add(iP);
        SendEmailSMTP.SendtoAll(qcs, "Passwort-Reset: " + code, code);
        return code;
    }


    /**
     * Builds a QCUpdate pack that points at task aufgabenId, update UpdateId and reference person
     * refId, mails it, then stores it in stackQC under its code so doQCaction and codeAction can
     * find it later.
     */
    public static void pushQC_Update(int userId, String aufgabenId, int UpdateId, int refId)
    {
        debug.debug("QuickClickAdmin: pushQC_Update");
        boolean ok = false;
        String subject = "Info zur Aufgabe " + aufgabenId;
        // The task is concatenated through its string form; a task id missing from aufgabenMap
        // shows up as "null" in the body.
        String body = "Info zur Aufgabe: " + AufgabenAdmin.aufgabenMap.get(aufgabenId) + "Update " + UpdateId;
        String code = generateQC();
        QCInfoPack iP = new QCInfoPack(code, "QCUpdate", userId);
        iP.setAufgabenId(aufgabenId);
        iP.setAufgabeUpdateNr(UpdateId);
        iP.setEmpfId(refId);
        qcs.clear();
        qcs.add(iP);
        SendEmailSMTP.SendtoAll(qcs, "Bitte wichtige Info lesen " + code + " : " + subject, body);

        if (ok) iP.setSent(true);
        stackQC.put(code, iP);
        // Flags the QC state as changed so the next save writes the new entry.
        ProjektAdmin.qcChanged(true);
    }

    /**
     * Same pattern as pushQC_Update, but the pack is typed QCinfo, which doQCaction handles
     * together with QCUpdate as a read-only notice.
     */
    public static void pushQC_Information(int userId, String aufgabenId, int UpdateId, int refId)
    {
        debug.debug("QuickClickAdmin: pushQC_Information");
        boolean ok = false;
        String subject = "Info zur Aufgabe " + aufgabenId;
        String body = "Info zur Aufgabe: " + AufgabenAdmin.aufgabenMap.get(aufgabenId) + "Update: " + UpdateId;
        String code = generateQC();
        QCInfoPack iP = new QCInfoPack(code, "QCinfo", userId);
        iP.setAufgabenId(aufgabenId);
        iP.setAufgabeUpdateNr(UpdateId);
        iP.setEmpfId(refId);
        qcs.clear();
        qcs.add(iP);
        SendEmailSMTP.SendtoAll(qcs, "Bitte wichtige Info lesen " + code + " : " + subject, body);
    }

    /**
     * Builds a QCfrage pack, which doQCaction turns into an automatic login followed by the answer
     * view, and mails it with a request for an answer.
     */
    public static void pushQC_Frage(int userId, String aufgabenId, int UpdateId, int refId)
    {
        debug.debug("QuickClickAdmin: pushQC_Frage");
        boolean ok = false;
        String subject = "Frage zur Aufgabe " + aufgabenId;
        String body = "Frage zur Aufgabe: " + AufgabenAdmin.aufgabenMap.get(aufgabenId) + "Update " + UpdateId;
        String code = generateQC();
        QCInfoPack iP = new QCInfoPack(code, "QCfrage", userId);
        iP.setAufgabenId(aufgabenId);
        iP.setAufgabeUpdateNr(UpdateId);
        iP.setEmpfId(refId);
        qcs.clear();
        qcs.add(iP);
        SendEmailSMTP.SendtoAll(qcs, "Bitte um Antwort " + code + " : " + subject, body);
    }

    /**
     * Builds a QChandeln pack, which doQCaction handles like a question but with an "Aktion
     * Erledigt" title, and mails it asking for the action to be done.
     */
    public static void pushQC_Aktion(int userId, String aufgabenId, int UpdateId, int refId)
    {
        debug.debug("QuickClickAdmin: pushQC_Aktion");
        boolean ok = false;
        String subject = "Aktion notwendig zur Aufgabe " + aufgabenId;
        String body = "Aktion notwendig zur Aufgabe: " + AufgabenAdmin.aufgabenMap.get(aufgabenId) + "Update " + UpdateId;
        String code = generateQC();
        QCInfoPack iP = new QCInfoPack(code, "QChandeln", userId);
        iP.setAufgabenId(aufgabenId);
        iP.setAufgabeUpdateNr(UpdateId);
        iP.setEmpfId(refId);
        qcs.clear();
        qcs.add(iP);
        SendEmailSMTP.SendtoAll(qcs, "Bitte um Erledigung " + code + " : " + subject, body);
    }

    /**
     * Builds a QCdecide pack for task and update and mails it asking for a decision.
     */
    public static void pushQC_Entscheidung(int userId, String aufgabenId, int UpdateId, int refId)
    {
        debug.debug("QuickClickAdmin: pushQC_Entscheidung");
        boolean ok = false;
        String subject = "Entscheidung notwendig zur Aufgabe " + aufgabenId;
        String body = "Entscheidung notwendig zur Aufgabe: " + AufgabenAdmin.aufgabenMap.get(aufgabenId) + "Update: " + UpdateId;
        String code = generateQC();
        QCInfoPack iP = new QCInfoPack(code, "QCdecide", userId);
        iP.setAufgabenId(aufgabenId);
        iP.setAufgabeUpdateNr(UpdateId);
        qcs.clear();
        qcs.add(iP);
        SendEmailSMTP.SendtoAll(qcs, "Bitte um Entscheidung " + code + " : " + subject, body);
    }

    /**
     * Creates one QCkudo pack per entry in userIds, each with its own generated code, and sends
     * all of them in a single call. With three ids, qcs ends up holding three packs.
     */
    public static void pushQC_Kudos(ObservableList<Integer> userIds, String aufgabenId, int UpdateId, int refId)
    {
        boolean ok = false;
        String subject = "Kudos zur Aufgabe " + aufgabenId;
        String body = "Danke für den Support bei Aufgabe: " + AufgabenAdmin.aufgabenMap.get(aufgabenId) + "Update: " + UpdateId;
        qcs.clear();
        for (int i = 0; i < userIds.size(); i++)
        {
            String code = generateQC();
            QCInfoPack iP = new QCInfoPack(code, "QCkudo", userIds.get(i));
            iP.setAufgabenId(aufgabenId);
            iP.setAufgabeUpdateNr(UpdateId);
            qcs.add(iP);
        }

        // When SMTP is active, a ThreadSendtoAll does the sending in the background with the plain
        // subject; otherwise SendtoAll runs in this thread and the subject gets a "Danke!: "
        // prefix.
        if (BootstrapAdmin.smtpActive())
        {
            ThreadSendtoAll threadSendtoAll = new ThreadSendtoAll(qcs, subject, body);
            threadSendtoAll.start();
        }
        else SendEmailSMTP.SendtoAll(qcs, "Danke!: " + subject, body);
    }

    /**
     * Looks the code up and, if it is found, removes it, marks the QC state as changed and saves
     * the database at once. It returns the pack, or null for an unknown code, in which case
     * nothing changes.
     */
    public static QCInfoPack codeAction(String code)
    {
        debug.debug("QuickClickAdmin: codeAction");
        QCInfoPack iP = stackQC.get(code);
        if (iP != null)
        {
            stackQC.remove(code);
            ProjektAdmin.qcChanged(true);
            BackupRestore.saveDatabase();
        }
        return iP;
    }

    /**
     * Removes the entry for the code and flags a change even when the code was not present.
     */
    public static void deleteQCEintrag(String code)
    {
        debug.debug("QuickClickAdmin: deleteQREntry");
        stackQC.remove(code);
        ProjektAdmin.qcChanged(true);
    }

    /**
     * Removes at most one pack, the first found whose task id and update number equal those of u,
     * and then refreshes the main window's QC list.
     */
    public static void deleteQCEintrag(AufgabenUpdate u)
    {
        // stackQC is keyed by code, so search the values for the matching update
        Iterator<QCInfoPack> it = stackQC.values().iterator();
        while (it.hasNext())
        {
            QCInfoPack entry = it.next();
            String aId = entry.getAufgabenId();
            int uId = entry.getAufgabeUpdateNr();
            // The null check skips packs that carry no task id, so that equals is never called on
            // null.
            if (aId != null && aId.equals(u.getAufgabenId()) && uId == u.getNr())
            {
                // Removing through the iterator, not the map, keeps the running iteration valid;
                // the break ends the loop right after.
                it.remove();
                ProjektAdmin.qcChanged(true);
                MainController.MC.updateQCList();
                break;
            }
        }
    }

    /**
     * Appends a QC section to the file at pfad: a header line, one line per pack with marker/value
     * pairs joined by SEP, and a closing line. Only APPEND is passed as an open option, so the
     * file must already exist, or the IOException path reports the failure and returns false.
     */
    public static boolean backupQC(String pfad)
    {
        debug.debug("QuickClickAdmin: backupQC");
        boolean ok = true;

        Collection<QCInfoPack> events = stackQC.values();
        Iterator<QCInfoPack> it = events.iterator();
        String SEP = BootstrapAdmin.getSEP();
        try
        {
            BufferedWriter bufferedWriter = Files.newBufferedWriter(Paths.get(pfad),
                    StandardCharsets.UTF_8, StandardOpenOption.APPEND);
            // restoreQC later finds this block again through the "<SektionQC>" key.
            bufferedWriter.write("<Sektion>" + SEP + "<SektionQC>" + SEP + "<EOL>" + SEP + keys.keyNL);

            while (it.hasNext())
            {
                QCInfoPack event = it.next();
                String sent;
                if (event.isSent()) sent = "TRUE";
                else sent = "FALSE";
                String code = "";

                // The code is written in the form returned by Encrypt.doEncryptPW, not as plain
                // text.
                code = Encrypt.doEncryptPW(event.getCode());


                bufferedWriter.write("<Code>" + SEP + code + SEP +
                        "<ID>" + SEP + event.getUserId() + SEP +
                        "<AufgabenID>" + SEP + event.getAufgabenId() + SEP +
                        "<UpdateID>" + SEP + event.getAufgabeUpdateNr() + SEP +
                        "<Eventim>" + SEP + event.getEventTime().format(formatter) + SEP +
                        "<Typ>" + SEP + event.getTyp() + SEP +
                        "<sent>" + SEP + sent + SEP +
                        "<EOL>" + SEP + keys.keyNL);

            }
            bufferedWriter.write("</Sektion>" + SEP + "<EOL>" + SEP + keys.keyNL);
            bufferedWriter.close();
            ok = true;
        }
        catch (IOException e)
        {
            hinweisBox.hinweisBox(false, "Fehler", BootstrapAdmin.$NL + BootstrapAdmin.$NL + BootstrapAdmin.$NL + BootstrapAdmin.$NL + "QuickClick Status konnte nicht gespeichert werden");
            ok = false;
        }
        // The changed flag is cleared only after a successful write, so a failed save leaves the
        // state marked as unsaved.
        if (ok) ProjektAdmin.qcChanged(false);
        return ok;
    }

    /**
     * Clears stackQC and refills it from the "<SektionQC>" block of the main line database. Lines
     * whose decoded type is null are reported and skipped. qcOk(true) is sent for each valid line
     * and qcOk(false) only when the section is missing, so a section without valid lines sends
     * neither.
     */
    public static void restoreQC()
    {
        debug.debug("QuickClickAdmin: restoreQC");
        stackQC.clear();
        ZeilenDatenbank.Block sektion = ZeilenDatenbank.MainDB.setSektion("<SektionQC>");
        if (sektion != null)
        {
            // The block bounds are inclusive at both ends.
            for (int i = sektion.start; i <= sektion.ende; i++)
            {
                QCInfoPack q = QCInfoPack.decodeQC(ZeilenDatenbank.MainDB.getDatabankZeile(i));
                if (q.getTyp() == null) System.out.println("ungültiger QC Code");
                else
                {
                    stackQC.put(q.getCode(), q);
                    ProjektAdmin.qcOk(true);
                }
            }
        }
        else ProjektAdmin.qcOk(false);
        System.out.println(stackQC);
    }

    /**
     * Builds a new list of the pending packs addressed to person perId, leaving out password-reset
     * packs, and prints each match for debugging.
     */
    public static ObservableList<QCInfoPack> checkQCpacks(int perId)
    {
        Collection<QCInfoPack> ips = stackQC.values();
        ObservableList<QCInfoPack> result = FXCollections.observableArrayList();
        Iterator<QCInfoPack> it = ips.iterator();
        while (it.hasNext())
        {
            QCInfoPack ip = it.next();
            if (ip.getUserId() == perId)
            {
                if (!ip.getTyp().equals("QCpasswort"))
                    result.add(ip);
                System.out.println(perId + ">" + ip.getUserId() + " " + ip.getTyp());
            }
        }
        System.out.println(result);
        return result;
    }

    /**
     * Returns false when the input is too short or matches no pending code, and true once a pack
     * was found, including for the types that do nothing.
     */
    public static boolean doQCaction(String code)
    {
        debug.debug("ProjektOpenController: checkCode");


        // Normalises user input to the stored form: "abcd1234ef56" becomes "ABCD1234EF56", then
        // "ABCD-1234EF56", then "ABCD-1234-EF56".
        code = code.toUpperCase();
        code = code.replaceAll("-", "");
        // After the dashes are stripped there are at least 9 characters, so substring(0, 4) is
        // safe, and after the first insertion there are at least 10, so substring(0, 9) is safe.
        if (code.length() < 9) return false;
        if (code.indexOf("-") != 4) code = code.substring(0, 4) + "-" + code.substring(4);
        if (code.indexOf("-") != 9) code = code.substring(0, 9) + "-" + code.substring(9);

        QCInfoPack iP = stackQC.get(code);
        if (iP == null) return false;

        switch (iP.getTyp())
        {
            // Clears the stored password of the pack's person and opens the password view, with
            // trPerId telling it which person is meant.
            case "QCpasswort":
                Person p = StakeholderAdmin.getStakeholderMap().get(iP.getUserId());
                TransferAdmin.trPerId = iP.getUserId();
                p.setPasswort("");
                new LoadRessource("Passwort.fxml", "Passwort eingeben", Modality.APPLICATION_MODAL);
                break;

            // QCinfo and QCUpdate are one-time notices: after the info view is loaded the entry is
            // removed, trAufgabenUpdateNr is reset to 0 and the database is saved.
            case "QCinfo":
            case "QCUpdate":

                TransferAdmin.stackAufgabe.clear();
                TransferAdmin.stackAufgabe.add(AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()));
                p = StakeholderAdmin.getStakeholderMap().get(iP.getUserId());
                String details = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()).getId() + " / " + iP.getAufgabeUpdateNr();
                TransferAdmin.trAufgabenUpdateNr = iP.getAufgabeUpdateNr();
                new LoadRessource("aufgabenupdateinfo.fxml", "Nur zur information"+details, Modality.APPLICATION_MODAL);
                deleteQCEintrag(iP.getCode());
                ProjektAdmin.qcChanged(true);
                TransferAdmin.trAufgabenUpdateNr = 0;
                BackupRestore.saveDatabase();


                break;

            case "QCantwort":

                break;

            // Logs in the addressee without a password, puts the task on stackAufgabe and the
            // update number in trAufgabenUpdateNr, and opens the update view. The code is deleted
            // only if trAbbruch is false afterwards, so a cancelled dialog leaves the code usable
            // again.
            case "QCfrage":
                TransferAdmin.stackAufgabe.clear();
                TransferAdmin.stackAufgabe.add(AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()));
                p = StakeholderAdmin.getStakeholderMap().get(iP.getUserId());

                Login.setPersonLoggedIn(p);
                TransferAdmin.trAufgabenUpdateNr = iP.getAufgabeUpdateNr();
                hinweisBox.hinweisBox(true, "Automatischer Login", p.getFullname() + ", Sie gelangen jetzt direkt zu Ihrer relevanten Aktion");
                details = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()).getId() + " / " + iP.getAufgabeUpdateNr();
                new LoadRessource("aufgabenupdate.fxml", "Beantwortung der Frage: ", Modality.APPLICATION_MODAL);
                TransferAdmin.trAufgabenUpdateNr = 0;

                if (!TransferAdmin.trAbbruch)
                {
                    int updId = iP.getAufgabeUpdateNr();
                    Aufgabe a = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId());
                    // Selects the task update whose number matches the pack.
                    AufgabenUpdate u = a.getAufgabenUpdates().stream().filter(x -> x.getNr() == updId).findFirst().get();
                    u.getListOfC().size();
                    deleteQCEintrag(iP.getCode());

                }


                break;

            // Same flow as QCfrage, with the update view titled for a completed action.
            case "QChandeln":
                TransferAdmin.stackAufgabe.clear();
                TransferAdmin.stackAufgabe.add(AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()));
                p = StakeholderAdmin.getStakeholderMap().get(iP.getUserId());

                Login.setPersonLoggedIn(p);
                TransferAdmin.trAufgabenUpdateNr = iP.getAufgabeUpdateNr();
                hinweisBox.hinweisBox(true, "Automatischer Login", p.getFullname() + ", Sie gelangen jetzt direkt zu Ihrer relevanten Aktion");
                details = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()).getId() + " / " + iP.getAufgabeUpdateNr();
                new LoadRessource("aufgabenupdate.fxml", "Aktion Erledigt ", Modality.APPLICATION_MODAL);
                TransferAdmin.trAufgabenUpdateNr = 0;

                if (!TransferAdmin.trAbbruch)
                {
                    int updId = iP.getAufgabeUpdateNr();
                    Aufgabe a = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId());
                    AufgabenUpdate u = a.getAufgabenUpdates().stream().filter(x -> x.getNr() == updId).findFirst().get();
                    u.getListOfC().size();
                    deleteQCEintrag(iP.getCode());

                }


                break;

            // Same flow as QCfrage, with the update view titled for a decision.
            case "QCdecide":
                TransferAdmin.stackAufgabe.clear();
                TransferAdmin.stackAufgabe.add(AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()));
                p = StakeholderAdmin.getStakeholderMap().get(iP.getUserId());

                Login.setPersonLoggedIn(p);
                TransferAdmin.trAufgabenUpdateNr = iP.getAufgabeUpdateNr();
                hinweisBox.hinweisBox(true, "Automatischer Login", p.getFullname() + ", Sie gelangen jetzt direkt zu Ihrer relevanten Aktion");
                details = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()).getId() + " / " + iP.getAufgabeUpdateNr();
                new LoadRessource("aufgabenupdate.fxml", "Entscheiden ", Modality.APPLICATION_MODAL);
                TransferAdmin.trAufgabenUpdateNr = 0;

                if (!TransferAdmin.trAbbruch)
                {
                    int updId = iP.getAufgabeUpdateNr();
                    Aufgabe a = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId());
                    AufgabenUpdate u = a.getAufgabenUpdates().stream().filter(x -> x.getNr() == updId).findFirst().get();
                    u.getListOfC().size();
                    deleteQCEintrag(iP.getCode());

                }


                break;

            // The kudo code is deleted and the database saved before anything is shown, so the
            // code works only once. The message that kudos.fxml receives in trString is built from
            // the update's author and text, and trString is emptied afterwards.
            case "QCkudo":
                TransferAdmin.stackAufgabe.clear();
                TransferAdmin.stackAufgabe.add(AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()));
                p = StakeholderAdmin.getStakeholderMap().get(iP.getUserId());
                details = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()).getId() + " -" + AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId()).getName();
                deleteQCEintrag(code);
                BackupRestore.saveDatabase();
                Aufgabe a = AufgabenAdmin.aufgabenMap.get(iP.getAufgabenId());
                AufgabenUpdate u = null;
                // Scans all updates of the task; when several share the number, the last match is
                // kept.
                for (int i = 0; i < a.getAufgabenUpdates().size(); i++)
                {
                    if (a.getAufgabenUpdates().get(i).getNr() == iP.getAufgabeUpdateNr())
                        u = a.getAufgabenUpdates().get(i);
                }
                String text = "";
                // A null update text becomes an empty string, so the message does not contain
                // "null".
                if (u.getText() != null) text = u.getText();
                p = StakeholderAdmin.getStakeholderMap().get(u.getIdAutor());
                TransferAdmin.trString = p.getVorname() + " " + p.getNachname() + " möchte sich bei Ihnen/Dir bedanken:" + BootstrapAdmin.$NL + text;
                new LoadRessource("kudos.fxml", "Vielen Dank für deinen Support bei!"+ details, Modality.APPLICATION_MODAL);
                TransferAdmin.trString = "";
                break;

            // Unknown types are only logged; the method still returns true.
            default:
                System.out.println("Kein QC Typ erkannt");
                break;

        }
        return true;
    }


}
