package Tools;

/**
 * die class enthaelt Versionsinformationen
 * $version ist der String der Versionsnummer
 * $versionsdatum hat den String des Versionsdatums
 * $verfall Verfallsdatum des demos im Format yyyy-mm-dd
 */
public class Version 
{
 /**
  * These are compile-time constants, so classes that use them embed the values and must be
  * recompiled after a change.
  */
 public static final String $version = "0.996 SQL";
 public static final String $versionsdatum = "23.01.2021 07:00"; // dd.mm.yyyy HH:mm
 public static final String $verfall = "2021-04-30";
 public static final boolean REDIRECTED = false;
 public static final String $StartProjekt = "Avengers";
 public static final boolean $TEST = false;
}
