/*
 * Checks that both ciphers in Encrypt are reversible, keep their output to one line free of the
 * markers <, > and ;, turn empty into empty, and that quick-click codes from SessionKey encrypt
 * compactly and fail quietly when mistyped.
 */
package Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EncryptTest {

	/**
	 * The samples cover spaces with those markers, umlauts and a line break, a dash-grouped code,
	 * and punctuation.
	 */
	private static final String[] TEXTE = {"geheim", "Pass wort;<1>", "äöü ß € \n zwei Zeilen~", "A1B2-C3D4-E5F6", "!\"#$%&'()*+,-./:=?@[\\]^_`{|}"};

	@Test
	void verschluesselnIstUmkehrbarUndBleibtEineZeileOhneTrennzeichen() {
		for (String t : TEXTE) {
			String pw = Encrypt.doEncryptPW(t);
			String qc = Encrypt.doEncryptQC(t);
			assertEquals(t, Encrypt.doDecryptPW(pw));
			assertEquals(t, Encrypt.doDecrypt(qc));
			for (String s : new String[] {pw, qc}) {
				assertFalse(s.matches("(?s).*[<>;\\r\\n].*"), s);
			}
		}
		assertEquals("", Encrypt.doEncryptPW(""));
		assertEquals("", Encrypt.doDecryptPW(""));
	}

	@Test
	void quickClickCodePasstInDieSqlSpalteUndVerraetSichNicht() {
		String code = SessionKey.generateString();
		assertEquals(14, code.length());
		// A 14-character code must encrypt to at most 20 characters.
		assertTrue(Encrypt.doEncryptPW(code).length() <= 20);
		assertNotEquals(code, Encrypt.doEncryptQC(code));
		assertNotEquals(Encrypt.doEncryptPW(code), Encrypt.doEncryptQC(code));
		// ein falsch abgetippter Code ergibt keinen gültigen Code, aber auch keinen Absturz
		assertNotEquals(code, Encrypt.doDecrypt(Encrypt.doEncryptQC(code).substring(1)));
		assertEquals("", Encrypt.doDecrypt("kein <gültiger> Code"));
	}
}
