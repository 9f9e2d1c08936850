/*
 * Registers each pack in QuickClickAdmin.stackQC under its code and flags the change on the FX
 * thread. When SMTP is active, it then builds one mail session from the settings and sends one
 * message per pack whose stakeholder has a mail address. A failure for one recipient is logged and
 * skipped, so the remaining mails still go out, and only a successful send marks a pack as sent.
 */
package IO;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;
import Admin.QuickClickAdmin;
import Admin.StakeholderAdmin;

import FenteMex.debug;

import Objekte.Person;
import Objekte.QCInfoPack;

import Tools.Encrypt;

import java.util.ArrayList;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import javafx.application.Platform;
import javafx.collections.ObservableList;

/**
 * Versand der Quick-Click Codes: jeder übergebene Code wird im QC-Stapel registriert und,
 * wenn SMTP eingeschaltet ist, an den Empfänger gemailt (Server, Port, Benutzer, Passwort,
 * Absender und Betreff-Präfix aus den Einstellungen).
 */
public class SendEmailSMTP {

	public static SendEmailSMTP SESMTP = new SendEmailSMTP();

	public static void SendtoAll(ObservableList<QCInfoPack> packs, String subject, String body) {
		debug.debug("SendEmailSMTP: SendtoAll " + packs.size());
		// The ArrayList copy is iterated, not the observable list passed in.
		ArrayList<QCInfoPack> liste = new ArrayList<>(packs);
		for (QCInfoPack pack : liste) {
			// A pack with a code that is already in the stack replaces the earlier entry.
			QuickClickAdmin.stackQC.put(pack.getCode(), pack);
		}
		// qcChanged must run on the FX thread; from any other thread it is queued with runLater
		// and may run after the mails below have been sent.
		if (Platform.isFxApplicationThread()) ProjektAdmin.qcChanged(true);
		else Platform.runLater(() -> ProjektAdmin.qcChanged(true));
		if (!BootstrapAdmin.smtpActive()) return;

		Properties props = new Properties();
		props.put("mail.smtp.host", BootstrapAdmin.getSettingHost());
		props.put("mail.smtp.port", BootstrapAdmin.getSettingPort());
		// Port 465 uses SSL from the first byte; on other ports the connection starts plain.
		if (BootstrapAdmin.getSettingPort().equals("465")) props.put("mail.smtp.ssl.enable", "true");
		String user = BootstrapAdmin.getSettingMailUser();
		String passwort = Encrypt.doDecryptPW(BootstrapAdmin.getSettingMailPasswort());
		Session session;
		// An empty user name means the server is used without authentication or STARTTLS.
		if (user.isEmpty()) {
			session = Session.getInstance(props);
		} else {
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.starttls.enable", "true");  // Anmeldung verschlüsselt, wenn der Server STARTTLS anbietet
			session = Session.getInstance(props, new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, passwort);
				}
			});
		}
		for (QCInfoPack pack : liste) {
			Person p = StakeholderAdmin.getStakeholderMap().get(pack.getUserId());
			// Packs whose user id has no stakeholder entry or no mail address are skipped silently
			// and stay unsent.
			if (p == null || p.getMail() == null || p.getMail().isEmpty()) continue;
			String code = pack.getCode();
			try {
				MimeMessage msg = new MimeMessage(session);
				msg.setFrom(new InternetAddress(BootstrapAdmin.getSettingAbsender()));
				msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(p.getMail()));
				// The code is appended to the subject unless the subject already contains it. For
				// example, subject "Codes" and code "X1" give the settings prefix followed by
				// "Codes X1".
				msg.setSubject(BootstrapAdmin.getSettingBetreff() + (subject.contains(code) ? subject : subject + " " + code), "UTF-8");
				msg.setText(body + BootstrapAdmin.$NL2 + "Quick-Click Code: " + code, "UTF-8");
				// Sends synchronously, once per recipient, so the call blocks until every mail has
				// been attempted.
				Transport.send(msg);
				pack.setSent(true);
				debug.debug("SendEmailSMTP: gesendet an " + p.getMail());
			} catch (MessagingException e) {
				System.out.println("Mail an " + p.getMail() + " nicht gesendet: " + e.getLocalizedMessage());
				debug.debug("SendEmailSMTP: Fehler " + e.getLocalizedMessage());
			}
		}
	}
}
