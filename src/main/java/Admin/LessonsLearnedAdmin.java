/*
 * Moves lessons-learned entries between the project database and each Aufgabe.
 * restoreLessonsLearned reads the task's "<SektionAufgLL#id>" section from ZeilenDatenbank.MainDB,
 * decodes each line and attaches the entry to the task, raising the shared counter lastLL as it
 * goes. backupLessonsLearned appends the same kind of section, one separator-delimited line per
 * entry, to an existing file, and both report success to ProjektAdmin.
 */
package Admin;

import IO.ZeilenDatenbank;
import IO.keys;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.LessonsLearned;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class LessonsLearnedAdmin {

    public static int getLastLL(){return lastLL;}
    /**
     * Highest entry number seen so far, and the next number given to unnumbered entries; it is
     * static and never reset here, so it carries over between tasks.
     */
    private static int lastLL=0;

    /**
     * setSektion returns the section's inclusive start and ende line indices, or null when the
     * task has none; in both cases ProjektAdmin.llOk(true) is reported. Each decoded entry gets
     * the task's id before it is numbered and added.
     */
    public static void restoreLessonsLearned(Aufgabe aufgabe) {
        debug.debug("LessonsLearnedAdmin: restoreLessonsLearned");
        boolean ok=true;
        String SektionKey="<SektionAufgLL#"+ aufgabe.getId()+">";
        ZeilenDatenbank.Block sektion= ZeilenDatenbank.MainDB.setSektion(SektionKey);
        if (sektion==null){
            ProjektAdmin.llOk(true);
            return;}
        for (int zi=sektion.start;zi<= sektion.ende; zi++) {
            LessonsLearned ll=LessonsLearned.decodeLessonsLearned(ZeilenDatenbank.MainDB.getDatabankZeile(zi));
            ll.setAufgabenId(aufgabe.getId());
            lastLL=Math.max(lastLL,ll.getNr());
            newLessonsLearned(aufgabe,ll);
        }
        ProjektAdmin.llOk(true);
        return;
    }

    private static void newLessonsLearned(Aufgabe aufgabe,LessonsLearned ll) {
        debug.debug("LessonsLearnedAdmin :newLessonsLearned");
        // Number 0 marks an unnumbered entry: with lastLL at 5, the entry gets 5 and lastLL
        // becomes 6.
        if (ll.getNr()==0){
            ll.setNr(lastLL); // neue Nummer aus der Zählung vergeben
            lastLL++;
        }
        aufgabe.getLessonsLearned().add(ll);

    }

    /**
     * Writes one line of tag/value pairs, each followed by SEP, then "<EOL>" and keys.keyNL; with
     * SEP ";" it starts "<Nr>;3;<AutorId>;". Returns false on an IOException.
     */
    private static boolean SchreibeLessonsLearned(BufferedWriter bw, LessonsLearned ll) {
        debug.debug("LessonsLearnedAdmin: SchreibeLessonsLearned");
        String SEP=BootstrapAdmin.getSEP();
        boolean ok=true;
        try {
            bw.write("<Nr>" +SEP + Integer.toString(ll.getNr()) + SEP);
            bw.write("<AutorId>" +SEP + ll.getPerIdAutor() + SEP);
            bw.write("<LLtyp>"+SEP+ ll.getTypLL()+ SEP);
            bw.write("<Text>" + SEP+ ll.getText()+ SEP);
            bw.write("<EOL>" + keys.keyNL);

        } catch (IOException e) {
            ok=false;}
        return ok;
    }

    public static boolean backupLessonsLearned(String pfad, Aufgabe aufgabe){
        debug.debug("LessonsLearnedAdmin: backupLessonsLearned");
        boolean ok=true;
        // A task without entries writes nothing, returns true and does not call
        // ProjektAdmin.aufgabenOk.
        if (aufgabe.getLessonsLearned().size()==0){return (ok);}

        String SektionKey="<SektionAufgLL#"+ aufgabe.getId() + ">";
        BufferedWriter bufferedWriter=null;
        String SEP=BootstrapAdmin.getSEP();
        try {
            // APPEND is passed without CREATE, so the file at pfad must already exist; otherwise
            // opening it throws, ok becomes false and the error box is shown.
            bufferedWriter = Files.newBufferedWriter(Paths.get(pfad), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
            bufferedWriter.write("<Sektion>"+SEP+SektionKey+SEP+"<EOL>"+SEP+keys.keyNL);
        } catch (IOException e) {ok=false;}
        if (bufferedWriter != null) {
            for (int i=0;i<aufgabe.getLessonsLearned().size();i++){
                LessonsLearnedAdmin.SchreibeLessonsLearned(bufferedWriter,aufgabe.getLessonsLearned().get(i));
            }
            try {
                bufferedWriter.write("</Sektion>"+SEP+"<EOL>"+SEP+keys.keyNL);
                bufferedWriter.close();
            } catch (IOException e) {ok=false;}
        }
        if (!ok){hinweisBox.hinweisBox(false,"Fehler", BootstrapAdmin.$NL2+"Die Lessons Learned Updates konnten nicht gespeichert werden!");}
        if (ok) {ProjektAdmin.aufgabenOk(true);}
        return ok;
    }

}
