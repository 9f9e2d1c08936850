/*
 * Shows help pages in one JavaFX window made of a WebView, and keeps that window in static fields
 * that both methods share. Callers pass one of the page address constants to showOnlineHelp. If
 * the flag says no window is open, showOnlineHelp builds one through createOnlineHelp. If a window
 * is open, it closes that stage, opens a new one at the same size and position, and loads the new
 * page. The flag is set when a window is shown and cleared only by the user's close request.
 */
package IO;

import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Bereitstellung der Online Hilfe
 */
public class OnlineHelp {

    /**
     * Help page addresses, one per screen or topic, handed unchanged to WebEngine.load.
     */
    public static final String i$MainController = "http://onlinehilfe.example/startbildschirm";
    public static final String i$aufgabenUebersicht = "http://onlinehilfe.example/projektuebersicht";
    public static final String i$aufgabenVerwaltung = "http://onlinehilfe.example/projektverwaltung";
    public static final String i$aufgabenErstellen = "http://onlinehilfe.example/projektverwaltung2/";
    public static final String i$aufgabenEditieren = "http://onlinehilfe.example/projektverwaltung-aufgabe-editieren/";
    public static final String i$prjNeuOrEdit = "http://onlinehilfe.example/projekt/";
    public static final String i$quickClick = "http://onlinehilfe.example/quickclick/";
    public static final String i$aufgabenupdateInit = "http://onlinehilfe.example/projektverwaltung4/";
    public static final String i$aufgabenupdate = "http://onlinehilfe.example/aufgaben-update/";
    public static final String i$stakeholderUebersicht = "http://onlinehilfe.example/stakeholderuebersicht";
    public static final String i$stakeholderverwaltung = "http://onlinehilfe.example/stakeholderverwaltung";
    public static final String i$stakeholderAnalyse ="http://onlinehilfe.example/stakeholderanalyse";
    public static final String i$teamUebersicht = "http://onlinehilfe.example/teamuebersicht";
    public static final String i$teamVerwaltung = "http://onlinehilfe.example/teamverwaltung";
    public static final String i$einstellungen = "http://onlinehilfe.example/einstellungen";
    public static final String i$raci= "http://onlinehilfe.example/raci";
    public static final String i$besprechung= "http://onlinehilfe.example/besprechung/";
    public static final String i$scrum= "http://onlinehilfe.example/scrum/";
    public static final String i$kudos= "http://onlinehilfe.example/kudos/";
    public static final String i$risiken="http://onlinehilfe.example/risiken/";
    public static final String i$ll="http://onlinehilfe.example/lessonlearned/";
    public static final String i$aktion="http://onlinehilfe.example/aktion/";
    public static final String i$allLL="http://onlinehilfe.example/lessons-learned/";
    public static final String i$risk="http://onlinehilfe.example/risiko/";
    public static final String i$statusleisten="http://onlinehilfe.example/statusleisten";
    public static final String i$menues="http://onlinehilfe.example/menueleiste";

    /**
     * createOnlineHelp fills these; showOnlineHelp reuses the view, engine and scene and replaces
     * only the stage.
     */
    private static WebView webView;
    private static WebEngine webEngine;
    private static Scene internetScene;
    private static Stage internetStage;
    /**
     * True from show until the user closes the window; decides whether showOnlineHelp reuses the
     * current window or builds a new one.
     */
    private static boolean onlineHelp = false;

    /**
     * Last size and position of the help window, copied before it is closed so the replacement
     * stage opens in the same place.
     */
    private static double H;
    private static double W;
    private static double X;
    private static double Y;


    public static void createOnlineHelp(String helpPage) {

        // Initialisieren des Online-Helps
        webView = new WebView();
        webEngine = webView.getEngine();
        // The first window is 1440 by 1200 plus padding and border, since the scene is sized from
        // its root; reopened windows take the saved size instead.
        webView.setPrefHeight(1200);
        webView.setPrefWidth(1440);
        VBox root = new VBox();
        root.getChildren().add(webView);
        root.setStyle(
                "-fx-padding: 10;" +
                        "-fx-border-style: solid inside;" +
                        "-fx-border-width: 2;" +
                        "-fx-border-insets: 5;" +
                        "-fx-border-radius: 5;" +
                        "-fx-border-color: blue;");

        internetScene = new Scene(root);

        internetStage = new Stage();
        internetStage.setTitle("ACDOC Online Hilfe");
        internetStage.initModality(Modality.WINDOW_MODAL);
        internetStage.setScene(internetScene);
        // Only a close by the user fires this handler; the programmatic close in showOnlineHelp
        // does not, so the flag stays true across a reopen.
        internetStage.setOnCloseRequest((WindowEvent event)->{
            onlineHelp=false;
        });
        // Set before show, so any later call to showOnlineHelp takes the reuse path.
        onlineHelp = true;
        internetStage.show();
        // WebEngine.load runs in the background, so the window appears at once and fills in when
        // the page arrives.
        webEngine.load(helpPage);
    }


    public static void showOnlineHelp(String helpPage) {
        // steuert das wiederholte Öffnen des Browsers
        if (onlineHelp) {

            // Read from the stage still on screen; a stage closed by the user never reaches here
            // because its close cleared the flag.
            H = internetStage.getHeight();
            W = internetStage.getWidth();
            X = internetStage.getX();
            Y = internetStage.getY();
            System.out.println(H+" "+W+" "+X+" "+Y);

            // Fenster schließen und mit gleicher Größe und Position neu öffnen
            internetStage.close();

            // Size and position are set before show, so a window the user moved to X 200, Y 100
            // and widened to 1600 reopens exactly there, holding the same scene.
            internetStage = new Stage();
            internetStage.setHeight(H);
            internetStage.setWidth(W);
            internetStage.setX(X);
            internetStage.setY(Y);

            internetStage.setScene(internetScene);
            internetStage.setOnCloseRequest((WindowEvent event)->{
                onlineHelp=false;
            });
            internetStage.show();
            // Uses the one engine, so the new page replaces the old one in the same view.
            webEngine.load(helpPage);

        } else {
            createOnlineHelp(helpPage);
        }
    }
}
