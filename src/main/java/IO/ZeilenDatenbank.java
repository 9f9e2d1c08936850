package IO;

import Admin.BootstrapAdmin;

import FenteMex.debug;

import Objekte.ClassPfad;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

/*
 * Datenbankklasse
 *
 * Die Projektdatei wird Zeile für Zeile eingelesen. Jede Zeile wird in ihre Schlüssel (<...>) und Datenwerte
 * zerlegt und zusammen mit dem Namen der Sektion, in der sie steht, gespeichert.
 * Die Daten gelangen in der Reihenfolge, wie sie in der Datenbankdatei stehen in diese Datenbank.
 *
 * ArrayList <Zeile> Zeilen;       // Arrays aller Zeilen
 */
public class ZeilenDatenbank {

    /**
     * Klasse zur Verwaltung einer Zeile der Datenbank
     */
    public class Zeile {
        /**
         * The joined line with separators removed, its decoded parts, and the section it belongs
         * to; block is not set in this class.
         */
        public String zeile;
        public ArrayList<String> keyAndData;
        public String sektion;
        public String block;

        public Zeile(String zeile) {
            this.zeile = zeile;
            this.keyAndData = new ArrayList<>();
        }
    }


    /**
     * Block, zur Verwaltung der Anfangs und Endpunkte einer Sektion
     */
    public class Block {
        public int start;
        public int ende;
    }

    private ArrayList<Zeile> Zeilen;
    private boolean Fehler;

    public static ZeilenDatenbank MainDB;   //  Datenbank in Arbeit

    private final boolean sektionStat = false;
    private final boolean blockStat = false;
    private final String sektionSav = "";
    private final String blockSav = "";

    /**
     * gibt eine der eingelesenen Zeilen zurück
     *
     * @param i Index in die Datenbank
     * @return Zeile
     */
    public ZeilenDatenbank.Zeile getDatabankZeile(int i) {
        // Index 0 to size()-1 in file order; section begin and end lines are not counted.
        return Zeilen.get(i);
    }

    public boolean isFehler() {
        return Fehler;
    }

    /**
     * Konstruktor
     */
    public ZeilenDatenbank() {
        debug.debug("ZeilenDatenbank:ZeilenDatenbank");
    }

    public String xEncoding="";

    /**
     * liefert die Anzahl der Zeilen in der Datenbank
     *
     * @return Anzahl
     */
    public int size() {
        debug.debug("ZeilenDatenbank: size");
        return Zeilen.size();
    }


    /**
     * Einlesen der Datenbank in die String-Datenbank
     *
     * @param filepath Pfad zur Projektdatei
     * @param fullMode Projekt wird mit Schreibrechten geöffnet
     * @return true, wenn die Datenbank eingelesen werden konnte
     */
    public boolean generiereZeilenDatenbank(ClassPfad filepath, boolean fullMode) {
        debug.debug("ZeilenDatenbank:generiereZeilenDatenbank");
        BootstrapAdmin.copyExamples();

        if (fullMode) {
            // im fullmode generieren wir jedes Mal das BK
            BackupRestore.backupDatabaseDatei(filepath);
        }

        // An empty result ends the read with false, before anything is unpacked or Zeilen is
        // touched.
        String pfadCheck = LockProjekt.lockProjekt(filepath.getAbsolute(), fullMode);

        if (pfadCheck.isEmpty()) {
            return false;
        }

        // An unpack failure is only printed; the method goes on with whatever working file already
        // exists.
        try {
            UnzipFile.unZip(pfadCheck, BootstrapAdmin.getAcdocSETTINGdir());
        } catch (IOException e) {
            e.printStackTrace();
        }

        String lastSektion = "";
        ZeilenDatenbank.Zeile z;
        // Zeilen is replaced only from here on, so an early return above keeps the lines of the
        // previous read.
        Zeilen = new ArrayList<>();
        int zi = 0;
        String zeile = null;
        Path pfad;
        // Working file is the project name with ".acdox" turned into ".acdoc", e.g.
        // "projekt.acdox" becomes "projekt.acdoc" in the settings directory.
        String workingPath = Paths.get(BootstrapAdmin.getAcdocSETTINGdir()).resolve(
                filepath.getName().replace(".acdox", ".acdoc")
        ).toString();

        File file=new File(workingPath);


        boolean ok= ConvertUTF8.checkUTF8(workingPath);
        if(!ok) return ok;


        if (file.canRead() && file.isFile()) {
            BufferedReader reader;
            ok = true;
            try {
                pfad = Paths.get(workingPath);
                reader = Files.newBufferedReader(pfad, StandardCharsets.UTF_8);
                String anfang = "";  // Zeile ohne <EOL>: ein Text mit Zeilenumbruch, sie geht in der nächsten Zeile weiter
                while ((zeile = reader.readLine()) != null) {
                    // A line without the EOL key is held with a "\n" and put in front of the next
                    // one. For example, "<Text>a" then "b<EOL>" give one record "<Text>a\nb<EOL>".
                    // Held text is dropped if the file ends before an EOL. Empty lines are skipped
                    // when nothing is held.
                    zeile = anfang + zeile;
                    anfang = "";
                    if (!zeile.isEmpty() && !zeile.contains(keys.keyEOL)) {
                        anfang = zeile + "\n";
                    } else if (!zeile.isEmpty()) {
                        // es kommt vor, dass vor dem ersten < weitere spezielle Zeichen stehen.
                        // also alles vor < entfernen
                        if (zeile.indexOf("<") != 0) {
                            zeile = zeile.substring(zeile.indexOf("<"));
                        }
                        zi++;
                        // jetzt noch die Trennzeichen rausnehmen
                        zeile = zeile.replaceAll(String.valueOf(BootstrapAdmin.getSEP()),"");
                        if (!zeile.isEmpty()) {
                            z = new Zeile(zeile);
                            z.keyAndData = decodeZeile(zeile);
                            // Element 0 is always a key; after a section begin key, element 1 is
                            // the section name. Lines before the first section get "", and lines
                            // after a section end keep that section's name until the next begin.
                            if (z.keyAndData.get(0).equals(keys.keySektionBeg)) {
                                lastSektion = z.keyAndData.get(1);
                            }
                            z.sektion = lastSektion;

                            // Sektionsbeginn und -ende werden nicht als Zeilen gespeichert
                            if (!z.keyAndData.get(0).equals(keys.keySektionBeg) &&
                                    !z.keyAndData.get(0).equals(keys.keySektionEnd)) {
                                Zeilen.add(z);

                                System.out.println(
                                        "geleseneZeile: S:" + z.sektion + " B: " + z.block + "  >" + z.keyAndData + z.zeile
                                );
                            }
                        }
                    }
                }
                reader.close();
            } catch (IOException e) {
                Fehlerodes.feedback("Eine Standarddatei konnte nicht gelesen werden: ",workingPath);
                Fehlerodes.feedback(e);
                // kann von reader nicht eingelesen werden
                ok = false;
            }
        }else{
            ok = false;
        }
        return ok;
    }


    /**
     * Zerlegt eine Zeile der ursprünglichen Datenbank
     *
     * @param zeile dekodiert werden soll
     * @return ArrayList mit allen Infos als zB:  <Beschreibung>   Xyz abc def
     */
    private ArrayList<String> decodeZeile(String zeile) {
        // Splits a line into keys with their brackets and the data values between them, keeping
        // order and inner spaces. "<A>xy<B>" followed by the EOL key gives [<A>, xy, <B>, EOL
        // key]. Text after the EOL key is ignored. Without an EOL key the list stays empty.
        ArrayList<String> keyAndData = new ArrayList<>();
        keyAndData.clear();
        int x = 0;
        int y = 0;
        int xx = 0;
        int yy = 0;
        boolean ok = true;
        String sub;


        // es kommt vor, dass vor dem ersten < weitere spezielle Zeichen stehen.
        // also alles vor < entfernen
        if (zeile.indexOf("<") != 0) {
            zeile = zeile.substring(zeile.indexOf("<"));
        }

        // Test, ob das EOL innerhalb der Zeile ist.
        if (zeile.indexOf(keys.keyEOL) < 0) {
            // kritischer Fehler !!
            Fehlerodes.feedback("Datenbankfehler: EOL fehlt ");
        } else {
            do {
                if (!zeile.startsWith("<")) {
                    System.out.println("\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6\u00f6");
                }
                // Ende ist die "Spitze"
                y = zeile.indexOf("<", x);
                // jetzt entweder den Datenwert oder den "<"..."> finden
                if (x != y) {
                    sub = zeile.substring(x, y);
                    keyAndData.add(sub);
                    xx = y;
                    x = y;
                } else {
                    // jetzt das Ende des Keys
                    xx = y;  //<
                    x = y + 1; // hinter <
                    y = zeile.indexOf(">", x);
                    yy = y;
                    sub = zeile.substring(xx, yy + 1);
                    keyAndData.add(sub);
                    x = y + 1; // hinter >
                }
            } while (sub.compareTo(keys.keyEOL) != 0);
        }
        return keyAndData;
    }


    // liefert Start- und Endindex der Zeilen einer Sektion, oder null, wenn die Sektion fehlt
    public ZeilenDatenbank.Block setSektion(String keySektion) {
        // start is the first matching index, and ende is start plus the number of matches minus
        // one. That is the last index only while a section's lines are contiguous.
        debug.debug("ZeilenDatenbank: setSektion");
        ZeilenDatenbank.Block block = new ZeilenDatenbank.Block();
        block.start = -1;
        block.ende = -1;
        for (int i = 0; i < Zeilen.size(); i++) {
            if (Zeilen.get(i).sektion.equals(keySektion)) {
                if (block.start < 0) {
                    block.start = i;
                    block.ende = i;
                } else {
                    block.ende++;
                }
            }
        }
        if ((block.start == -1) || (block.ende == -1)) {
            return null;
        } else {
            // 'return' bedeutet gefunden.
            return block;
        }
    }
}
