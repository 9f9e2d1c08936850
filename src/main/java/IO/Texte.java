/*
 * Holds the program's user-facing texts, almost all in German, as public static final String
 * fields that other classes read directly. There are no methods and no instance state. Comment
 * headings group the fields by the dialog or feature that shows them, and many fields come as a
 * short title paired with a longer message. Some fields are fragments that get joined with names,
 * counts or other fragments, so their edge spaces, commas, colons and angle brackets shape the
 * final text. Fields set only from literals are compile-time constants that javac copies into each
 * class that reads them, so an edit takes effect there only after those classes are recompiled.
 */
package IO;

import Admin.BootstrapAdmin;

/**
 * Every member is static, so the class is used only through its field names. No constructor is
 * declared, so Java still supplies a public no-argument one, but an instance would carry no state
 * of its own.
 */
public class Texte {

	
	/**
	 * The full application title in English. It is a complete string and needs no surrounding
	 * text.
	 */
	public final static String $$Titel="ACDOC - Agile Collaboration, Delegation, Organisation & Communication in Projects and Teams";
	
	public final static String $$documents="Documents";
	public final static String $$examples="Examples";
	public final static String $$Mac="Mac";

	/**
	 * A general error heading and a wait notice that sit under no feature heading, so a change to
	 * either shows up wherever it is read.
	 */
	public final static String $$fehler="Fehler";
	public final static String $$warten="Bitte Warten!";

	/**
	 * The title and question for discarding edits. $AuC$wollenVerwerfen holds the same question
	 * word for word, so editing this field leaves that one unchanged.
	 */
	public final static String $$discardMeldung="Änderungen werden nicht gespeichert!";
	public final static String $$discardFrage="Wollen Sie die Änderungen verwerfen?";
	
	// Meldungen
	public final static String $M$testdaten1="Testdaten";
	/**
	 * The body text for $M$testdaten1. It asks the user to confirm or cancel sending the session
	 * test data that the setup is configured to transmit.
	 */
	public final static String $M$testdaten2="Sie haben im Setup eingestellt, dass Testdaten der Session an den Entwickler übertragen werden. Bitte bestätigen Sie die Sendung oder brechen Sie ab";
	
	// Risiken
	public final static String $R$Eingetreten="eingetreten";
	/**
	 * Risk probability words from high to low, following $R$Eingetreten, which is for a risk that
	 * has already occurred.
	 */
	public final static String $R$Hoch="hoch";
	public final static String $R$Mittel="mittel";
	public final static String $R$Gering="gering";
		
	// Aufgaben
	public final static String $AA$aufgabenNichtSpeichern="Die Aufgaben können nicht gespeichert werden!";
	/**
	 * Save-failure messages for tasks, task updates and task add-ons. Each is a complete sentence
	 * ending in an exclamation mark, not a fragment.
	 */
	public final static String $AUA$updatesspeichern="Die Aufgaben Updates können nicht gespeichert werden!";
	public final static String $AA$addonsspeichern="Die Aufgaben Addons können nicht gespeichert werden!";
	
	// Aufgabenbootstrap
	
	public final static String $BA$initBeendet="Initialisierung beendet";
	/**
	 * Bootstrap notices. $BA$initialisierung reports that a missing init file was created and that
	 * the application shuts down so the user can restart it and check the settings.
	 */
	public final static String $BA$neueBootstrapdatei="Eine neue Bootstrap Datei wurde erstellt, bitte prüfen Sie die Projekteinstellungen";
	public final static String $BA$appWirdHeruntergefahren="Danach wir die App erneut heruntergefahren, bitte starten Sie anschließend ein letztes Mal";
	/**
	 * The two literals are folded into one constant at compile time. The first ends in a colon and
	 * a space, so the second sentence follows without an added separator.
	 */
	public final static String $BA$initialisierung="Es wurde keine Bootstrap (=Init) Datei gefunden, daher wurde sie erstellt: "+"Die Applikation wird heruntergefahren, bitte starten Sie danach die Software neu und überprüfen Sie die Einstellungen";
	
	// LL
	public final static String $LLA$llUpdatesNichtSpeichern="Die Lessons Learned Updates konnten nicht gespeichert werden!";
	/**
	 * Lessons-learned category words for positive, negative and idea. Similar words appear again
	 * in $SAC$positiv and $SAC$negativ, which are separate fields.
	 */
	public final static String $LL$pos="positiv";
	public final static String $LL$neg="negativ";
	public final static String $LL$idee="Idee";
	public final static String $LL$undefined="";
	
	// QC
	public final static String $QCA$qcStatusNichtGespeichert="QuickClick Status konnte nicht gespeichert werden";
	/**
	 * An automatic-login title, then a fragment that starts with a comma and a space so it
	 * continues a sentence begun by text placed before it.
	 */
	public final static String $QCA$automatischerLogin="Automatischer Login";
	public final static String $QCA$sieWerdenAutomatisch=", Sie gelangen jetzt direkt zu Ihrer relevanten Aktion";
	
	/**
	 * QuickClick prefixes. Most end in a space, or in a colon and a space, so appended text stays
	 * separated. In each numbered pair (info1/info2, frage1/frage2, aktionNotwendig1/2,
	 * entscheidung1/2) the second member differs from the first only by its trailing colon.
	 */
	public final static String $QCA$passwortReset="Passwort-Reset: ";
	public final static String $QCA$info1="Info zur Aufgabe ";
	public final static String $QCA$info2="Info zur Aufgabe: ";
	public final static String $QCA$update="Update ";
	public final static String $QCA$wichtigeInfo="Bitte wichtige Info lesen ";
	public final static String $QCA$frage1="Frage zur Aufgabe ";
	public final static String $QCA$frage2="Frage zur Aufgabe: ";
	public final static String $QCA$antwort="Bitte um Antwort ";
	public final static String $QCA$aktionNotwendig1="Aktion notwendig zur Aufgabe ";
	public final static String $QCA$aktionNotwendig2="Aktion notwendig zur Aufgabe: ";
	public final static String $QCA$erledigung="Bitte um Erledigung ";
	public final static String $QCA$entscheidung="Bitte um Entscheidung ";
	public final static String $QCA$entscheidung1="Entscheidung notwendig zur Aufgabe ";
	public final static String $QCA$entscheidung2="Entscheidung notwendig zur Aufgabe: ";
	public final static String $QCA$danke="Danke!: ";
	
	/**
	 * Action labels for QuickClick. Like the prefixes above, several carry a trailing space or
	 * colon that belongs to the joined text.
	 */
	public final static String $QCA$passwortEingeben="Passwort eingeben";
	public final static String $QCA$nurInformation="Nur zur information";
	public final static String $QCA$beantowrtung="Beantwortung der Frage: ";
	public final static String $QCA$erledigt="Aktion Erledigt ";
	public final static String $QCA$entscheiden="Entscheiden ";
	/**
	 * Starts with a space and ends with a colon. In the German sentence the subject goes in front
	 * of this fragment, and the thank-you message can follow it.
	 */
	public final static String $QCA$moechteSichBedanken=" möchte sich bei Ihnen/Dir bedanken:";
	
	public final static String $QCA$danke4support="Vielen Dank für deinen Support bei!";
	
	// Risiken
	public final static String $RA$risikenNichtGespeichert="Die Risiken konnten nicht gespeichert werden!";
	
	// Stakeholder
	public final static String $SA$leitungNichtloeschen="Sie können die Leitung der Projektstruktur nicht löschen.";
	/**
	 * Stakeholder validation texts. $SA$eintragVorhanden and $SA$kuerzelVerwendet are wrapped in
	 * angle brackets like the task markers further down, which lets several of them stand side by
	 * side in one message.
	 */
	public final static String $SA$stakeholderNichtGespeichert="Die Stakeholder konnten  nicht  gespeichert werden.";
	public final static String $SA$eintragVorhanden="<Eintrag vorhanden>";
	public final static String $SA$idVorhanden="<ID vorhanden>>";
	public final static String $SA$kuerzelVerwendet="<Kürzel bereits verwendet>";
	public final static String $SA$kombiExistiert="Vorname/Nachnamekombination existiert bereits>";
	
	// Bootstrap
	public final static String $BR$wartenAufSWBereitschaft="Bitten warten Sie, bis die Software bereit ist (das kann einige Sekunden aber auch über 1 Minute Dauer) und klicken Sie den OK Button dann nochmals";
	/**
	 * Ends in a colon and a space so the names of the sections that failed to save can be
	 * appended. The labels under the next heading name those sections.
	 */
	public final static String $BR$fehlerBeinSektionenSpeichern="Fehler beim Speichern folgender Sektionen: ";
	
	// Save Project (entspricht Save All)
	
	public final static String $BR$headerdaten="<Header Daten>";
	/**
	 * Section labels for saving the whole project, as the heading comment says. Each is a short
	 * name rather than a sentence, which fits being listed after $BR$fehlerBeinSektionenSpeichern.
	 */
	public final static String $BR$steakholderdaten="<Stakeholder Daten>";
	public final static String $BR$orgdaten="<OrgDaten>";
	public final static String $BR$besprechungsdaten="<Besprechungsdaten>";
	public final static String $BR$scrumdaten="Daily Scrum Daten>";
	public final static String $BR$aufgebandaten="Aufgaben Daten";
	public final static String $BR$updatedaten="<Aufgaben Update Daten>";
	public final static String $BR$addondaten="<Aufgaben Addons Daten>";
	public final static String $BRlldaten="<Aufgaben LL Daten>";
	public final static String $BR$riskdaten="<Aufgaben Risk Daten>";
	public final static String $BR$qcdaten="<QC Queue>";
	
	// Laden
	
	public final static String $BR$ungueltigesprojekt="<Ungültiges Projekt>";
	/**
	 * Loading errors: a marker for an invalid project, a read failure, and a notice that no
	 * stakeholders were loaded.
	 */
	public final static String $BR$lesenProjektdaten="Fehler beim Lesen der Projektdaten";
	public final static String $BR$keineStakeholdergefunden="Keine Stakeholder geladen";
	
	//Lockprojekt
	
	public final static String $LP$projektGelocked="Projekt gelockt";
	/**
	 * A read-only lock notice split into three fragments. $LP$projektWirdBearbeitet1 ends with a
	 * space, $LP$projektWirdBearbeitet2 starts with one, and $LP$projektWirdBearbeitet3 ends with
	 * one, so user names and fragments joined between them keep their word spacing.
	 */
	public final static String $LP$projektWirdBearbeitet1="Das Projekt wird aktuell ";
	public final static String $LP$projektWirdBearbeitet2=" bearbeitet und kann nur lesend geöffnet werden. Alle Schreibvorgänge werden ins Leere laufen";
	public final static String $LP$projektWirdBearbeitet3="durch den User ";
	/**
	 * A severe-error title with two bodies: the project file could not be unlocked, or the project
	 * cannot be written. Both bodies tell the user to contact the admin.
	 */
	public final static String $LP$schwereFehler="Schwerer Fehler";
	public final static String $LP$unlockNichtGelungen="Es ist nicht gelungen, die Projektdatei zu un-locken, bitte informieren Sie Ihren Admin.";
	public final static String $LP$projektKannNichtGeschrieben="Projekt kann nicht geschrieben werden, bitte informieren Sie Ihren Admin";
	
	/**
	 * The title and body for a database that was found inconsistent and then repaired.
	 */
	public final static String $LP$inkostenteDatenbank1="Datenbank inkonsistent!";
	public final static String $LP$inkostenteDatenbank2="Die Datenbank war inkonsistent und wurde repariert.";
	
	// Aufgaben
	
	public final static String $AC$fehlendeDaten="Fehlende oder inkonsistente Daten";
	/**
	 * Ends in a colon and a space. Each angle-bracket marker below also ends in a space, so the
	 * markers can be appended one after another behind this prefix.
	 */
	public final static String $AC$korrigierDenFehler="Korrigieren Sie bitte folgende Fehler: ";
	public final static String $AC$linkname1="Bitte benennen Sie den Link zuerst";
	public final static String $AC$linkname2="Fehlender Linkname";
	public final static String $AC$aktionsNameFehlt="<Aktionsname fehlt> ";
	public final static String $AC$endeVorStart="<Enddatum liegt vor Startdatum> ";
	public final static String $AC$adlerFehlt="<Zuständige/r (A) fehlt> ";
	/**
	 * Used together with $AC$mehrAls1Adler2, with a count placed between them. The opening bracket
	 * is in this part and the closing bracket in the other, so the two belong together. A count of
	 * 2 gives '<Mehr als 1 Zuständige/r, insgesamt 2 As>'.
	 */
	public final static String $AC$mehrAls1Adler1="<Mehr als 1 Zuständige/r, insgesamt ";
	public final static String $AC$mehrAls1Adler2=" As>";
	
	/**
	 * Delete confirmation: one title and two questions. The second question is for deleting a task
	 * together with all of its subtasks.
	 */
	public final static String $AC$frageAufgabeLoeschen1="Aufgabe löschen!";
	public final static String $AC$frageAufgabeLoeschen2="Wollen Sie die Aufgabe wirklich endgültig löschen?";
	public final static String $AC$frageAufgabeLoeschen3="Wollen Sie die Aufgabe inklusive aller Unteraufgaben wirklich endgültig löschen?";
	
	/**
	 * Shown when a task is the origin of further subprojects and so cannot be deleted until those
	 * subprojects are removed.
	 */
	public final static String $AC$kannBaumNichtLoeschen1="Zweig kann nicht gelöscht werden";
	public final static String $AC$kannBaumNichtLoeschen2="Diese Aufgabe ist der Ursprung weiterer Teilprojekte und kann daher nicht gelöscht werden. Löschen Sie zuvor bitte die Teilprojekte.";
	
	public final static String $AC$addons="Zusatzinformationen (Kommentare, Links, Schlüsselworte, Dokumente";
	
	// Alle zentral
	public final static String $ALLC$keineAufgaben="Keine Aufgaben oder Projekte";
	/**
	 * Explains that without any projects or tasks, no lessons learned can be found or created.
	 */
	public final static String $ALLC$nochKeineAufgabenAngelegt="Es wurden noch keine Projekte oder Aufgaben angelegt, daher können Sie keine Lessons Learned finden oder anlegen";
		
	//Auswertungen
			
	public final static String $AuC$StakeholderanalyseZurZeit="Die Stakeholderanalyse ist zur Zeit leider noch nicht verfügbar über diesen Zugang, bitte den Menüpunkt Stakeholderanalyse wählen ";
	/**
	 * A short title and a longer notice that the stakeholder analysis cannot be reached through
	 * this route yet.
	 */
	public final static String $AuC$Stakeholderanalyse="Stakeholderanalyse";
	
	/**
	 * These hold the same texts as $AC$fehlendeDaten and $AC$korrigierDenFehler but are separate
	 * fields, so a wording change has to be made in both groups to keep them matching.
	 */
	public final static String $AuC$fehlendeDaten="Fehlende oder inkonsistente Daten";
	public final static String $AuC$korrigieren="Korrigieren Sie bitte folgende Fehler: ";
	
	/**
	 * The same question text as $$discardFrage, paired here with its own title.
	 */
	public final static String $AuC$verwerfen="Verwerfen?";
	public final static String $AuC$wollenVerwerfen="Wollen Sie die Änderungen verwerfen?";
	
	/**
	 * The login-required title and message for creating or changing tasks. The $LLC$ and $RC$
	 * groups have their own versions for lessons learned and for risks.
	 */
	public final static String $AuC$einloggen="Bitte einloggen";
	public final static String $AuC$bitteEinloggen="Sie müssen eingeloggt sein, um Aufgaben zu erstellen oder zu ändern.";
	
	//Auswertungen
	
	public final static String $AuNC$esFehlenDaten="Es fehlen folgende Eingaben:";
	
	//Auswertungsupdate
	
	public final static String $AuUC$bitteKommentar="Bitte geben Sie Ihren Kommentar ein";
	/**
	 * Update validation markers in angle brackets: no addressee, a question sent to more than one
	 * addressee, and an action or decision request not sent to exactly one responsible person (A).
	 */
	public final static String $AuUC$keinAddressat="<Kein Adressat>";
	public final static String $AuUC$nurEiner="<Frage bitte nur an 1 Adressaten>";
	public final static String $AuUC$nurEinA="<Aktion bitte nur an genau 1 Zuständige/n (A)>";
	public final static String $AuUC$nurEinEntscheider="<Entscheidungsanfrage bitte nur an genau 1 Zuständige/n (A)>";
	public final static String $AuUC$fehlendeEingaben="Fehlende oder inkonsistente Angaben";
	/**
	 * Title and reason pairs for a refused reply. Either updates and kudos take no reactions, or
	 * the user is not permitted to answer.
	 */
	public final static String $AuUC$keineAntworten="Antworten nicht erlaubt";
	public final static String $AuUC$keineAntwortenAufUuK="Auf Updates und Kudos sind keine Reaktionen möglich";
	public final static String $AuUC$nichtBerechtigt="Nicht berechtigt'";
	public final static String $AuUC$sieSindNichtBerechtigt="Sie sind nicht berechtigt zu antworten";
	
	public final static String $AuUC$erledigt="Erledigt";
	
	/**
	 * Notices that a question has already been answered or an action already completed.
	 */
	public final static String $AuUC$frageWurdeBeantwortet="Die Frage wurde bereits beantwortet";
	public final static String $AuUC$aktionWurdeErledigt="Die Aktion wurde bereits erledigt";
	
	// Daily Scrum
	
	public final static String $DSC$abgelaufen="15 Minuten Scrum Time sind abgelaufen";
	/**
	 * A long explanation shown with the 15-minute title above. It argues for keeping the daily
	 * scrum short and moving topics to separate meetings.
	 */
	public final static String $DSC$dasScrumIstabgelaufen="Das Daily Scrum ist besonders fruchtbar, wenn es kurz gehalten wird. Dann erzeugt es bewusst weiteren Gesprächs- und Informationsbedarf, der in anschließenden Einzelgesprächen gedeckt werden kann - ein positiver Nebeneffekt der Time-Box. Sie können ein Thema gegebenenfalls eskalieren und dafür ein gesondertes Meeting mit den notwendigen Stakeholdern ansetzen";
	/**
	 * The second stage: texts for a meeting that has reached 30 minutes, as
	 * $DSC$ein30MinutenMeeting states.
	 */
	public final static String $DSC$dasIstkeinSrumMehr="Das ist kein SCRUM mehr";
	public final static String $DSC$esWirdZeit="Es wird Zeit fürs wahre Spiel. ";
	public final static String $DSC$ein30MinutenMeeting="Ein 30 Minuten Meeting kann nicht mehr als >Daily Scrum< bezeichnet werden. Bitte vereinbart euch anderwärtig und lasst das Team weiterarbeiten. Eskaliert die notwendigen Diskussionen entsprechend.";
	
	/**
	 * Labels and prompts for stopping and starting the scrum timer. Each prompt tells the user
	 * which timer action has to come first.
	 */
	public final static String $DSC$timerStoppen="Timer stoppen";
	public final static String $DSC$bitteTimerStoppen="Bitte zuerst Timmer stoppen.";
	public final static String $DSC$timerStarten="Timer starten";
	public final static String $DSC$bitteTimerStarten="Bitte zuerst den Timer starten.";
	
	/**
	 * A prompt suggesting a new task, project or update to settle a topic, plus a title for
	 * escalation info.
	 */
	public final static String $DSC$neuesProjekt="Neues Projekt oder neue Aufgabe";
	public final static String $DSC$erstellenAufgabe="Erstellen Sie eine neue Aufgabe oder ein neues Projekt, bzw. erstellen Sie ein Update, um das Thema zu klären.";
	public final static String $DSC$infoEskalation="Info zur Eskalation";
	
	// ERC
	
	public final static String $ERC$raciFehler="RACI Fehler";
	/**
	 * An error title and message for several responsible persons (As) being set, followed by
	 * labels for editing, removing and adding RACI entries.
	 */
	public final static String $ERC$mehrereAs="Es wurden mehrere Zuständige (As) gesetzt";
	public final static String $ERC$tagsEditieren="RACI editieren";
	public final static String $ERC$stakeholderRausnehmen="RACI entfernen";
	public final static String $ERC$stakeholderAdd="RACI hinzufügen";
	
	public final static String $ERC$invalid="n/a";
	
	/**
	 * The restart-required title and a message asking the user to restart so the changes take
	 * effect.
	 */
	public final static String $EC$neustart="Neustart notwendig";
	public final static String $EC$acdocWirdBeendet="Bitte starten Sie die Software erneut, damit Ihre Änderungen wirksam werden.";
	
	// LL Detail
	
	public final static String $LLC$einLoggen="Bitte einloggen";
	/**
	 * Login and input prompts for lessons learned. The category has to be chosen first, and then
	 * at least one lesson or idea entered.
	 */
	public final static String $LLC$sieMuessenEingellogtSein="Sie müssen eingeloggt sein, um Learned Lessons einzugeben";
	public final static String $LLC$kategorie="Kategorie auswählen";
	public final static String $LLC$waehlenSieKategorie="Bitte Wählen Sie zunächst die Kategorie der Lernerfahrung aus";
	
	public final static String $LLC$llEingeben="Lessons Learned eingeben";
	public final static String $LLC$bitteMindestensEine="Bitte geben Sie mindestens eine gelernte Lektion oder eine Idee ein";
	
	// Main
	
	public final static String $MC$booting="System fährt gerade hoch";
	/**
	 * Boot-time wait texts. $MC$bitteGeduld2 starts with a percent sign and closes a parenthesis,
	 * so a number written directly before it reads as progress; for example, 42 gives '42% wurden
	 * bereits berechnet)'.
	 */
	public final static String $MC$bitteGeduld1="Bitte haben Sie noch einen Moment Geduld, der Projekte- und Aufgaben - Baum wird gerade erstellt.";
	public final static String $MC$bitteGeduld2="% wurden bereits berechnet)";
	
	/**
	 * The same wording as $PC$passwortFehler and $PC$bitteKorrigierePW, apart from the title's
	 * exclamation mark, but held as separate fields.
	 */
	public final static String $MC$passWortFehler="Passwortfehler";
	public final static String $MC$bitteKorrigierePW="Bitte korrigieren Sie Ihre Eingabe, das Passwort ist falsch.";
	
	/**
	 * The no-project title and message. $MC$unvollstaendigeDaten ends in a colon and a space so
	 * details can follow it.
	 */
	public final static String $MC$keinProjekt="Kein Projekt!";
	public final static String $MC$keinProjektGeoeffnet="Momentan ist kein Projekt geöffnet. Bitte öffnen Sie ein Projekt oder erstellen Sie ein neues Projekt. ";
	public final static String $MC$unvollstaendigeDaten="Unvollständige Projektdaten: ";
	
	public final static String $MC$betaVersion="Beta Version";
	/**
	 * A licence countdown in two parts with the day count between them. Seven days gives 'Die
	 * Lizenz für diese Betaversion läuft in 7 Tagen ab. ...'.
	 */
	public final static String $MC$lizenzVerfaellt1="Die Lizenz für diese Betaversion läuft in ";
	public final static String $MC$lizenzVerfaellt2=" Tagen ab. Sie erhalten dann auf Wunsch eine neuere Version";
	public final static String $MC$lizenzAbgelaufen="Lizenz abgelaufen";
	public final static String $MC$dieBetaLizenzAbegelaufen="Die Beta Lizenz ist abgelaufen, bitte kontaktieren Sie support@vendor.example, um eine neuere Version zu erhalten";
	
	/**
	 * The QuickClick error title and the text for an unknown error.
	 */
	public final static String $MC$qcError="Quick Click Error";
	public final static String $MC$unbekannterFehler="Unbekannter Fehler (QuickClick)";
	
	/**
	 * Ends in a colon and a space for a name. $MC$click2open1 ends with a space and
	 * $MC$click2open2 starts with one, so a task X placed between them reads 'klicken, um die
	 * Aufgabe X zu öffnen'.
	 */
	public final static String $MC$aufgabenVon="Aufgaben und Tasks von: ";
	public final static String $MC$click2open1="klicken, um die Aufgabe ";
	public final static String $MC$click2open2=" zu öffnen";
	
	/**
	 * Labels for a task summary. $MC$aufgabenText2 and $MC$aufgabenText3 add several spaces after
	 * their colon. $MC$aufgabenText4 and $MC$aufgabenText5 surround an update count, so 3 gives
	 * 'Zu dieser Aufgabe sind 3 Updates vorhanden'.
	 */
	public final static String $MC$aufgabenText1="Aufgabe: ";
	public final static String $MC$aufgabenText2="Name:   ";
	public final static String $MC$aufgabenText3="Beschreibung:   ";
	public final static String $MC$aufgabenText4="Zu dieser Aufgabe sind ";
	public final static String $MC$aufgabenText5=" Updates vorhanden";
	
	public final static String $MC$nichtAngemeldet="Nicht angemeldet";
	
	public final static String $MC$noOpenProject="Kein Projekt geöffnet!";
	
	/**
	 * Chart captions. The first is for whole-project pie charts; the second ends in a space so a
	 * person's name can follow it.
	 */
	public final static String $MC$kuchengrafikenGesamtprojektstatistiken="Kuchengrafiken sind Gesamtprojektstatistiken";
	public final static String $MC$kuckengrafikenPersonenstatstiken="Kuchengrafiken sind die Statistiken von ";
	/**
	 * Traffic-light categories red, yellow, green and undefined with their group title, followed
	 * by task states with their own title.
	 */
	public final static String $MC$roteProjekte="Rote Projekte";
	public final static String $MC$gelbeProjekte="Gelbe Projekt";
	public final static String $MC$greenProjekte="Grüne Projekt";
	public final static String $MC$undefiniert="Undefiniert";
	public final static String $MC$ampleverteilung="Ampelverteilung";
	public final static String $MC$gestartet="Gestartet";
	public final static String $MC$zugeordent="Zugeordnet";
	public final static String $MC$offeneFragen="Offene Fragen";
	public final static String $MC$approved="Approved";
	public final static String $MC$beendet="Beendet";
	public final static String $MC$pausiert="Pausiert";
	public final static String $MC$aufgebstatus="Aufgabenstatus";
	
	/**
	 * Schedule categories from on plan, through 10%, 25% and 50% over, to later, with OTD as the
	 * title.
	 */
	public final static String $MC$implan="Im Plan";
	public final static String $MC$inTime="In Time";
	public final static String $MC$10late="10% Drüber";
	public final static String $MC$25late="25% Drüber";
	public final static String $MC$50late="50% Drüber";
	public final static String $MC$spaeter="Später";
	public final static String $MC$otd="OTD";
	public final static String $MC$login="Login";
	public final static String $MC$logout="Logout";
	public final static String $MC$passworteingeben="Passwort eingeben";
	public final static String $MC$nichteingelogged="nicht eingeloggt";
	public final static String $MC$aufgabeEditieren="Aufgabe editieren";
	
	public final static String $MC$keinUSer="";
	/**
	 * Login prompts. $MC$loggedInAs ends in a colon and a space so the user name can follow.
	 */
	public final static String $MC$loginName="Login Name";
	public final static String $MC$loginDoppelklick="Bitte loggen Sie sich durch Doppelklick auf Ihren Eintrag in der Tabelle ein";
	public final static String $MC$loggedInAs="Eingeloggt als: ";
	
	/**
	 * The warning title and question for closing a project without saving its data.
	 */
	public final static String $MC$closeProjekt1="Ungesicherte Projektdaten";
	public final static String $MC$closeProjekt2="Wollen Sie das Projekt wirklich schließen. ohne alle Projektdaten zu sichern?";
	
	/**
	 * Both texts start with a space and end with a colon and a space: the stakeholder's name goes
	 * in front and the list of affected tasks (RACI) goes after. The first is for someone no
	 * longer in the organisation, the second for someone currently unavailable.
	 */
	public final static String $MC$1geloescht=" ist nicht mehr Mitglied der Organisation. Handlungsbedarf prüfen, denn der Stakeholder war in folgenden Aufgaben involviert (RACI): ";
	public final static String $MC$abwesend=" ist aktuell nicht verfügbar. Handlungsbedarf prüfen, denn der Stakeholder ist in folgenden Aufgaben involviert (RACI) : ";
	public final static String $MC$fehlendeAdler="Fehlende(r) Adler - Handlungsbedarf prüfen !";
	
	public final static String $MC$sqlsetting="Datenbankserver SQLKonfiguration";
	
	// Organisation Creator
	
	public final static String $OC$selektiereStakeholder="Bitte selektieren sie zunächst einen Stakeholdereintrag.";
	/**
	 * Delete results for the organisation creator. $OC$wurdenGeloescht starts with a space so text
	 * can go in front of it. The $STC$ group repeats this set with slightly different punctuation
	 * and a different warning word.
	 */
	public final static String $OC$ok="OK!";
	public final static String $OC$wurdenGeloescht=" wurde(n) gelöscht";
	public final static String $OC$warnung="Warnung";
	public final static String $OC$nichtAllesGeloescht="Nicht alle Einträge konnten gelöscht werden.";
	
	public final static String $OC$nichtGespeichert="Die Änderungen konnten nicht gespeichert werden.";
	
	// Organisation Editor Creator
	
	public final static String $OEC$eingabeFehler="Eingabefehler";
	/**
	 * Ends in a colon and a space so the missing entries can be listed after it.
	 */
	public final static String $OEC$esFehlen="Es fehlen Angaben: ";
	
	//Passwort Creator
	
	public final static String $PC$passwortReset="Passwort Reset";
	/**
	 * Password reset messages. One path sends a mail with a reset code. The other gives the user a
	 * code to pass on exactly to the admin, and $PC$codeAnAdmin1 ends in a colon and a space so
	 * that code can follow.
	 */
	public final static String $PC$sieErhaltenMail="Sie erhalten in Kürze eine Mail mit einem Rücksetzcode. Bitte geben Sie diesen unter QUICK-CLICK ein";
	public final static String $PC$codeAnAdmin1="Bitte übermitteln Sie den folgenden Code exakt an Ihren Administrator: ";
	public final static String $PC$codeAnAdmin2="Sie erhalten nach Nachweis Ihrer Berechtigung einen Quick-Click Code zur Eingabe unter dem entsprechenden Menüpunkt";
	
	/**
	 * The password error title and the message for passwords that differ or are empty.
	 */
	public final static String $PC$passwortFehler="Passwortfehler!";
	public final static String $PC$passworteSindLeer="Die Passworte sind nicht gleich oder leer.";
	
	public final static String $PC$bittePasswort="Bitte geben Sie Ihr Passwort ein.";
	public final static String $PC$bitteKorrigierePW="Bitte korrigieren Sie Ihre Eingabe, das Passwort ist falsch.";
	
	public final static String $PC$bitteNeuesPW="Geben Sie jetzt bitte ein neues Passwort ein.";
	
	// Print
	
	public final static String $PRC$keinKapitel="Kein Kapitel ausgewählt";
	/**
	 * The no-chapter title and prompt; at least one chapter has to be selected.
	 */
	public final static String $PRC$kapitelWaehlen="Wählen Sie mindestens ein Kapitel aus.";
	
	/**
	 * Headings one to six of the printed report, each with its chapter number written into the
	 * text.
	 */
	public final static String $PRC$kapitel1="Kapitel 1: Stakeholder";
	public final static String $PRC$kapitel2="Kapitel 2: Organisationen";
	public final static String $PRC$kapitel3="Kapitel 3: Projekte und Aufgaben";
	public final static String $PRC$kapitel4="Kapitel 4: Lessons Learned";
	public final static String $PRC$kapitel5="Kapitel 5: Risiken";
	public final static String $PRC$kapitel6="Kapitel 6: Stakeholderanalysen";
	
	/**
	 * The escapes put a double-quote character at each end of the value, so those quotes are part
	 * of the printed text around ' - Eintrittswahrscheinlichkeit: '.
	 */
	public final static String $PRC$eintrittswahrscheinlichkeit="\" - Eintrittswahrscheinlichkeit: \"";
	/**
	 * Opens a parenthesis after a leading space; the closing parenthesis is not part of this text.
	 */
	public final static String $PRC$zustaendig=" (zuständig: ";
	
	public final static String $PRC$IdeenUndVerbesserungen="Ideen und Verbesserungen";
	public final static String $PRC$negativeLektionen="Negative Lektionen";
	public final static String $PRC$positiveLektionen="Positive Lektionen";
	
	public final static String $PRC$leitungAnErsterStelle="Die Organisationsleitungen stehen immer an erster Stelle";
			
	/**
	 * A report selection title, a summary heading that ends in a space, and a notice for an empty
	 * quadrant.
	 */
	public final static String $PRC$reportAuswaehlen="Report auswählen";
	public final static String $PRC$zusammenfassung="Zusammenfassung der Projektstruktur ";
	public final static String $PRC$keineStakholder="Keine Stakeholder in diesem Quadranten";
	
	// Projekt Neu Editor Creator (Entspricht Projekt wahlen und erstellen
	
	public final static String $PNOEC$eingabeFehler="Eingabefehler";
	/**
	 * Ends with two spaces. Each fragment below starts with ', ', so appending them builds a
	 * comma-separated list: adding $PNOEC$projektName and $PNOEC$mail gives 'Bitte korrigieren Sie
	 * die folgenden Projektdaten:  , Projektname, Mail (PL)'.
	 */
	public final static String $PNOEC$bitteKorrigiere="Bitte korrigieren Sie die folgenden Projektdaten:  ";
	
	public final static String $PNOEC$schliessen="Projekt schließen";
	public final static String $PNOEC$wollenSieSchliessen="Wollen Sie das Projekt schließen um ein neues Projekt zu erstellen oder zu öffnen?";
	
	public final static String $PNOEC$projektName=", Projektname";
	public final static String $PNOEC$vorname=", Vorname (PL)";
	public final static String $PNOEC$nachname=", Nachname (PL)";
	public final static String $PNOEC$mail=", Mail (PL)";
	public final static String $PNOEC$mailFormat=", falsches Mail Format (PL)";
	public final static String $PNOEC$endeVorStart=", Enddatum liegt vor Startdatum";
	
	// Projekt
	
	public final static String $POC$projektGeladen="Projekt geladen";
	/**
	 * Notices for a loaded project and for an incomplete one. The project name goes between the
	 * members of each numbered pair, and $POC$wurdeNichtGeladen2 ends in a colon and a space for
	 * the details.
	 */
	public final static String $POC$wurdeGeladen1="Das Projekt ";
	public final static String $POC$wurdeGeladen2=" wurde geladen";
	public final static String $POC$nichtGeladen="Projekt unvollständig";
	/**
	 * The same title as $PNOEC$schliessen, but with a question that mentions only opening another
	 * project.
	 */
	public final static String $POC$schliessen="Projekt schließen";
	public final static String $POC$wollenSieSchliessen="Wollen Sie das Projekt schließen um ein neues Projekt zu öffnen?";
	public final static String $POC$wurdeNichtGeladen1="Das Projekt ";
	public final static String $POC$wurdeNichtGeladen2=" ist unvollständig: ";
	
	// Quickclick
	
	public final static String $QCC$invalidCode="Ungültiger Code";
	/**
	 * The invalid-code title and the message for a QuickClick code that maps to no action.
	 */
	public final static String $QCC$noCodeAktion="Diesem Code konnte keine Aktion zugeordnet werden.";
	
	// QC Text Creator
	
	public final static String $RTC$raciFehler="RACI Fehler";
	public final static String $RTC$keineAufgaben="Es wurden noch keine Projekte oder Aufgaben angelegt";
	
	
	// Risk editor Creator
	
	public final static String $RC$einloggen="Bitte einloggen";
	/**
	 * Login, probability and input prompts for entering risks. The probability category has to be
	 * set and at least one risk entered.
	 */
	public final static String $RC$sieMuessenEingellogtSein="Sie müssen eingeloggt sein, um Risiken einzugeben";
	
	public final static String $RC$risikoWahrscheinlichkeit="Risikowahrscheinlichkeit";
	public final static String $RC$bitteKategorisieren="Bitte kategorisieren Sie die Eintrittswahrscheinlichkeit des Risikos";
	
	public final static String $RC$risikenEingeben="Risiken eingeben";
	public final static String $RC$bitteRisiko="Bitte geben Sie mindestens ein Risiko ein.";
	
	// Risiken zentral
	
	public final static String $RsC$keineAufgaben="Keine Projekte oder Aufgaben";
	public final static String $RsC$keineRisiken="Es wurden noch keine Projekte oder Aufgaben angelegt, daher können Sie keine Projektrisiken finden oder anlegen";
	
	// Stakeholder-analyse Creator
	
	public final static String $SAC$shNichtSinnvoll="Stakeholderanalyse nicht sinnvoll";
	/**
	 * Two fragments around a minimum stakeholder count. A count of 5 makes the text begin 'Da
	 * weniger als 5 Stakeholder existieren, ...'.
	 */
	public final static String $SAC$zuWenigStakeholder1="Da weniger als ";
	public final static String $SAC$zuWenigStakeholder2=" Stakeholder existieren, ist eine Stakeholderanalyse noch nicht sinnvoll. Bitte geben Sie zunächst weitere Stakeholder ein. Denken Sie auch an passive Stakeholder außerhalb Ihrer Organisation";
	public final static String $SAC$verwefen="Verwerfen";
	public final static String $SAC$loeschen="Löschen";
	
	/**
	 * The export title and file-name pieces. $SAC$dateiName1, $SAC$dateiName2 and
	 * $SAC$dateiName3extension join to 'A_Stakeholder Analyse.txt' when nothing is placed between
	 * them. $SAC$dateifenstertitel and $SAC$dateifensterExt give a description and a wildcard
	 * pattern.
	 */
	public final static String $SAC$exprtTitel="Stakeholder Analyse exportieren";
	public final static String $SAC$dateiName1="A_";
	public final static String $SAC$dateiName2="Stakeholder Analyse";
	public final static String $SAC$dateiName3extension=".txt";
	public final static String $SAC$dateifenstertitel="Textdateien";
	public final static String $SAC$dateifensterExt="*.TXT";
	/**
	 * Starts and ends with a colon and a space, so text can sit on either side of it.
	 */
	public final static String $SAC$stakeholderAnalyseFuer=": Stakeholderanalyse für : ";
	
	/**
	 * Window titles. Several end in a space, or in a colon and a space, so a task name can follow.
	 * $SAC$risikeneingeben and $SAC$risikenErstellenZur hold the same text.
	 */
	public final static String $SAC$stakholderHinzufuegenZur="Stakeholder hinzufügen zur Aufgabe";
	public final static String $SAC$risikeneingeben="Risiken eingeben zur Aufgabe: ";
	public final static String $SAC$stakeholderHinzufuegen="Stakeholder hinzufügen";
	public final static String $SAC$stakeholderedit="Stakeholder bearbeiten";
	public final static String $SAC$LLerstellenZur="Lessons Learned erstellen zur Aufgabe: ";
	public final static String $SAC$risikenErstellenZur="Risiken eingeben zur Aufgabe: ";
	public final static String $SACUpdatesUndAnhaenge="Updatedetails und Anhänge";
	public final static String $SAC$updateserstellenZur="Aufgaben Updates erstellen zu Aufgabe ";
	public final static String $SAC$shAnalyserErstellenZur="ein Stakeholderanalyse erstellen zu Aufgabe ";
	
	public final static String $SAC$positiv="positiv";
	public final static String $SAC$neutral="neutral";
	public final static String $SAC$negativ="negativ";
	
	/**
	 * Titles for the four quadrants Q1 to Q4, each naming its mix of influence and interest. The
	 * subtitles below give the matching handling advice in the same order.
	 */
	public final static String $SAC$Q1Titel="Q1: Player - starker Einfluss & starkes Interesse";
	public final static String $SAC$Q2Titel="Q2: Content Setter - starker Einfluss & schwaches Interesse";
	public final static String $SAC$Q3Titel="Q3: Crowd - schwacher Einfluss & schwaches Interesse";
	public final static String $SAC$Q4Titel="Q4: Subjects - schwacher Einfluss & starkes Interesse";
	
	public final static String $SAC$Q1SubTitel="sorgfältig managen und kooperieren";
	public final static String $SAC$Q2SubTitel="konsultieren und informieren (C & I !)";
	public final static String $SAC$Q3SubTitel="beobachten - steigt Interesse oder Einfluss";
	public final static String $SAC$Q4SubTitel="Zufriedenheit erhalten";
	
	// Stakeholder Creator
	
	public final static String $SC$achtungPasswort="Achtung Passwort";
	public final static String $SC$eingebenBeimEinloggen="Das Passwort muss beim ersten einloggen eingegeben werden.";
	
	/**
	 * The invalid-input title and a prefix ending in a colon and a space. $SC$leeresPasswort
	 * starts with ', ' so it can be appended in the same way as the $PNOEC$ fragments.
	 */
	public final static String $SC$invalidData="Ungültige Eingabe";
	public final static String $SC$eingabeIstFehlerhaft="Die Eingabe ist nicht vollständig oder fehlerhaft: ";
	public final static String $SC$leeresPasswort=", Leeres Passwort";
	public final static String $SC$bitteVorname="Bitte geben Sie einen Vornamen ein";
	public final static String $SC$bitteNachname="Bitte geben Sie einen Nachnamen ein";
	public final static String $SC$bittMail="Bitte geben Sie eine Mailadresse ein";
	public final static String $SC$bitteKuerzel="Bitte geben Sie Ihr Kürzel ein";
	
	//Stakeholder Text
	
	public final static String $STC$bitteSelektieren="Bitte selektieren sie zunächst einen Stakeholdereintrag.";
	/**
	 * Counterparts of the $OC$ delete texts, with different punctuation and 'Achtung' as the
	 * warning word. Changing one set does not change the other.
	 */
	public final static String $STC$Ok="OK!";
	public final static String $STC$wurdenGeloescht=" wurde(n) gelöscht.";
	public final static String $STC$nichtAllesGeloescht="Nicht alle Einträge konnten gelöscht werden";
	public final static String $STC$warnung="Achtung";
	/**
	 * Import result texts. The failure text ends with 'Fehler in Zeile: ' so the failing line
	 * number can follow, and the success text starts with a space so the count goes in front.
	 */
	public final static String $STC$importGescheitert1="Import gescheitert";
	/**
	 * The value includes whatever BootstrapAdmin.$NL2 holds, placed between the two sentences, so
	 * this text depends on that class as well as on the literals.
	 */
	public final static String $STC$importGescheitert2="Die Stakeholder konnten nicht importiert werden "+BootstrapAdmin.$NL2+"Fehler in Zeile: ";
	public final static String $STC$importErfolgreich1="Import erfolgreich";
	public final static String $STC$importErfolgreich2=" Stakeholder konnten erfolgreich importiert werden";
	/**
	 * A title and body refusing to delete several responsible persons at once. The body also
	 * places BootstrapAdmin.$NL2 between its sentences.
	 */
	public final static String $STC$loeschenNichtMoeglich1="Löschen wegen vorhandener Zuständigkeiten nicht möglich";
	public final static String $STC$loeschenNichtMoeglich2="Sie wollen mehrere zuständige Adler auf einen Schlag löschen, dies ist nicht möglich."+BootstrapAdmin.$NL2+"bitte überprüfen Sie die Einzelfälle und löschen Sie gegebenenfalls einzeln. Der Löschvorgang wird abgebrochen";
			
	/**
	 * A warning before deleting a responsible person who has open tasks. $STC$Adler2a ends in a
	 * colon and a space for the task list, and $STC$Adler2b says the user can still cancel in the
	 * next step.
	 */
	public final static String $STC$Adler1="Achtung: Adler mit offenen Aufgaben";
	public final static String $STC$Adler2a="Der Stakeholder ist für folgende(n) Aufgabe(n) zuständig: ";
	public final static String $STC$Adler2b="Bitte treffen Sie die notwendigen Vorkehrungen, gegebenenfalls können Sie im nächsten Schritt abbrechen";
	
	/**
	 * The delete confirmation. $STC$wirklichLoeschen2a ends in two spaces and
	 * $STC$wirklichLoeschen2b starts with a space, so the entry name sits between them.
	 */
	public final static String $STC$wirklichLoeschen1="Löschvorgang bestätigen";
	public final static String $STC$wirklichLoeschen2a="Möchten Sie  ";
	public final static String $STC$wirklichLoeschen2b=" wirklich löschen? ";
			
	// Zip Core
	
	public final static String $ZD$deleteBackup="Backupdateien löschen";
	/**
	 * Shown when backup numbering reaches the 1000th file. It asks the user to delete the backups,
	 * since otherwise no further version backups are created.
	 */
	public final static String $ZD$loeschenSieBackup="In der Backupdatei Nummerierung wurde die 1000. Datei  erreicht, bitte löschen Sie die Backup Dateien, da sonst keine Versionsbackups erstellt werden";
	
}
