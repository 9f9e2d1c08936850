package Tools;

import Admin.StakeholderAdmin;

import FenteMex.debug;

import Objekte.Person;

/**
 * Umkehrbare Verschlüsselung für Passworte, Quick-Click Codes und Einstellungen.
 *
 * Jedes Zeichen des Alphabets (druckbares ASCII ohne Leerzeichen, '<', '>', ';', '~', ''' und '\')
 * wird abhängig von seiner Position um einen Schlüsselwert im Alphabet verschoben; alle
 * anderen Zeichen werden als '~' plus vier Hexziffern geschrieben. Das Ergebnis ist eine
 * Zeile ohne '<', '>', ';', ''', '\' und Zeilenumbruch und passt so in die Projektdatei und in SQL.
 */
public class Encrypt {

	private static final String $alphabet = buildAlphabet();
	private static final String $keyPW = "ACDOC-Passwort";
	private static final String $keyQC = "QuickClick-Admin";

	/**
	 * The alphabet is chars 33 to 126 without the six excluded ones, 88 in all. Every encrypted
	 * character is one of these or part of a '~' escape.
	 */
	private static String buildAlphabet() {
		StringBuilder sb = new StringBuilder();
		for (char c = 33; c < 127; c++) {
			if ("<>;~'\\".indexOf(c) < 0) sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * richtung 1 encrypts and -1 decrypts. Decrypting gives "" for any text it cannot read, so
	 * callers cannot tell invalid input from empty input.
	 */
	private static String verschieben(String text, String key, int richtung) {
		if (text == null) return "";
		StringBuilder sb = new StringBuilder();
		int n = $alphabet.length();
		int pos = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only decryption reads escapes. Hex digits must be lowercase, as written by %04x, and
			// a '~' without four characters after it falls through and makes the result "".
			if (richtung < 0 && c == '~' && i + 4 < text.length()) {
				if (!text.substring(i + 1, i + 5).matches("[0-9a-f]{4}")) return "";  // kein gültiges Zeichen
				sb.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
				i += 4;
				continue;
			}
			int idx = $alphabet.indexOf(c);
			if (idx < 0) {
				if (richtung < 0) return "";  // kein gültiger verschlüsselter Text
				// A char is 16 bits, so four hex digits always hold it. A character beyond 16 bits
				// is written as two escapes.
				sb.append('~').append(String.format("%04x", (int) c));
				continue;
			}
			// The shift is the key character's alphabet index plus pos. Escaped characters do not
			// advance pos in either direction, so both directions stay in step. Example with
			// $keyPW: 'a' (index 59) plus 'A' (28) gives 87, which is '}'.
			int k = $alphabet.indexOf(key.charAt(pos % key.length())) + pos;
			pos++;
			sb.append($alphabet.charAt(Math.floorMod(idx + richtung * k, n)));
		}
		return sb.toString();
	}

	public static String doEncryptPW(String text) {
		return verschieben(text, $keyPW, 1);
	}

	public static String doDecryptPW(String text) {
		return verschieben(text, $keyPW, -1);
	}

	public static String doEncryptQC(String text) {
		return verschieben(text, $keyQC, 1);
	}

	public static String doDecrypt(String text) {
		debug.debug("Encrypt: doDecrypt");
		// Trimmed because a blank is not in the alphabet and would make the whole result "".
		return verschieben(text == null ? "" : text.trim(), $keyQC, -1);
	}

	public static boolean hasPassword(int id) {
		Person p = StakeholderAdmin.getStakeholderMap().get(id);
		// A stored value that does not decrypt counts as no password.
		return p != null && p.getPasswort() != null && !doDecryptPW(p.getPasswort()).isEmpty();
	}

	public static boolean checkPassword(int id, String pw) {
		Person p = StakeholderAdmin.getStakeholderMap().get(id);
		return p != null && p.getPasswort() != null && doDecryptPW(p.getPasswort()).equals(pw);
	}
}
